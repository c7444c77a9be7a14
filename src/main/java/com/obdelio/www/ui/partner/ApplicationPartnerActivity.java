/*
 * A TitlePageActivity subclass whose only own code returns its fixed title from pageTitle().
 */
package com.obdelio.www.ui.partner;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 申请合伙人
 */
public class ApplicationPartnerActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "申请合伙人";
    }
}
