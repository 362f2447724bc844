/*
 * Converts between JSON and objects with one shared Gson instance, which that library allows
 * across threads.
 */
package com.core.sdk.utils;

import com.google.gson.Gson;

public class SDKGsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }
}
