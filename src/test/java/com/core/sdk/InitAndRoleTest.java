/*
 * Tests SDK initialization against the server started by startSdk, whose flags set the notice,
 * version and update URL, and tests role submission. Init reports 1 on success and 2 when the
 * server is stopped. A notice opens the board screen, while a newer version shows an update dialog
 * whose accept button launches the download URL and nothing else.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.core.sdk.module.TopInitModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.activity.TopSDKActivity;
import com.core.sdk.ui.fragment.FragmentInitBoard;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class InitAndRoleTest extends SdkTestBase {

    @Test
    public void initGivesOneKeepsThePaylistAndOpensTheNoticeBoard() throws Exception {
        startSdk("--notice", "今晚维护");
        init();
        // A single 1 means exactly one result was reported.
        assertEquals(List.of(1), results);
        assertTrue(TopManager.getInstance().isInit());
        List<Integer> types = new ArrayList<>();
        for (TopInitModule.DataBean.PaylistBean bean : TopManager.getInstance().getSDKConfig().getData().getPaylist()) {
            types.add(bean.getType());
        }
        // The pay list keeps the server's order and types.
        assertEquals(List.of(103, 105), types);
        TopSDKActivity board = openedScreen(game);
        // The notice screen is an SDK activity whose top fragment is the board.
        assertTrue(top(board) instanceof FragmentInitBoard);
        assertEquals("今晚维护", ((TextView) view(board, "yzx_top_board_content")).getText().toString());
        view(board, "yzx_top_board_close").performClick();
        // Tapping close finishes the whole activity.
        assertTrue(board.isFinishing());
    }

    @Test
    public void initWithoutNoticeOpensNothing() throws Exception {
        startSdk();
        init();
        assertEquals(List.of(1), results);
        // With no notice, no activity is started after init.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        startSdk("--version", "2", "--url", "http://127.0.0.1/game.apk", "--notice", "公告");
        init();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button accepts the update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/game.apk", update.getDataString());
        // The update intent is the only launch, so the notice board is not opened after it.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void serverDownGivesTwo() throws Exception {
        startSdk();
        // Stopping the server before init makes the request fail.
        server.stop();
        init();
        assertEquals(List.of(2), results);
        assertFalse(TopManager.getInstance().isInit());
    }

    @Test
    public void roleIsSentOnlyAfterLogin() throws Exception {
        startSdk();
        TopRoleModule role = new TopRoleModule();
        role.setRoleid("r1");
        role.setRolename("勇者");
        role.setRolelevel("3");
        role.setServerid("s1");
        role.setServername("一区");
        role.setType("1");
        // Submitting before login adds no result.
        TopManager.getInstance().submitInfo(role);
        login("roleplayer");
        assertEquals(List.of(1), results);
        TopManager.getInstance().submitInfo(role);
        // After login, one submission adds two results, 37 and 39.
        await(() -> results.size() == 3);
        assertEquals(List.of(1, 37, 39), results);
        TopToken stranger = new TopToken();
        stranger.setOpenid("nobody");
        // Replacing the token with one whose openid is "nobody" makes the same submission report
        // 38.
        TopManager.getInstance().setTopToken(stranger);
        TopManager.getInstance().submitInfo(role);
        await(() -> results.size() == 4);
        assertEquals(38, (int) results.get(3));
    }
}
