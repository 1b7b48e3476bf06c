/*
 * Produces lowercase hex MD5 digests of text in a chosen charset, UTF-8 by default. An unknown
 * charset is rethrown as an unchecked IllegalStateException.
 */
package com.galmeren.jypublictoolslib.utils;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * 32 位十六进制 MD5
     */
    public static String getMd5(String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned, so %02x always writes two digits; for example,
                // -1 becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return getMd5(text, "UTF-8");
    }
}
