/*
 * Each top* method sends its request through a new module, with the application context and a
 * callback tagged by one of these constants. This lets a single view's onRequestResult tell
 * replies apart by type.
 */
package com.core.sdk.manager.mvp;

import com.core.sdk.base.mvp.BasePresenter;
import com.core.sdk.base.mvp.BaseView;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.InfoAltManager;

import java.util.Map;

/**
 * SDK界面的请求：成功时把结果连同类型交给View的onRequestResult，失败时提示服务器的msg。
 */
public class TopSDKPresenter extends BasePresenter<BaseView> {
    /**
     * Each constant's value equals its name and is the type string passed to onRequestResult.
     */
    public static final String RESULT_ACCOUNT_LOGIN = "RESULT_ACCOUNT_LOGIN";
    public static final String RESULT_ACCOUNT_IDEN = "RESULT_ACCOUNT_IDEN";
    public static final String RESULT_ACCOUNT_GET_ORDER = "RESULT_ACCOUNT_GET_ORDER";
    public static final String RESULT_ACCOUNT_CHECK_ORDER = "RESULT_ACCOUNT_CHECK_ORDER";

    public void topLogin(Map<String, Object> map) {
        TopSDKModule.create().login(SDKManager.getApplicationContext(), callback(RESULT_ACCOUNT_LOGIN), map);
    }

    public void topIden(Map<String, Object> map) {
        TopSDKModule.create().iden(SDKManager.getApplicationContext(), callback(RESULT_ACCOUNT_IDEN), map);
    }

    public void topGetOrder(Map<String, Object> map) {
        TopSDKModule.create().getOrder(SDKManager.getApplicationContext(), callback(RESULT_ACCOUNT_GET_ORDER), map);
    }

    public void topCheckOrder(Map<String, Object> map) {
        TopSDKModule.create().checkOrder(SDKManager.getApplicationContext(), callback(RESULT_ACCOUNT_CHECK_ORDER), map);
    }

    /**
     * onSuccess forwards the raw response with the tag. onError shows the text it is given. onFail
     * shows a fixed network message and ignores its argument. The filter decides which of them
     * runs for a given reply.
     */
    private IResultCallback<String> callback(final String type) {
        return new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // getView is read when the reply arrives, not when the request is sent, so the
                // view attached at that moment receives it.
                getView().onRequestResult(type, response);
            }

            @Override
            public void onError(String result) {
                InfoAltManager.showToast(result);
            }

            @Override
            public void onFail(String result) {
                InfoAltManager.showToast("网络异常,请稍后重试");
            }
        };
    }
}
