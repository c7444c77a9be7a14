/*
 * Base for pages that show only a title bar. Subclasses supply pageTitle(), which initView writes
 * into tv_title using the MQuery that initData creates, so initData must run before initView.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.view.View;

import com.obdelio.www.R;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.network.MQuery;

/**
 * 只有标题栏的页面：标题为pageTitle()，返回键关闭
 */
public abstract class TitlePageActivity extends BaseSpecialActivity implements View.OnClickListener {

    private MQuery mq;

    protected abstract String pageTitle();

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_title_page);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
    }

    @Override
    public void initView() {
        mq.id(R.id.tv_title).text(pageTitle());
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here finishes the page; in this class only the back view is
        // registered.
        finish();
    }
}
