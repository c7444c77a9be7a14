/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 平台服务
 */
public class ServiceActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "平台服务";
    }
}
