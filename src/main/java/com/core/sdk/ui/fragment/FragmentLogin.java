/*
 * Collects an account and password and sends them to the presenter as a map. The presenter answers
 * through onRequestResult, where only the login result type records the user through
 * TopManagerHelp and closes the activity; any other type leaves the form open for another try.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.platfrom.TopManagerHelp;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录界面：新账号由服务器注册。成功后保存用户并关闭，失败时提示服务器的msg并留在本界面。
 */
public class FragmentLogin extends CommonAllBaseFragment {
    private EditText yzx_top_login_account;
    private EditText yzx_top_login_password;
    private Button yzx_top_login_btn;

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_login");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_login_account = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_account"));
        yzx_top_login_password = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_password"));
        yzx_top_login_btn = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_btn"));
    }

    @Override
    public void setUpData() {
        yzx_top_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> mMap = new HashMap<>();
                // The account is trimmed, but the password is sent exactly as typed, so spaces in
                // or around it count.
                mMap.put("username", yzx_top_login_account.getText().toString().trim());
                mMap.put("password", yzx_top_login_password.getText().toString());
                // The call returns at once; the outcome arrives later through onRequestResult.
                getPresneter().topLogin(mMap);
            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals(TopSDKPresenter.RESULT_ACCOUNT_LOGIN)) {
            // The raw server reply is passed on unparsed, and the SDK activity closes only after
            // the login has been recorded.
            TopManagerHelp.onLoginSuccess(_mActivity, result);
            _mActivity.finish();
        }
    }
}
