/*
 * A TitlePageActivity subclass whose one override supplies the page title.
 */
package com.obdelio.www.ui.vip;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 会员中心
 */
public class VipActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "会员中心";
    }
}
