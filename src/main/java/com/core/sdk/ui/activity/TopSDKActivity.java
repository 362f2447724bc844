/*
 * Hosts the SDK fragments. isContainsBaseLayout returns false, and setUpContentView loads the
 * layout looked up by the name yzx_top_base_ui. On a fresh start the activity adds one root
 * fragment chosen by the intent action. Back presses go to the top fragment first.
 */
package com.core.sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.core.sdk.base.BaseCoreActivity;
import com.core.sdk.base.mvp.BasePresenter;
import com.core.sdk.base.mvp.BaseView;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.ui.fragment.FragmentIden;
import com.core.sdk.ui.fragment.FragmentInitBoard;
import com.core.sdk.ui.fragment.FragmentLogin;
import com.core.sdk.ui.fragment.FragmentPay;
import com.core.sdk.ui.fragmentation.SupportFragment;
import com.core.sdk.utils.SDKRes;

/**
 * SDK界面的宿主：按Intent的action在getFrameLayout()中显示对应的首个界面，数据在SDKEntity.KEY_DATA下。
 */
public class TopSDKActivity extends BaseCoreActivity<BaseView, BasePresenter<BaseView>> {

    @Override
    public boolean isContainsBaseLayout() {
        return false;
    }

    @Override
    protected void setUpContentView() {
        setContentView(SDKRes.getLayoutId(this, "yzx_top_base_ui"));
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The root is added only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, and adding again would stack a second root.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(getFrameLayout(), rootFragment()).commit();
        }
    }

    private SupportFragment rootFragment() {
        // data is null when the intent has no such extra. FragmentInitBoard and FragmentLogin take
        // no data.
        String data = getIntent().getStringExtra(SDKEntity.KEY_DATA);
        // String.valueOf turns a null action into "null", which avoids a switch on a null String.
        // An intent without an action therefore falls to the default and shows FragmentLogin.
        switch (String.valueOf(getIntent().getAction())) {
            case "ACTION_TO_PAY":
                return FragmentPay.newInstance(data);
            case "ACTION_IDEN":
                return FragmentIden.newInstance(data);
            case "ACTION_INIT_BOARD":
                return new FragmentInitBoard();
            case "ACTION_LOGIN_CODE":
            default:
                return new FragmentLogin();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(getFrameLayout());
        // If the top fragment handles back, it stops there. Otherwise the activity's default back
        // behavior runs.
        if (top instanceof SupportFragment && ((SupportFragment) top).onBackPressedSupport()) {
            return;
        }
        super.onBackPressed();
    }
}
