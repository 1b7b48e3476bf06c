/*
 * Parses JSON into an instance of the given class with one shared Gson instance; the other two
 * names forward to fromJson unchanged.
 */
package com.galmeren.jypublictoolslib.utils.gson;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parserGsonToObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
