/*
 * Builds a signature by joining the given parts in order, hashing the result with MD5, and
 * returning 32 lowercase hex characters.
 */
package com.obdelio.www.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sign {

    //各部分拼接后的MD5（32位小写）
    public static String getSign(String... parts) {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator, so ("ab","c") and ("a","bc") give the same sign.
        for (String part : parts) {
            sb.append(part);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x keeps leading zeros, so a digest
            // that starts with a zero byte still yields 32 characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
