/*
 * Keeps one floating "SDK" label added straight to an activity's decor view, 48dp square and
 * pinned to the middle of the start edge. A single shared instance holds the view, so show, hide
 * and remove can be called from anywhere after init, and each does nothing while no label exists.
 */
package com.core.sdk.widget.floatwindow.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 悬浮窗：游戏Activity窗口上的一个小按钮。initFloatWindow创建时隐藏，show/hide切换，
 * destoryFloatWindow移除。没有悬浮窗时这些调用什么也不做。
 */
public class FloatWindowHelper {
    /**
     * Created lazily on the first getInstance call.
     */
    private static FloatWindowHelper instance;
    private View floatView;

    public static FloatWindowHelper getInstance() {
        if (instance == null) {
            instance = new FloatWindowHelper();
        }
        return instance;
    }

    public void initFloatWindow(Activity activity) {
        // Removing any earlier label first keeps at most one attached, even when init runs again
        // for another activity.
        destoryFloatWindow();
        TextView view = new TextView(activity);
        view.setText("SDK");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(255, 152, 0));
        view.setGravity(Gravity.CENTER);
        // The label starts hidden, so showFloatWindow must be called to display it.
        view.setVisibility(View.GONE);
        // Converts 48dp to pixels; for example, at density 2.0 this gives 96px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        floatView = view;
    }

    public void showFloatWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destoryFloatWindow() {
        // Detaching through the parent and clearing the field lets a later init start fresh and
        // makes repeated calls harmless.
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }
}
