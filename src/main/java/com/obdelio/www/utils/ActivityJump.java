/*
 * Static helpers that start other screens from a given Activity. Goods detail and web pages
 * receive the target as the "url" extra, web pages also get "title", and login gets no extras.
 */
package com.obdelio.www.utils;

import android.app.Activity;
import android.content.Intent;

import com.obdelio.www.ui.GoodsNewDetailActivity;
import com.obdelio.www.ui.LoginActivity;
import com.obdelio.www.ui.WebActivity;

public class ActivityJump {

    /**
     * GoodsNewDetailActivity reads the address from the "url" extra.
     */
    public static void toGoodsDetail(Activity activity, String url) {
        Intent intent = new Intent(activity, GoodsNewDetailActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    //"0" 网页，"30" 商品详情，其它不跳转
    public static void getUIIdentifier(Activity activity, String id, String title, String url) {
        // Putting the constant first means a null id does not throw; null, like any unlisted id,
        // starts nothing.
        if ("0".equals(id)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        } else if ("30".equals(id)) {
            toGoodsDetail(activity, url);
        }
    }
}
