/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 创建分享
 */
public class CreateShareActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "创建分享";
    }
}
