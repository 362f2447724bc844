/*
 * Drives the dialog and toast helpers of InfoAltManager through Robolectric shadows. It checks
 * button labels, that each button runs its own callback and closes its dialog, that the web dialog
 * loads the given URL, and that the toast helpers show the given text.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.core.sdk.platfrom.InfoAltManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class InfoAltManagerTest extends SdkTestBase {
    /**
     * Collects callback tags in the order of the clicks.
     */
    private final List<String> ran = new ArrayList<>();

    @Test
    public void dialogsRunTheirButtonsAndClose() throws Exception {
        startSdk();
        // The one-button dialog's positive button is labelled "好的".
        InfoAltManager.showDialog(game, "标题", "内容", "好的", () -> ran.add("one"));
        AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE, "好的");
        assertEquals("内容", shadowOf(dialog).getMessage());
        // In a two-button dialog, positive runs the first callback and negative runs the second.
        InfoAltManager.showAltDialog(game, "标题", "内容", () -> ran.add("yes"), () -> ran.add("no"));
        click(DialogInterface.BUTTON_POSITIVE, "确定");
        InfoAltManager.showAltDialog(game, "标题", "内容", () -> ran.add("yes"), () -> ran.add("no"));
        click(DialogInterface.BUTTON_NEGATIVE, "取消");
        assertEquals(List.of("one", "yes", "no"), ran);

        InfoAltManager.showWebDialog(game, "公告", "http://127.0.0.1/notice", () -> ran.add("closed"));
        AlertDialog web = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://127.0.0.1/notice", shadowOf((WebView) shadowOf(web).getView()).getLastLoadedUrl());
        web.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted dismissal and the close callback before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.contains("closed"));

        InfoAltManager.showToast("网络异常");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        InfoAltManager.showLoginSucToast("tom");
        // The login toast adds its own text, so only the name is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tom"));
    }

    /**
     * Returns the dialog so the caller can inspect it after it has closed.
     */
    private static AlertDialog click(int which, String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // Dismissal is posted, so the looper is drained before checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }
}
