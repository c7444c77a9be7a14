/*
 * Reads the saved login token under the key "token" from SPUtils, with an empty default;
 * getNewToken does the same through the application context.
 */
package com.obdelio.www.utils;

import android.content.Context;

import com.obdelio.www.MyApplication;

public class Token {

    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }

    public static String getNewToken() {
        return getToken(MyApplication.getContext());
    }
}
