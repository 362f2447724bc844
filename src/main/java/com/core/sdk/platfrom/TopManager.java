/*
 * Holds the SDK's process-wide state in one lazily created instance: the current activity, the
 * init config parsed from the server, the login token and the last pay request. initTopSDK must
 * run first. Its success sets the config and sends result 1 to every registered listener. login
 * then opens either an auto-login dialog or the login screen, depending on a token saved in shared
 * preferences. Once a user bean is saved, setToken builds the in-memory token, and onLoginResult
 * persists it and shows the float window; pay and submitInfo check that token before acting.
 * Results reach callers only through the listener list, as integer codes.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopInitModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.ui.common.YZXAutoLoginDialog;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.floatwindow.utils.FloatWindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopManager {

    private static TopManager instance;
    private Activity mActivity;
    /**
     * Null until a login completes. isLogin, pay and submitInfo all test it, and logout sets it
     * back to null.
     */
    private TopToken mTopToken;
    /**
     * Last request passed to pay, stored before the pay screen opens so getPayModule can hand it
     * out.
     */
    private PayModule payModule;

    /**
     * Set only from the init response in initTopSDK. isInit and pay treat null as not initialized,
     * and versionRunnable reads its notice.
     */
    private TopInitModule topInitModule;

    /**
     * Sends the home-screen intent first, then ends the process with killProcess and System.exit.
     */
    public void toExit() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        ActivityManager mActivityMgr = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityMgr.killBackgroundProcesses(getActivity().getPackageName());
    }

    /**
     * Created on the first call and returned on every later call, so all callers share the same
     * fields and listener list.
     */
    public static TopManager getInstance() {
        if (instance == null) {
            instance = new TopManager();
        }
        return instance;
    }

    public boolean isNoSpecial() {
        return true;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public TopToken getToken() {
        return mTopToken;
    }

    public void setTopToken(TopToken topToken) {
        this.mTopToken = topToken;
    }

    /**
     * Adds a listener only if that same object is not already in the list, so registering it twice
     * does not double each callback.
     */
    public void setSDKListener(TopCallbackListener ntsdkListener) {
        if (!listeners.contains(ntsdkListener)) {
            if (listeners != null) {
                listeners.add(ntsdkListener);
            }
        }
    }

    private List<TopCallbackListener> listeners = new ArrayList<>();

    public TopInitModule getSDKConfig() {
        return topInitModule;
    }

    public boolean isInit() {
        return getSDKConfig() != null;
    }

    public boolean isLogin() {
        return getToken() != null;
    }

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main looper rather than running in place, so even when called on the main
     * thread the runnable runs on a later loop turn.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * A token that onLoginResult saved, and that is still non-empty, leads to the auto-login
     * dialog; logout resets it to an empty string, which opens the login screen instead.
     */
    public void login() {
        if (SDKManager.getApplicationContext() != null && getActivity() != null) {
            if (!TextUtils.isEmpty((String)SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, ""))) {
                YZXAutoLoginDialog dialog = new YZXAutoLoginDialog();
                dialog.initData(getActivity());
            } else {
                SDKTools.openActivity(getActivity(), "ACTION_LOGIN_CODE");
            }
        } else {
            System.out.println("Activity/Application must be not null, 必须先初始化");
        }
    }

    /**
     * The activity is stored first because the success callback reads it through getActivity.
     */
    public void initTopSDK(final Activity context) {
        setActivity(context);
        TopSDKModule sdkModule = TopSDKModule.create();
        sdkModule.initTopSDK(context, new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Concatenating with an empty string turns a missing meta-data value into the
                    // text "null" rather than passing null. Any exception here is printed and does
                    // not stop the config from being parsed.
                    InitConfig config = new InitConfig(SDKTools.getMetaData(getActivity(), "ttID") + "",
                            SDKTools.getMetaData(getActivity(), "ttChannel") + "");
                    System.out.println("ttID:" + SDKTools.getMetaData(getActivity(), "ttID"));
                    System.out.println("ttChannel:" + SDKTools.getMetaData(getActivity(), "ttChannel"));
                    config.setUriConfig(0);
                    config.setEnablePlay(true);
                    AppLog.init(getActivity(), config);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The config is assigned before result 1 goes out, so a listener that calls isInit
                // from onResult sees true; the version check runs afterward and is handed
                // versionRunnable.
                topInitModule = SDKGsonUtil.GsonToBean(response, TopInitModule.class);
                onResult(1);
                TopManagerHelp.checkVerison(context, topInitModule, versionRunnable);

            }

            @Override
            public void onError(String response) {
                onResult(2, "");
            }

            @Override
            public void onFail(String response) {
                onResult(2, "");
            }
        }, new HashMap<String, Object>());
    }


    /**
     * Opens the init board screen only when the init data carries a notice with non-empty content;
     * with no notice or empty content it does nothing.
     */
    private Runnable versionRunnable = new Runnable() {
        @Override
        public void run() {
            if (topInitModule.getData().getNotice() == null || TextUtils.isEmpty(topInitModule.getData().getNotice().getContent())) {

            } else {
                SDKTools.openActivity(getActivity(), "ACTION_INIT_BOARD");
            }
        }
    };

    /**
     * Broadcasts a code to every listener in registration order. The one-argument overload below
     * sends an empty message.
     */
    public void onResult(int code, String msg) {
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The code argument is not forwarded. Listeners receive the token through onAuthResult only
     * after it is saved under KEY_TOKEN and the float window is shown.
     */
    public void onLoginResult(int code, TopToken token) {
        mTopToken = token;
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, mTopToken.getToken());
        FloatWindowHelper.getInstance().initFloatWindow(getActivity());
        FloatWindowHelper.getInstance().showFloatWindow();
        onAuthResult(token);
    }

    private void onAuthResult(TopToken token) {
        for (TopCallbackListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    public void onResult(int code) {
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, "");
        }
    }

    /**
     * The map goes under KEY_NAME_PW, separate from the JSON string kept under KEY_LOGIN_INFO that
     * getLoginInfoBean returns for checkPayCount and pay to parse.
     */
    public void setLoginInfo(Context context, Map<String, String> loginInfo) {
        SDKSharedPreferenceUtils.putHashMapData(context, SDKEntity.KEY_NAME_PW, loginInfo);
    }

    public void setLoginInfoString(Context context, String loginInfo) {
        SDKSharedPreferenceUtils.setParam(context, SDKEntity.KEY_LOGIN_INFO, loginInfo);
    }

    public String getLoginInfoBean() {
        return (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_LOGIN_INFO, "");
    }

    /**
     * 获取弹窗次数
     */
    public int getPayOpenAuthCount(String tag) {
        // The key joins the openid, today's date and the tag, so the count restarts each day for
        // each user. For example, openid "u1" with tag "true" gives "u1" + formatted date +
        // "true". A missing key reads as 1, and a logged-in token is required.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        return (int) SDKSharedPreferenceUtils.getParam(getToken().getOpenid() + simpleDateFormat.format(date) + tag, 1);
    }

    /**
     * 设置弹窗次数
     */
    public void setPayOpenAuthCount(Context context, int count, String tag) {
        // Writes under the same per-day key that getPayOpenAuthCount reads, so both calls must use
        // the same tag.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        SDKSharedPreferenceUtils.setParam(context, getToken().getOpenid() + simpleDateFormat.format(date) + tag, count);
    }

    /**
     * isPay true compares against auth entry 1 and false against entry 0. For example, a stored
     * count of 2 with popupnum 3 returns true, and a count of 4 returns false.
     */
    public boolean checkPayCount(boolean isPay) {
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(getLoginInfoBean(), TopUserBean.class);
        if (getPayOpenAuthCount(isPay + "") > topUserBean.getData().getAuth().get(isPay ? 1 : 0).getPopupnum()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 存储用户信息
     */
    public void saveUserToken(TopUserBean topLoginBean) {
        // The bean is saved as JSON first so pay and checkPayCount can parse it. setToken then
        // replaces the in-memory token, and onLoginResult persists it and notifies listeners.
        getInstance().setLoginInfoString(getActivity(), SDKGsonUtil.GsonString(topLoginBean));
        onLoginResult(4, getInstance().setToken(topLoginBean));
    }

    public void submitInfo(TopRoleModule bean) {
        if (bean == null || TopManager.getInstance().getToken() == null) {
            System.out.println("SDK没有登录");
            return;
        }
        // Only openid is always sent; each role field goes into the request only when it is
        // non-empty, so blanks are never sent.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("openid", getInstance().getToken().getOpenid());
        if (!TextUtils.isEmpty(bean.getRoleid())) {
            mMap.put("roleid", bean.getRoleid());
        }

        if (!TextUtils.isEmpty(bean.getRolename())) {
            mMap.put("rolename", bean.getRolename());
        }
        if (!TextUtils.isEmpty(bean.getRolelevel())) {
            mMap.put("rolelevel", bean.getRolelevel());
        }

        if (!TextUtils.isEmpty(bean.getServerid())) {
            mMap.put("serverid", bean.getServerid());
        }
        if (!TextUtils.isEmpty(bean.getServername())) {
            mMap.put("servername", bean.getServername());
        }
        if (!TextUtils.isEmpty(bean.getType())) {
            mMap.put("type", bean.getType());
        }
        TopSDKModule sdkModule = TopSDKModule.create();
        sdkModule.sunmitInfo(getActivity(), new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Success sends 37 and then 39. An error or a failure sends 38.
                onResult(37);
                onResult(39);
            }

            @Override
            public void onError(String response) {
                onResult(38);
            }

            @Override
            public void onFail(String response) {
                onResult(38);
            }
        }, mMap);
    }

    /**
     * Copies the login data into a new token and makes it current. Numeric flags become strings
     * through + "", so an isauth of 0 becomes "0", which pay compares against. The phone field
     * receives the timestamp and the phone type receives the bind flag, as written.
     */
    public TopToken setToken(TopUserBean topLoginBean) {
        TopToken topToken = new TopToken();
        topToken.setSuc(true);
        topToken.setOpenid(topLoginBean.getData().getOpenid());
        topToken.setUserid(topLoginBean.getData().getUserid());
        topToken.setPw(topLoginBean.getData().getPassword());
        topToken.setToken(topLoginBean.getData().getToken());
        topToken.setSign(topLoginBean.getData().getSign());
        topToken.setUsername(topLoginBean.getData().getUsername());
        topToken.setId(topLoginBean.getData().getUserid());
        topToken.setResetflag(topLoginBean.getData().getResetflag() + "");
        topToken.setIsauth(topLoginBean.getData().getIsauth() + "");
        topToken.setPhoneType(topLoginBean.getData().getIsbindphone() + "");
        topToken.setPhone(topLoginBean.getData().getTimestamp() + "");
        topToken.setAuthtype(topLoginBean.getData().getAuthtype());
        mTopToken = topToken;
        return topToken;
    }

    public void logout() {
        // Setting KEY_TOKEN to an empty string makes the next login call open the login screen
        // instead of the auto-login dialog. Listeners then get code 8.
        FloatWindowHelper.getInstance().destoryFloatWindow();
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
        mTopToken = null;
        onResult(8);
    }

    public void pay(Activity activity, PayModule paymodule) {
        // Sends 11 and stops if there is no token, no init config, or no saved user bean with auth
        // entries. Otherwise it records the request under the user's openid.
        if (getToken() == null) {
            onResult(11);
            return;
        }
        if (getSDKConfig() == null) {
            onResult(11);
            return;
        }
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(getInstance().getLoginInfoBean(), TopUserBean.class);
        if (topUserBean == null || topUserBean.getData().getAuth().size() == 0) {
            onResult(11);
            return;
        }
        paymodule.setOpenid(getToken().getOpenid());
        payModule = paymodule;
        // Only a user whose isauth is "0" is checked, using auth entry 1's status. Status 0 goes
        // straight to pay. Status 1 opens verification with "3" while checkPayCount allows it, and
        // pay otherwise. Status 2 forces verification with "2". Any other status, or a user whose
        // isauth is not "0", goes to pay.
        if (getToken().getIsauth().equals("0")) {
            if (topUserBean.getData().getAuth().get(1).getStatus() == 0) { //未开启
                SDKTools.openActivity(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
            } else if (topUserBean.getData().getAuth().get(1).getStatus() == 1) {//提示
                if (TopManager.getInstance().checkPayCount(true)) {
                    SDKTools.openActivity(activity, "ACTION_IDEN", "3");
                } else {
                    SDKTools.openActivity(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
                }
            } else if (topUserBean.getData().getAuth().get(1).getStatus() == 2) {//强制
                SDKTools.openActivity(activity, "ACTION_IDEN", "2");//强制实名认证
            } else {
                SDKTools.openActivity(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
            }
        } else {
            SDKTools.openActivity(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
        }
    }

    public PayModule getPayModule() {
        return payModule;
    }

    /**
     * Pause and stop hide the float window, resume shows it again, and destroy removes it,
     * following the host activity's lifecycle.
     */
    public void onPause() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onResume() {
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    public void onStop() {
        FloatWindowHelper.getInstance().hideFloatWindow();

    }

    public void onDestroy() {
        FloatWindowHelper.getInstance().destoryFloatWindow();
    }
}
