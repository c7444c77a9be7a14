/*
 * A TitlePageActivity whose pageTitle always returns the fixed text 分销中心.
 */
package com.obdelio.www.distrube;

import com.obdelio.www.ui.TitlePageActivity;

/**
 * 分销中心
 */
public class DistributionActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "分销中心";
    }
}
