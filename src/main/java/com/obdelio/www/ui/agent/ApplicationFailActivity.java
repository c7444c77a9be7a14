/*
 * A TitlePageActivity subclass whose single override returns the fixed title for this page.
 */
package com.obdelio.www.ui.agent;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 申请失败
 */
public class ApplicationFailActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "申请失败";
    }
}
