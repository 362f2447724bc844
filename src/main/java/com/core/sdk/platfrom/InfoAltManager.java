/*
 * Static helpers that pass straight through to the SDK's dialog and toast classes, so callers can
 * show a web dialog, a one-button or two-button dialog, a centered toast or a login-success toast
 * from one place.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.ui.common.YZXAltManagerDialog;
import com.core.sdk.ui.common.YZXAltManagerWebDialog;
import com.core.sdk.widget.alt.ToastUtil;

public class InfoAltManager {

    public static void showWebDialog(Activity activity, String titleMsg, String url, Runnable runnable) {
        YZXAltManagerWebDialog.showWebDialog(activity, titleMsg, url, runnable);
    }

    /**
     * The two dialog helpers differ only in what they pass on: showDialog sends false, its button
     * text and no second callback, while showAltDialog sends true, an empty label and both
     * callbacks.
     */
    public static void showDialog(Context activity, String title, String message, String button, Runnable runnable) {
        YZXAltManagerDialog.showDialog(activity, false, title, message, button, runnable, null);
    }

    public static void showAltDialog(Context activity, String title, String message,
                                     Runnable positiveButton, Runnable negativeButton) {

        YZXAltManagerDialog.showDialog(activity, true, title, message, "", positiveButton, negativeButton);
    }

    public static void showToast(String message) {
        ToastUtil.showAtCenter(message);
    }

    public static void showLoginSucToast(String message) {
        ToastUtil.showLoginSuc(message);
    }

}
