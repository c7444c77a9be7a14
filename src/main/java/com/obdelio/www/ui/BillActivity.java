/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 我的账单
 */
public class BillActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "我的账单";
    }
}
