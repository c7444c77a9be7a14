/*
 * A TitlePageActivity subclass that contributes nothing beyond the title returned by pageTitle().
 */
package com.obdelio.www.ui.agent;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 等待审核
 */
public class ApplicationWaitActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "等待审核";
    }
}
