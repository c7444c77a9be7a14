/*
 * Looks up the rebate-unit label from the fanli_name string resource.
 */
package com.obdelio.www.utils;

import android.content.Context;

import com.obdelio.www.R;

public class AppNameUtis {

    //返利单位名称
    public static String getFanliName(Context context) {
        return context.getString(R.string.fanli_name);
    }
}
