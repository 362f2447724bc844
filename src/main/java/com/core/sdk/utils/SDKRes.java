/*
 * Looks up resource ids by name and type in the running app's own package; getIdentifier returns 0
 * when no resource has that name.
 */
package com.core.sdk.utils;

import android.content.Context;

import com.core.sdk.manager.SDKManager;

/**
 * 按名字查找资源id。
 */
public class SDKRes {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String name, String type) {
        // Uses the application context held by SDKManager, so callers need not pass a context.
        return getResId(SDKManager.getApplicationContext(), name, type);
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }
}
