/*
 * Formats string timestamps in seconds as local date text, in two patterns that share one helper.
 */
package com.obdelio.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetStrTime {

    //秒级时间戳转日期
    public static String getStrTimeYMD(String secs) {
        return format("yyyy-MM-dd", secs);
    }

    public static String getStrTimeYMDHS(String secs) {
        return format("yyyy-MM-dd HH:mm:ss", secs);
    }

    private static String format(String pattern, String secs) {
        // Seconds times 1000 gives milliseconds, so "86400" becomes 86400000. A non-numeric string
        // throws NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(secs) * 1000L));
    }
}
