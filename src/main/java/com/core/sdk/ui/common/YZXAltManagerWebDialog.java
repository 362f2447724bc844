/*
 * Shows a WebView inside an AlertDialog and reports its closing through a callback.
 */
package com.core.sdk.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * 标题下显示网页的对话框，关闭时执行runnable。
 */
public class YZXAltManagerWebDialog {

    public static void showWebDialog(Activity activity, String title, String url, final Runnable runnable) {
        WebView webView = new WebView(activity);
        // Loading starts before the dialog is shown.
        webView.loadUrl(url);
        // The 关闭 button has no listener of its own. Closing by that button, the back key or an
        // outside touch all reach the dismiss listener.
        new AlertDialog.Builder(activity).setTitle(title).setView(webView)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // runnable may be null; the dialog then just closes.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }).show();
    }
}
