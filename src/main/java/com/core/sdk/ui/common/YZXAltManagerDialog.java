/*
 * Builds and shows simple alert dialogs. A helper wraps optional Runnables as click listeners.
 */
package com.core.sdk.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：一个按钮时按钮文字为button并执行positive；两个按钮时为确定与取消。点按钮后关闭。
 */
public class YZXAltManagerDialog {

    public static void showDialog(Context context, boolean twoButtons, String title, String message,
                                  String button, final Runnable positive, final Runnable negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // With twoButtons set, the button argument is ignored and the positive button reads 确定.
        builder.setPositiveButton(twoButtons ? "确定" : button, run(positive));
        if (twoButtons) {
            // negative is used only in two-button mode.
            builder.setNegativeButton("取消", run(negative));
        }
        builder.show();
    }

    /**
     * A null runnable gives a listener that does nothing. The dialog still closes, because
     * AlertDialog buttons dismiss it.
     */
    private static DialogInterface.OnClickListener run(final Runnable runnable) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }
}
