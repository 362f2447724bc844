/*
 * Base fragment that keeps its host activity in _mActivity from onAttach and opens the next screen
 * by replacing itself in its own container with a back stack entry; any failure in that
 * transaction is passed to Fragmentation.handle.
 */
package com.core.sdk.ui.fragmentation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * SDK界面的Fragment基类：start在同一容器中打开下一个界面，返回键回到上一个。
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (FragmentActivity) activity;
    }

    public void start(SupportFragment fragment) {
        try {
            // getId() is the container this fragment sits in, so the new screen takes its place,
            // and addToBackStack lets back return to it.
            getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
        } catch (RuntimeException e) {
            Fragmentation.handle(e);
        }
    }

    /**
     * 返回键先交给当前界面，返回true表示已处理。
     */
    public boolean onBackPressedSupport() {
        // The default is false, so a subclass must override this to consume back.
        return false;
    }
}
