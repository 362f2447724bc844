/*
 * Starts the SDK activity for a given screen and reads values from the app's manifest metadata.
 */
package com.core.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.ui.activity.TopSDKActivity;

public class SDKTools {

    public static void openActivity(Activity activity, String action) {
        // Passes null data, so KEY_DATA is present but holds null.
        openActivity(activity, action, null);
    }

    /**
     * 打开SDK界面：action决定显示哪个界面，data放在SDKEntity.KEY_DATA下。
     */
    public static void openActivity(Activity activity, String action, String data) {
        // Every screen opens in TopSDKActivity; only the action and the data differ.
        Intent intent = new Intent(activity, TopSDKActivity.class);
        intent.setAction(action);
        intent.putExtra(SDKEntity.KEY_DATA, data);
        activity.startActivity(intent);
    }

    /**
     * 应用清单中的meta-data，没有时为null。
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Metadata is read from the running app's own package entry.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Values that are not strings come back as text; for example, an integer 123 gives
                // "123".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and then falls through to null, the same as a missing
            // key.
            e.printStackTrace();
        }
        return null;
    }
}
