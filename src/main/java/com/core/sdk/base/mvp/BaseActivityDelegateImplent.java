/*
 * An activity calls this delegate from its own lifecycle callbacks. The isMvp flag given to
 * onCreate is kept so that onDestroy only detaches when binding happened. Binding takes four steps
 * in order: create the presenter, create the view, store both on the callback, then attach.
 */
package com.core.sdk.base.mvp;

import android.os.Bundle;

/**
 * 跟随Activity生命周期，在onCreate绑定Presenter与View，在onDestroy解绑。
 * Without a presenter (BaseCoreActivity gives none until setPresenter) there is nothing to bind.
 */
public class BaseActivityDelegateImplent<V extends BaseView, P extends BasePresenter<V>> {
    private final BaseCallback<V, P> callback;
    private boolean isMvp;

    public BaseActivityDelegateImplent(BaseCallback<V, P> callback) {
        this.callback = callback;
    }

    public void onCreate(boolean isMvp, Bundle savedInstanceState) {
        this.isMvp = isMvp;
        if (isMvp) {
            P presenter = callback.createPresenter();
            V view = callback.createView();
            // Storing through the callback before attaching is what lets onDestroy find this same
            // presenter with getPresneter.
            callback.setPresenter(presenter);
            callback.setMvpView(view);
            if (presenter != null) {
                presenter.attachView(view);
            }
        }
    }

    /**
     * Only onCreate and onDestroy act. The other hooks are empty.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (isMvp && callback.getPresneter() != null) {
            callback.getPresneter().detachView();
        }
    }
}
