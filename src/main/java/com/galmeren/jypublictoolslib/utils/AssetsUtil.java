package com.galmeren.jypublictoolslib.utils;

public class AssetsUtil {
    /**
     * The WebView address of a page bundled in assets.
     */
    public static String getHtml(String fileName) {
        return "file:///android_asset/" + fileName;
    }
}
