/*
 * Shows short toasts through the application context, centered for general messages and at the top
 * for the welcome after login.
 */
package com.core.sdk.widget.alt;

import android.view.Gravity;
import android.widget.Toast;

import com.core.sdk.manager.SDKManager;

public class ToastUtil {

    public static void showAtCenter(String message) {
        show(message, Gravity.CENTER);
    }

    /**
     * 登录成功后的欢迎提示。
     */
    public static void showLoginSuc(String message) {
        // For example, "tom" is shown as "欢迎回来，tom".
        show("欢迎回来，" + message, Gravity.TOP);
    }

    private static void show(String message, int gravity) {
        Toast toast = Toast.makeText(SDKManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly at the chosen edge or center.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
