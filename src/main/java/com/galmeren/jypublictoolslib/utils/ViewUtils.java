/*
 * Sets a view's enabled and clickable flags to the same value in one call.
 */
package com.galmeren.jypublictoolslib.utils;

import android.view.View;

public class ViewUtils {
    public static void setViewEnable(View view, boolean enable) {
        view.setEnabled(enable);
        view.setClickable(enable);
    }
}
