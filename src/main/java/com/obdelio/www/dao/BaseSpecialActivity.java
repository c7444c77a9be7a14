/*
 * Right after super.onCreate, calls createActivity, then initData, then initView, so anything
 * createActivity prepares is ready for the other two.
 */
package com.obdelio.www.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseSpecialActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle paramBundle);

    public abstract void initData();

    public abstract void initView();
}
