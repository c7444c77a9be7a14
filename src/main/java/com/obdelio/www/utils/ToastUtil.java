/*
 * Shows a short toast through T, using the application context from MyApplication.
 */
package com.obdelio.www.utils;

import com.obdelio.www.MyApplication;

public class ToastUtil {

    public static void showToast(String text) {
        T.showMessage(MyApplication.getContext(), text);
    }
}
