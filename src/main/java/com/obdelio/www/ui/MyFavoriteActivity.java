/*
 * Title-only page; TitlePageActivity builds it around this fixed heading.
 */
package com.obdelio.www.ui;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends TitlePageActivity {

    @Override
    protected String pageTitle() {
        return "我的收藏";
    }
}
