/*
 * A TitlePageActivity subclass that only supplies its page title through pageTitle().
 */
package com.obdelio.www.ui.agent;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 申请代理
 */
public class ApplicationAgentActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "申请代理";
    }
}
