/*
 * Wraps string reads and writes to SharedPreferences behind a lazily created singleton, with key
 * and file-name constants for callers. Each call opens the named preferences file with the given
 * mode, so the same name must be passed to read back what was written.
 */
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesHelper {
    public final static String IS_COPY_FILE = "is_copy_file";
    public final static String COPY_FILE = "copy_file";
    public final static String DEVICENO_FILE = "deviceno_file";
    public final static String DEVICENO = "deviceno";


    private static SharePreferencesHelper instance;
    private static byte[] lock = new byte[0];

    private SharePreferencesHelper() {
    }

    public static SharePreferencesHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharePreferencesHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 写入字符串配置项
     */
    public boolean setCommonPreferences(Context context, int mode, String name, String uniqueID, String values) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(name, mode).edit();
        mEditor.putString(uniqueID, values);
        // commit writes synchronously and returns whether the new value reached persistent
        // storage.
        return mEditor.commit();
    }

    /**
     * 读取字符串配置项
     */
    public String getCommonPreferences(Context context, int mode, String name, String key, String defaultStr) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, mode);
        // Returns defaultStr when the key is absent from the named file.
        return sharedPreferences.getString(key, defaultStr);
    }

}
