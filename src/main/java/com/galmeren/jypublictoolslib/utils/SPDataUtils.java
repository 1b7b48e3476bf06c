/*
 * Reads and writes SharedPreferences through a context stored once by init, so init must run
 * before any other call or sContext is null. String values are handed to SharePreferencesHelper,
 * long values go straight to the named preference file with the given mode, and getString reads
 * the app's default preferences file.
 */
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences access with the context kept from init; strings go through
 * SharePreferencesHelper. A null value removes the key.
 */
public class SPDataUtils {
    private static final SPDataUtils INSTANCE = new SPDataUtils();
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept instead of the passed one, so the static field never
        // holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static SPDataUtils getInstance() {
        return INSTANCE;
    }

    public String getPreferences(int mode, String spName, String key, String def) {
        return SharePreferencesHelper.getInstance().getCommonPreferences(sContext, mode, spName, key, def);
    }

    public void setPreferences(int mode, String spName, String key, String value) {
        SharePreferencesHelper.getInstance().setCommonPreferences(sContext, mode, spName, key, value);
    }

    public long getPreferencesLong(int mode, String spName, String key, long def) {
        return sContext.getSharedPreferences(spName, mode).getLong(key, def);
    }

    public void setPreferencesLong(int mode, String spName, String key, long value) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        sContext.getSharedPreferences(spName, mode).edit().putLong(key, value).commit();
    }

    public String getString(String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(sContext).getString(key, def);
    }
}
