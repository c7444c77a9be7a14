/*
 * Shows a short toast with the given text in the given context.
 */
package com.obdelio.www.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
