/*
 * Debug logging under the JYLog tag or a given one; a null message logs as "null".
 */
package com.galmeren.jypublictoolslib.utils;

import android.util.Log;

public class JYLogUtil {
    private static final String TAG = "JYLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
