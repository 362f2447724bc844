/*
 * Each SDK screen builds its view in one fixed order of subclass hooks and lazily gets its own
 * presenter bound to itself, so request replies come back through this fragment's onRequestResult.
 */
package com.core.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.sdk.base.mvp.BaseView;
import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.ui.fragmentation.SupportFragment;

/**
 * SDK界面的基类：加载setLayout()给出的布局，再依次调用setUpView和setUpData。
 */
public abstract class CommonAllBaseFragment extends SupportFragment implements BaseView {
    private TopSDKPresenter presenter;

    /**
     * @return 布局id
     */
    public abstract Object setLayout();

    public abstract void setUpView(View view);

    public abstract void setUpData();

    @Override
    public abstract void showStatus(Object status);

    @Override
    public abstract void onRequestResult(String type, String result);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of setLayout is cast to Integer, so it must return a boxed layout id; any
        // other type throws ClassCastException. The view is not attached to the container here.
        View view = inflater.inflate((Integer) setLayout(), container, false);
        // setUpView runs before setUpData, so the data step can use views found in the first.
        setUpView(view);
        setUpData();
        return view;
    }

    /**
     * The presenter is made on the first call and reused after that. attachView(this) makes it
     * deliver to this fragment.
     */
    public TopSDKPresenter getPresneter() {
        if (presenter == null) {
            presenter = new TopSDKPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }
}
