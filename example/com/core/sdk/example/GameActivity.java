/*
 * Example: a game's activity doing its part for the SDK. It hands the SDK its context and
 * configuration (api host from the system property sdk.apiHost), prints every result, calls
 * initTopSDK and, once init gives 1, login, and forwards its lifecycle to TopManager.
 */
package com.core.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;

public class GameActivity extends Activity implements TopCallbackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.init(this)
                .withApiHost(System.getProperty("sdk.apiHost", "http://127.0.0.1:8765/"))
                .withGameId("1")
                .withAppid("1")
                .isDebug(true)
                .withFragmentation()
                .withAndroidP()
                .configure();
        TopManager.getInstance().setSDKListener(this);
        TopManager.getInstance().initTopSDK(this);
    }

    @Override
    public void onResult(int code, String msg) {
        System.out.println("SDK result: " + code + " " + msg);
        if (code == 1) {
            TopManager.getInstance().login();
        }
    }

    @Override
    public void onAuthResult(TopToken token) {
        System.out.println("SDK logged in: openid " + token.getOpenid() + " token " + token.getToken());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TopManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopManager.getInstance().onDestroy();
    }
}
