/*
 * Title-only page whose heading is read from the intent's title extra.
 */
package com.obdelio.www.ui;

/**
 * 消息：标题来自extra title
 */
public class SystemMsgActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }
}
