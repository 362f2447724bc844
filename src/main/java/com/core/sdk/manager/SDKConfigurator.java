/*
 * Process-wide configuration store: a lazily created singleton around a static HashMap.
 * Builder-style with* methods put values under SDKConfigKeys keys and return this for chaining.
 * configure() marks the map ready, and getConfiguration refuses to read until then. Some with*
 * methods act at once instead of storing a value: the floating window, Fragmentation and the
 * reflection step. withToast and withUpdata do nothing. The map and Handler are static, so every
 * instance shares them.
 */
package com.core.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.core.sdk.ui.fragmentation.Fragmentation;
import com.core.sdk.ui.fragmentation.helper.ExceptionHandler;
import com.core.sdk.widget.floatwindow.utils.FloatWindowHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SDKConfigurator {
    private static final HashMap<Object, Object> SERPENT_CONFIGS = new HashMap<>();
    /**
     * new Handler() binds to the looper of the thread that first initialises this class, and it
     * throws if that thread has no Looper.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Every constructor call sets CONGIG_READY back to false. Because the constructor is public,
     * creating another instance undoes an earlier configure().
     */
    public SDKConfigurator() {
        SERPENT_CONFIGS.put(SDKConfigKeys.CONGIG_READY, false);
        SERPENT_CONFIGS.put(SDKConfigKeys.HANDLER, HANDLER);
    }

    /**
     * 类似于单例,创建只有本身才能访问的内部类
     */
    private static class Holder {
        /**
         * Created on the first getInstance call; JVM class initialisation makes the creation
         * happen once, even across threads.
         */
        private static final SDKConfigurator CONFIGURATOR = new SDKConfigurator();
    }

    public void withSDKInft() {
    }

    //获取单例,外部唯一访问方法
    public static SDKConfigurator getInstance() {
        return Holder.CONFIGURATOR;
    }

    /**
     * 用于外部获取获取该类的唯一的Hash表
     *
     * @return
     */
    final HashMap<Object, Object> getSerpentConfigs() {
        // Package-private, so only classes in this package can read the raw map.
        return SERPENT_CONFIGS;
    }

    /**
     * 用于判定SERPENT_CONFIGS内部参数是否成功存入
     */
    public final void configure() {
        SERPENT_CONFIGS.put(SDKConfigKeys.CONGIG_READY, true);
    }

    /**
     * 设置服务器的api host。
     *
     * @param host 地址
     * @return 构造器
     */
    public final SDKConfigurator withApiHost(String host) {
        SERPENT_CONFIGS.put(SDKConfigKeys.API_HOES, host);
        return this;
    }

    public final SDKConfigurator withGameId(String gameId) {
        SERPENT_CONFIGS.put(SDKConfigKeys.GAME_ID, gameId);
        return this;
    }

    public final SDKConfigurator withToast(Application context) {
        return this;
    }


    public final SDKConfigurator withAppid(String appid) {
        SERPENT_CONFIGS.put(SDKConfigKeys.PACKET_ID, appid);
        return this;
    }

    public final SDKConfigurator withFlaotWindow(Activity mActivtiy) {
        FloatWindowHelper.getInstance().initFloatWindow(mActivtiy);
        return this;
    }

    public final SDKConfigurator isDebug(boolean isDebug) {
        SERPENT_CONFIGS.put(SDKConfigKeys.DEBUG, isDebug);
        return this;
    }

    /**
     * 初始化Fragmentation,拦截所有异常
     *
     * @return
     */
    public final SDKConfigurator withFragmentation() {
        // Install is skipped when a Fragmentation instance already exists, so calling this again
        // has no effect.
        if (Fragmentation.INSTANCE == null) {
            Fragmentation.builder()
                    .stackViewMode(0)
                    .debug(false)
                    .handleException(new ExceptionHandler() {
                        // Exceptions passed to this handler are dropped.
                        @Override
                        public void onException(Exception e) {
                        }
                    })
                    .install();
        }
        return this;
    }

    private static void checkConfigurator() {
        // The unboxing cannot hit null here, because an instance exists and its constructor has
        // put the flag.
        final boolean isReadyConfig = (Boolean) SERPENT_CONFIGS.get(SDKConfigKeys.CONGIG_READY);
        if (!isReadyConfig) {
            throw new RuntimeException("Configurator is not ready,call config");
        }
    }

    /**
     * After withApiHost("h") and configure(), reading API_HOES returns "h". Without configure()
     * the call throws RuntimeException. A key that was never set throws NullPointerException
     * naming the key. The cast is unchecked, so a wrong T fails only at the caller's assignment.
     */
    final <T> T getConfiguration(Object key) {
        checkConfigurator();
        final Object object = SERPENT_CONFIGS.get(key);

        if (object == null) {
            throw new NullPointerException(key.toString() + " IS NULL");
        }
        return (T) SERPENT_CONFIGS.get(key);
    }


    public final SDKConfigurator withUpdata(Application mApplication) {
        return this;
    }

    /**
     * 去掉谷歌9.0对于非sdk的限制。
     *
     * @return
     */
    public final SDKConfigurator withAndroidP() {
        // Each reflective block is independent; a failure is printed and does not stop the next
        // block or the chain.
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // Calls the static currentActivityThread with a null receiver to get the
            // ActivityThread, then sets its mHiddenApiWarningShown field to true.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


}
