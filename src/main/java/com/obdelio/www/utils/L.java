/*
 * Writes info-level log lines under the fixed tag obdelio.
 */
package com.obdelio.www.utils;

import android.util.Log;

public class L {

    public static void i(String text) {
        Log.i("obdelio", text);
    }
}
