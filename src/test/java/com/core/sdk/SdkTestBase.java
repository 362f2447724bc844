/*
 * Shared Robolectric setup for the SDK tests. startSdk launches the local PlatformServer, builds a
 * plain game activity, points SDKManager at the server and puts a recording listener on a fresh
 * TopManager. Tests then call init or login, and openedScreen turns each intent the game activity
 * started into a live TopSDKActivity. Because replies come from the server's thread, await and top
 * idle the main looper before checking. stopServer runs after every test so the port is freed.
 */
package com.core.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.activity.TopSDKActivity;
import com.core.sdk.utils.SDKRes;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** A game activity with the SDK configured against an in-process platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Activity game;
    /**
     * Codes passed to onResult, in arrival order; tests index into it and may clear it.
     */
    protected final List<Integer> results = new ArrayList<>();
    protected final List<TopToken> auths = new ArrayList<>();
    /**
     * Controller of the screen most recently opened by openedScreen; tests use it to pause and
     * resume that screen.
     */
    protected ActivityController<TopSDKActivity> controller;

    protected void startSdk(String... serverArgs) throws Exception {
        // Port 0 lets the system pick a free port, read back through port(). serverArgs follow it,
        // so a later --port would win, and the server throws on any setting it does not know.
        List<String> args = new ArrayList<>(Arrays.asList("--port", "0"));
        args.addAll(Arrays.asList(serverArgs));
        server = new PlatformServer(args.toArray(new String[0])).start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The API host is the server's root with a trailing slash; the server refuses with 400 any
        // request whose gameid or appid is empty.
        SDKManager.init(game).withApiHost("http://127.0.0.1:" + server.port() + "/").withGameId("7")
                .withAppid("9").isDebug(false).withFragmentation().configure();
        // Reset before the listener is set, so the listener goes on the new instance and no
        // listener or login from an earlier test carries over.
        newTopManager();
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code);
            }

            @Override
            public void onAuthResult(TopToken token) {
                auths.add(token);
            }
        });
    }

    /** Drops the TopManager singleton, with its listeners, so the next getInstance() starts afresh. */
    protected static void newTopManager() throws Exception {
        // Relies on the static field being named instance; otherwise getDeclaredField throws
        // NoSuchFieldException.
        Field instance = TopManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // A test may end before startSdk created the server, hence the null check; stop(0) closes
        // it without a grace period.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (replies come from the server's thread). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling and a 10 ms sleep, roughly five seconds, before failing.
        // Idling comes first, so a condition met by queued work returns without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The SDK screen that `from` asked for, opened; `controller` drives it. */
    protected TopSDKActivity openedScreen(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call opens the next launch
        // and a second call with no new launch gets null; setup drives the activity through create
        // to resume.
        controller = Robolectric.buildActivity(TopSDKActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return controller.get();
    }

    protected static Fragment top(TopSDKActivity screen) {
        // Idling first lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(screen.getFrameLayout());
    }

    protected static <T extends View> T view(Activity activity, String id) {
        // The id name is resolved at run time through SDKRes. The cast to T is unchecked, so a
        // view of the wrong type fails only where the caller uses it.
        return activity.findViewById(SDKRes.getId(activity, id));
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected void init() throws InterruptedException {
        TopManager.getInstance().initTopSDK(game);
        // Returns at once if results already holds a code, so a second init, as inside login after
        // an earlier init, does not wait for its own callback.
        await(() -> !results.isEmpty());
    }

    /** Initialises, then logs a new account in through the login screen. */
    protected TopSDKActivity login(String username) throws InterruptedException {
        init();
        TopManager.getInstance().login();
        TopSDKActivity screen = openedScreen(game);
        // The server creates an account the first time it sees a username, so any new name logs in
        // with this fixed password.
        submitLogin(screen, username, "secret");
        await(() -> TopManager.getInstance().isLogin());
        return screen;
    }

    protected static void submitLogin(TopSDKActivity screen, String username, String password) {
        type(screen, "yzx_top_login_account", username);
        type(screen, "yzx_top_login_password", password);
        view(screen, "yzx_top_login_btn").performClick();
    }
}
