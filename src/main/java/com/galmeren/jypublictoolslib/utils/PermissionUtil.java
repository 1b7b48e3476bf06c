/*
 * True on API 23 (Marshmallow) or later, where runtime permission requests apply.
 */
package com.galmeren.jypublictoolslib.utils;

import android.os.Build;

public class PermissionUtil {
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
