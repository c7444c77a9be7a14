/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 查找订单
 */
public class FindOrderActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "查找订单";
    }
}
