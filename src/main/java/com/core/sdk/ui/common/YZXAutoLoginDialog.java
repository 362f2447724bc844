/*
 * initData must run on the UI thread, since it shows a dialog right away. Every outcome of the
 * request closes that dialog: success goes to TopManagerHelp, and error or failure opens the SDK
 * login screen.
 */
package com.core.sdk.ui.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.platfrom.TopManagerHelp;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 用保存的token自动登录，登录中显示对话框；失败时关闭并打开登录界面。
 */
public class YZXAutoLoginDialog {

    public void initData(final Activity activity) {
        // With setCancelable(false) the user cannot dismiss the dialog while the request is in
        // flight; only the callbacks close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("自动登录中...")
                .setCancelable(false).show();
        Map<String, Object> map = new HashMap<>();
        // The second argument is the fallback when no token is stored. The request is sent either
        // way.
        map.put("token", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, ""));
        TopSDKModule.create().autoLogin(activity, new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                TopManagerHelp.onLoginSuccess(activity, response);
            }

            @Override
            public void onError(String result) {
                // Server-side rejections are handled like network failures: the message is ignored
                // and the login screen opens.
                onFail(result);
            }

            @Override
            public void onFail(String result) {
                dialog.dismiss();
                // ACTION_LOGIN_CODE is the action TopSDKActivity maps to FragmentLogin.
                SDKTools.openActivity(activity, "ACTION_LOGIN_CODE");
            }
        }, map);
    }
}
