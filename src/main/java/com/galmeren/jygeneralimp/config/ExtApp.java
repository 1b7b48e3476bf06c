package com.galmeren.jygeneralimp.config;

import android.app.Application;

/**
 * Holds the process Application; JYGApplication sets it first thing in onCreate.
 */
public class ExtApp {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Null until init runs. Code that runs before JYGApplication.onCreate gets null.
     */
    public static Application app() {
        return sApp;
    }
}
