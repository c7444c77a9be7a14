/*
 * A TitlePageActivity subclass whose only own code hands its fixed title to pageTitle().
 */
package com.obdelio.www.ui.agent;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 代理中心
 */
public class AgentActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "代理中心";
    }
}
