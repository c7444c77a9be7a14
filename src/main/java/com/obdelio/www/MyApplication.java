/*
 * Stores the application Context in a static field during onCreate, so getContext returns it
 * afterwards and null before then.
 */
package com.obdelio.www;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    //供没有Context的工具类使用
    public static Context getContext() {
        return context;
    }
}
