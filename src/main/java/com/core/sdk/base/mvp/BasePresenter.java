/*
 * Holds at most one view. getView returns null before attachView is called and after detachView.
 */
package com.core.sdk.base.mvp;

/**
 * MVP的Presenter层，持有当前绑定的View。
 */
public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
