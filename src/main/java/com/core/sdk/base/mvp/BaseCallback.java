/*
 * Lets the delegate create a presenter and a view, store them on the host, and read the presenter
 * back when the host is destroyed.
 */
package com.core.sdk.base.mvp;

/**
 * 由Activity实现，供BaseActivityDelegateImplent取得和保存Presenter与View。
 */
public interface BaseCallback<V extends BaseView, P extends BasePresenter<V>> {

    P createPresenter();

    V createView();

    void setPresenter(P presenter);

    P getPresneter();

    void setMvpView(V view);

    V getMvpView();
}
