/*
 * Tests the account login flow end to end: the login screen, automatic login with a saved token,
 * logout, and error replies. floatWindow finds the SDK label in the game window and savedToken
 * reads the stored token. Together they let each step check the float window state, the stored
 * token and the auth callbacks.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.activity.TopSDKActivity;
import com.core.sdk.ui.fragment.FragmentLogin;
import com.core.sdk.utils.SDKSharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    /**
     * Returns the label's visibility, or -1 when no "SDK" label is attached at all, which tells
     * removal apart from hiding.
     */
    private int floatWindow() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && "SDK".equals(((TextView) child).getText().toString())) {
                return child.getVisibility();
            }
        }
        return -1;
    }

    private static String savedToken() {
        // The empty default selects the String read, and an empty result means no token is stored.
        return (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "");
    }

    @Test
    public void loginScreenThenAutoLoginThenLogout() throws Exception {
        startSdk();
        TopSDKActivity screen = login("tom");
        // The login screen handled the sign in and then finished its activity.
        assertTrue(top(screen) instanceof FragmentLogin);
        assertTrue(screen.isFinishing());
        assertEquals(1, auths.size());
        // The returned openid starts with "o", and its token is the one saved locally.
        assertTrue(auths.get(0).getOpenid().startsWith("o"));
        assertEquals(auths.get(0).getToken(), savedToken());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tom"));
        // A successful login shows the float window; pause and stop hide it, and resume shows it
        // again.
        assertEquals(View.VISIBLE, floatWindow());
        TopManager.getInstance().onPause();
        assertEquals(View.GONE, floatWindow());
        TopManager.getInstance().onResume();
        assertEquals(View.VISIBLE, floatWindow());
        TopManager.getInstance().onStop();
        assertEquals(View.GONE, floatWindow());

        // With a saved token, login opens no screen and shows a dialog until the automatic login
        // returns.
        TopManager.getInstance().login();
        assertNull(shadowOf(game).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> auths.size() == 2);
        assertFalse(dialog.isShowing());
        // The automatic login reaches the same account as the first one.
        assertEquals(auths.get(0).getOpenid(), auths.get(1).getOpenid());
        assertEquals(View.VISIBLE, floatWindow());

        TopManager.getInstance().logout();
        // Logout reports 8, clears the saved token to an empty string and removes the float window
        // entirely.
        assertEquals(8, (int) results.get(results.size() - 1));
        assertFalse(TopManager.getInstance().isLogin());
        assertEquals("", savedToken());
        assertEquals(-1, floatWindow());
        TopManager.getInstance().login();
        // Without a token, login opens the login screen again.
        assertTrue(top(openedScreen(game)) instanceof FragmentLogin);
    }

    @Test
    public void eachListenerHearsALoginOnceAndNoListenerIsNeededToKeepIt() throws Exception {
        startSdk();
        final List<TopToken> second = new ArrayList<>();
        // A second listener set on the manager must also get exactly one auth callback per login.
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            @Override
            public void onResult(int code, String msg) {
            }

            @Override
            public void onAuthResult(TopToken token) {
                second.add(token);
            }
        });
        login("tom");
        assertEquals(1, auths.size());
        assertEquals(1, second.size());

        TopManager.getInstance().logout();
        // A fresh manager with no listener set here must still save the token and show the float
        // window after login.
        newTopManager();
        TopManager.getInstance().initTopSDK(game);
        await(() -> TopManager.getInstance().isInit());
        TopManager.getInstance().login();
        submitLogin(openedScreen(game), "tom", "secret");
        await(() -> TopManager.getInstance().isLogin());
        assertEquals(TopManager.getInstance().getToken().getToken(), savedToken());
        assertEquals(View.VISIBLE, floatWindow());
    }

    @Test
    public void serverErrorKeepsTheScreenAndLogsNobodyIn() throws Exception {
        startSdk();
        login("tom");
        // onDestroy removes the float window completely.
        TopManager.getInstance().onDestroy();
        assertEquals(-1, floatWindow());
        TopManager.getInstance().logout();
        TopManager.getInstance().login();
        TopSDKActivity screen = openedScreen(game);
        submitLogin(screen, "tom", "wrong");
        // A wrong password leaves the server message in a toast.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submitLogin(screen, "", "secret");
        // An empty account gets its own message, and still nobody is logged in.
        await(() -> "账号和密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TopManager.getInstance().isLogin());
        assertFalse(screen.isFinishing());
        // The only auth callback is the one from the first login.
        assertEquals(1, auths.size());
    }

    @Test
    public void failedAutoLoginOpensTheLoginScreen() throws Exception {
        startSdk();
        init();
        // A stale saved token makes the automatic login fail, as the next steps check.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "stale");
        TopManager.getInstance().login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Once the dialog closes, the login screen opens in its place.
        await(() -> !dialog.isShowing());
        assertTrue(top(openedScreen(game)) instanceof FragmentLogin);
        assertFalse(TopManager.getInstance().isLogin());
    }
}
