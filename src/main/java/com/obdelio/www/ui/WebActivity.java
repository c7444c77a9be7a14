/*
 * Sets up the WebView in initData and loads the page in initView, so initData must run first; only
 * the back view gets a click listener.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdelio.www.R;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.network.MQuery;

/**
 * 网页：加载extra url，有title时显示在标题栏
 */
public class WebActivity extends BaseSpecialActivity implements View.OnClickListener {

    private MQuery mq;
    private WebView webView;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is enabled before any page loads, so scripts run from the very first page.
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        // Without a title extra the title bar keeps the text it has from the layout.
        if (title != null) {
            mq.id(R.id.tv_title).text(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
