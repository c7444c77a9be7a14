/*
 * Serves as the shared first gate in the activities' callbacks. A true result only says that a
 * body arrived, so callers still check the body's own success field.
 */
package com.obdelio.www.network;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obdelio.www.utils.T;

public class NetResult {

    //传输层检查：有返回内容即成功，否则提示网络失败
    public static boolean isSuccess(Context context, boolean ok, String body, VolleyError error) {
        if (ok && body != null && body.length() > 0) {
            return true;
        }
        T.showMessage(context, "网络请求失败，请检查网络");
        return false;
    }
}
