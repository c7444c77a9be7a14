/*
 * A TitlePageActivity subclass that only returns its fixed page title.
 */
package com.obdelio.www.ui.vip;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 我的会员
 */
public class MyVipActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "我的会员";
    }
}
