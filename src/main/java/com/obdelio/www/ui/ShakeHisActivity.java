/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 摇一摇记录
 */
public class ShakeHisActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "摇一摇记录";
    }
}
