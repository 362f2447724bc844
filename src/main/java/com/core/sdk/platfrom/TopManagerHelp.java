/*
 * Static helpers run after init and login replies. One gates entry on the server's version number.
 * The other records a successful login through TopManager's singleton and shows a welcome through
 * InfoAltManager.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.core.sdk.module.TopInitModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.utils.SDKGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TopManagerHelp {

    /**
     * 服务器版本比应用的versionCode新时提示更新，按钮打开更新地址；否则执行runnable。
     */
    public static void checkVerison(final Activity activity, final TopInitModule topInitModule, Runnable runnable) {
        // If the package lookup fails, versionCode stays 0, so any positive server version then
        // triggers the update dialog.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The test is strictly greater. Server 5 with app 4 shows the dialog; server 4 with app 4
        // runs runnable.
        if (topInitModule.getData().getVersion() > versionCode) {
            // On this branch runnable is not run. The dialog's button only opens the update URL.
            InfoAltManager.showDialog(activity, "版本更新", "发现新版本，请更新后进入游戏", "立即更新", new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topInitModule.getData().getUrl())));
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * 登录或自动登录成功：保存用户与账号密码，提示欢迎。
     */
    public static void onLoginSuccess(Activity activity, String response) {
        TopUserBean bean = SDKGsonUtil.GsonToBean(response, TopUserBean.class);
        TopManager.getInstance().saveUserToken(bean);
        Map<String, String> loginInfo = new HashMap<>();
        // A single-entry map keyed by the username, with the password as its value.
        loginInfo.put(bean.getData().getUsername(), bean.getData().getPassword());
        TopManager.getInstance().setLoginInfo(activity, loginInfo);
        InfoAltManager.showLoginSucToast(bean.getData().getUsername());
    }
}
