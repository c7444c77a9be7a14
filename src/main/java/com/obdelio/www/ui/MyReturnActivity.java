/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 我的返利
 */
public class MyReturnActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "我的返利";
    }
}
