/*
 * Stand-in for the Tencent X5 (TBS) web view, a renderer that cannot be had here: a plain
 * stand-in over Android's own WebView, with only the members this project calls and overrides.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

/** There is no X5 core to load: the system WebView is used, so init reports that at once. */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
