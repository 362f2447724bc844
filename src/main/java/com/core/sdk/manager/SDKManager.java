/*
 * A static facade over the configurator singleton. init stores the application context, and every
 * getter reads the same shared configuration map.
 */
package com.core.sdk.manager;

import android.content.Context;
import android.os.Handler;

/**
 * SDK入口：游戏在此交入Context，再用返回的SDKConfigurator链式配置，最后configure()。
 */
public final class SDKManager {

    public static SDKConfigurator init(Context context) {
        SDKConfigurator configurator = SDKConfigurator.getInstance();
        // Storing getApplicationContext() rather than the given context means the configuration
        // does not hold the calling activity.
        configurator.getSerpentConfigs().put(SDKConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return configurator;
    }

    /**
     * null before init.
     */
    public static Context getApplicationContext() {
        return (Context) SDKConfigurator.getInstance().getSerpentConfigs().get(SDKConfigKeys.APPLICATION_CONTEXT);
    }

    /**
     * T is inferred from the caller's target type. A stored value of another type fails with
     * ClassCastException where the result is used.
     */
    public static <T> T getConfiguration(Object key) {
        return SDKConfigurator.getInstance().getConfiguration(key);
    }

    public static Handler getHandler() {
        return getConfiguration(SDKConfigKeys.HANDLER);
    }
}
