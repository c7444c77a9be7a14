// Stand-in for the UMeng share SDK's log helper (the SDK is not served by any registry here): Android's Log.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
