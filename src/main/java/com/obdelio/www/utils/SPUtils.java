/*
 * Stores and reads strings in one private SharedPreferences file named by NAME, shared by every
 * caller.
 */
package com.obdelio.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String NAME = "obdelio";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        // Returns defValue when the key has never been written.
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes in the background and reports no result; a read right after still sees the
        // new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }
}
