/*
 * Reads and writes SDK values in one private preferences file, where the type of the default or of
 * the written value picks the int or the String accessor. A map is stored as a single JSON string.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.sdk.manager.SDKManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * SDK的本地存储，全部放在一个SharedPreferences文件中；值为int或String，由默认值或写入的值决定。
 */
public class SDKSharedPreferenceUtils {
    private static final String FILE_NAME = "yzx_top_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(SDKManager.getApplicationContext());
        // Only an Integer default selects getInt; every other default takes the String path.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void setParam(String key, Object value) {
        setParam(SDKManager.getApplicationContext(), key, value);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // For example, 5 is stored as an int and "5" as a String, and reading the key back needs a
        // default of the same type.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, while a read in this process right after already
        // sees the new value.
        editor.apply();
    }

    /**
     * 以JSON字符串保存整个Map。
     */
    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        // For example, a map holding a to 1 is saved as {"a":"1"} under the given key.
        setParam(context, key, new JSONObject(map).toString());
    }
}
