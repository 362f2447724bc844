/*
 * Drives the SDK's payment flow end to end in Robolectric against the local platform server set up
 * by SdkTestBase. Each test starts the server with its own settings, logs a user in, then calls
 * pay() so TopManager opens a TopSDKActivity, and walks its fragments by clicks and typed text.
 * The SDK's callback codes land in the inherited results list, and cancelled, refused or unpaid
 * flows are expected to end with code 11. Server replies arrive off the main thread, so checks
 * after a click go through await or top, which idle the main looper first.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.sdk.module.PayModule;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.activity.TopSDKActivity;
import com.core.sdk.ui.fragment.FragmentIden;
import com.core.sdk.ui.fragment.FragmentPay;
import com.core.sdk.ui.fragment.FragmentPayWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PayTest extends SdkTestBase {

    /**
     * Each call sends a new pay request for the same item and opens the screen it launches. The
     * first test expects paybill 650 to be shown as ￥ 6.5, so the amount is read in hundredths.
     */
    private TopSDKActivity pay() {
        PayModule ware = new PayModule();
        ware.setWarename("钻石");
        ware.setCount("1");
        ware.setPaybill("650");
        ware.setServerid("s1");
        ware.setRoleid("r1");
        TopManager.getInstance().pay(game, ware);
        return openedScreen(game);
    }

    private static String text(TopSDKActivity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /**
     * Fails at once unless the newest dialog carries the close-confirmation message, so a missing
     * or wrong dialog is caught here rather than at a later finishing check.
     */
    private static void answer(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否取消本次支付", shadowOf(dialog).getMessage());
        // Any label other than the confirm label clicks the negative button; idling afterwards
        // runs the click's handlers before the caller checks isFinishing.
        dialog.getButton(label.equals("确定") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayOrderOpensTheAppAndAnUnpaidOrderGivesEleven() throws Exception {
        startSdk();
        init();
        // Paying before login with an empty order: index 0 holds the init callback that init()
        // waited for, so index 1 is this pay call's result.
        TopManager.getInstance().pay(game, new PayModule());
        assertEquals(11, (int) results.get(1));
        login("payer");
        TopSDKActivity screen = pay();
        assertTrue(top(screen) instanceof FragmentPay);
        assertEquals("钻石", text(screen, "yzx_top_pay_pro_name"));
        assertEquals("￥ 6.5", text(screen, "yzx_top_pay_pro_price"));
        assertEquals(View.VISIBLE, view(screen, "yzx_top_pay_pro_wx_ll").getVisibility());
        view(screen, "yzx_top_pay_pro_zfb").performClick();
        view(screen, "yzx_top_pay_pro_to_pay").performClick();
        await(() -> top(screen) instanceof FragmentPayWeb);
        WebView web = view(screen, "yzx_top_webview");
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String link = page.substring(page.indexOf("alipays://"), page.indexOf("\";"));
        // Robolectric's WebView runs no script, so the test hands the link to the client directly;
        // true means the SDK took it over, here by starting an activity whose data is the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(screen).getNextStartedActivity().getDataString());
        // Pausing and resuming mimics leaving for the payment app and coming back. The server's
        // checkorder always answers status 0, so the order is never paid and the screen is
        // expected to report cancellation.
        controller.pause().resume();
        await(() -> "支付取消".equals(text(screen, "yzx_top_pay_loading_tv")));
        // Advances the main looper clock two seconds so delayed posts run; by then the screen must
        // be finishing with code 11 as the last result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(11, (int) results.get(results.size() - 1));
    }

    @Test
    public void forcedIdentityCheckGoesOnToTheWechatPage() throws Exception {
        // Status 2 goes into the second entry of each new user's auth list, and the test expects
        // it to force the identity form with its skip button hidden.
        startSdk("--pay-auth-status", "2");
        login("payer");
        TopSDKActivity screen = pay();
        assertTrue(top(screen) instanceof FragmentIden);
        assertEquals(View.GONE, view(screen, "yzx_top_iden_skip").getVisibility());
        type(screen, "yzx_top_iden_name", "张三");
        // Four digits fail the server's 18-character check, and its 402 message is expected to
        // come back as a toast.
        type(screen, "yzx_top_iden_idcard", "1234");
        view(screen, "yzx_top_iden_submit").performClick();
        await(() -> "请输入真实姓名和18位身份证号".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(11, (int) results.get(results.size() - 1));

        // TopManager and the login survive the closed screen, so this pay() reuses the same user;
        // the 18-character number passes and the server sets isauth to 1.
        TopSDKActivity again = pay();
        type(again, "yzx_top_iden_name", "张三");
        type(again, "yzx_top_iden_idcard", "110101199003077777");
        view(again, "yzx_top_iden_submit").performClick();
        await(() -> top(again) instanceof FragmentPay);
        assertEquals("1", TopManager.getInstance().getToken().getIsauth());
        // No payment option is clicked here, and the loaded URL must be the server's /pay/ link,
        // which the server gives for any type other than 105.
        view(again, "yzx_top_pay_pro_to_pay").performClick();
        await(() -> top(again) instanceof FragmentPayWeb);
        WebView web = view(again, "yzx_top_webview");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port() + "/pay/"));
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageStarted(web, "weixin://wap/pay?ordernum=1", null);
        assertEquals("weixin://wap/pay?ordernum=1", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void promptedIdentityCheckStopsAfterPopupnumAndCanBeSkipped() throws Exception {
        // Status 1 with popupnum 1: the form should appear once with a skip button, and after
        // skipping, the next pay() goes straight to the payment fragment.
        startSdk("--pay-auth-status", "1", "--pay-auth-popup", "1");
        login("payer");
        TopSDKActivity screen = pay();
        assertTrue(top(screen) instanceof FragmentIden);
        view(screen, "yzx_top_iden_skip").performClick();
        assertTrue(top(screen) instanceof FragmentPay);
        assertTrue(top(pay()) instanceof FragmentPay);
    }

    @Test
    public void emptyPaylistCannotPayAndClosingAsksFirst() throws Exception {
        // An empty paytypes value makes init return an empty paylist, because blank entries are
        // dropped.
        startSdk("--paytypes", "");
        login("payer");
        TopSDKActivity screen = pay();
        assertEquals("暂时无法进行支付操作", text(screen, "yzx_top_pay_pro_to_pay"));
        assertEquals(View.GONE, view(screen, "yzx_top_pay_pro_wx_ll").getVisibility());
        View toPay = view(screen, "yzx_top_pay_pro_to_pay");
        // Real touch events, unlike performClick, fire no click on a disabled view, so this checks
        // that the button is truly inert.
        toPay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toPay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // About 300 ms of idling. The server answers an order whose type is outside paytypes with
        // this message, so seeing it would mean an order request was sent.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("不支持的支付方式", ShadowToast.getTextOfLatestToast());
        }
        screen.onBackPressed();
        // The negative answer must leave the screen open; the close button then raises the same
        // dialog.
        answer("取消");
        assertFalse(screen.isFinishing());
        view(screen, "yzx_top_guest_phone_in_close").performClick();
        answer("确定");
        assertTrue(screen.isFinishing());
        assertEquals(11, (int) results.get(results.size() - 1));

        results.clear();
        // results was cleared so the equality sees only this launch: a screen started with the pay
        // action and no order must finish during setup and report 11 exactly once.
        assertTrue(Robolectric.buildActivity(TopSDKActivity.class, new Intent("ACTION_TO_PAY")).setup().get().isFinishing());
        assertEquals(List.of(11), results);
    }
}
