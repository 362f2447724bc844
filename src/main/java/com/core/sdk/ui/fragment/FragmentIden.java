/*
 * Shows a name and ID card form before payment. newInstance puts the mode string in the arguments.
 * setUpView binds the views and, in mode "3", raises the stored prompt count and shows the skip
 * button. setUpData wires both buttons. A submit goes through the presenter, and onRequestResult
 * marks the token as verified and moves on to payment; skip reaches the same toPay step, while
 * back reports 11 and closes the activity.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付前的实名认证：data为"2"时强制，为"3"时提示（计一次弹窗，可跳过）。
 * 认证成功或跳过后继续TopManager.getPayModule()的支付；返回键取消支付。
 */
public class FragmentIden extends CommonAllBaseFragment {
    private EditText yzx_top_iden_name;
    private EditText yzx_top_iden_idcard;
    private Button yzx_top_iden_submit;
    private Button yzx_top_iden_skip;

    /**
     * This must be how the screen is built, because setUpView reads the mode from getArguments and
     * fails on a fragment that has no arguments.
     */
    public static FragmentIden newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, data);
        FragmentIden fragment = new FragmentIden();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_iden");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_iden_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_iden_name"));
        yzx_top_iden_idcard = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_iden_idcard"));
        yzx_top_iden_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_iden_submit"));
        yzx_top_iden_skip = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_iden_skip"));
        // Any mode other than "3" leaves the skip button as the layout sets it, so the user leaves
        // only by verifying or pressing back.
        if ("3".equals(getArguments().getString(SDKEntity.KEY_DATA))) {
            // The count is read and written back plus one each time this view is set up; for
            // example, a stored 2 becomes 3.
            TopManager.getInstance().setPayOpenAuthCount(_mActivity,
                    TopManager.getInstance().getPayOpenAuthCount("true") + 1, "true");
            yzx_top_iden_skip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpData() {
        // This relies on setUpView having bound both buttons first.
        yzx_top_iden_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> mMap = new HashMap<>();
                // The openid comes from the current token, so a user must be logged in before this
                // screen opens.
                mMap.put("openid", TopManager.getInstance().getToken().getOpenid());
                mMap.put("name", yzx_top_iden_name.getText().toString().trim());
                mMap.put("idcard", yzx_top_iden_idcard.getText().toString().trim());
                // The reply arrives later in onRequestResult; nothing here waits for it.
                getPresneter().topIden(mMap);
            }
        });
        yzx_top_iden_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
    }

    private void toPay() {
        // The pay module is turned into JSON and handed to FragmentPay, which replaces this screen
        // in the same container and is put on the back stack.
        start(FragmentPay.newInstance(SDKGsonUtil.GsonString(TopManager.getInstance().getPayModule())));
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        // Only the verification result type is handled; any other type leaves the user on the
        // form.
        if (type.equals(TopSDKPresenter.RESULT_ACCOUNT_IDEN)) {
            // The cached token is marked verified before payment starts, so code that reads it
            // afterwards sees the new state.
            TopManager.getInstance().getToken().setIsauth("1");
            toPay();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true stops the default back handling, so the activity finishes instead of
        // popping a fragment, after 11 is reported through onResult.
        TopManager.getInstance().onResult(11);
        _mActivity.finish();
        return true;
    }
}
