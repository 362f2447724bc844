/*
 * Tests the configurator chain started by SDKManager.init, and the response filter that picks
 * which IResultCallback methods run from the code and msg fields of a JSON reply.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.core.sdk.base.mvp.SDKDataFilter;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKConfigKeys;
import com.core.sdk.manager.SDKConfigurator;
import com.core.sdk.manager.SDKManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationTest extends SdkTestBase {

    @Test
    public void chainReadsBackOnlyAfterConfigure() {
        new SDKConfigurator();
        SDKManager.init(RuntimeEnvironment.getApplication()).withApiHost("http://h/").withGameId("g")
                .withAppid("a").isDebug(true).withAndroidP();
        // Values set in the chain stay unreadable until configure() is called.
        assertThrows(RuntimeException.class, () -> SDKManager.getConfiguration(SDKConfigKeys.GAME_ID));
        SDKConfigurator.getInstance().configure();
        // The keys are as stored: the host under API_HOES and the app id under PACKET_ID.
        assertEquals("http://h/", SDKManager.getConfiguration(SDKConfigKeys.API_HOES));
        assertEquals("g", SDKManager.getConfiguration(SDKConfigKeys.GAME_ID));
        assertEquals("a", SDKManager.getConfiguration(SDKConfigKeys.PACKET_ID));
        assertEquals(true, SDKManager.getConfiguration(SDKConfigKeys.DEBUG));
        // An unknown key fails with a NullPointerException whose message names the key.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> SDKManager.getConfiguration("nothing"));
        assertEquals("nothing IS NULL", missing.getMessage());
    }

    @Test
    public void filterChoosesTheCallbackByCode() {
        // Code 200 with a msg calls onBackResult and then onSuccess.
        assertEquals(List.of("back", "success"), filter("{\"code\":200,\"msg\":\"ok\",\"data\":{}}"));
        // A code sent as the string "500" still counts, and onError gets the msg text.
        assertEquals(List.of("back", "error:bad"), filter("{\"code\":\"500\",\"msg\":\"bad\"}"));
        // Without a msg, even code 200 ends in onFail with an empty string.
        assertEquals(List.of("back", "fail:"), filter("{\"code\":200}"));
        // A missing code, or input that is not JSON, also ends in onFail.
        assertEquals(List.of("back", "fail:"), filter("{\"msg\":\"x\"}"));
        assertEquals(List.of("back", "fail:"), filter("not json"));
        // A null reply skips onBackResult and goes straight to onFail.
        assertEquals(List.of("fail:"), filter(null));
        // A null callback must not throw.
        SDKDataFilter.create().filter("{}", null);
    }

    private static List<String> filter(String result) {
        final List<String> calls = new ArrayList<>();
        // Each callback method appends a tag, so the test checks both which methods ran and in
        // what order.
        SDKDataFilter.create().filter(result, new IResultCallback<String>() {
            @Override
            public void onBackResult(String result) {
                calls.add("back");
            }

            @Override
            public void onSuccess(String response) {
                calls.add("success");
            }

            @Override
            public void onError(String result) {
                calls.add("error:" + result);
            }

            @Override
            public void onFail(String result) {
                calls.add("fail:" + result);
            }
        });
        return calls;
    }
}
