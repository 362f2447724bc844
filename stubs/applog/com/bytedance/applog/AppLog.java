/*
 * Stand-in for the analytics SDK's entry point: it sends nothing and prints the settings it is given.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        System.out.println("AppLog.init " + config);
    }
}
