/*
 * Formats a price string to exactly two decimals, rounding half up.
 */
package com.obdelio.www.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringTextUtil {

    //价格保留两位小数
    public static String formatTextNumString(String price) {
        // For example, "2.345" becomes "2.35" and "5" becomes "5.00". toPlainString avoids
        // exponent notation, and a non-numeric string throws NumberFormatException.
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
