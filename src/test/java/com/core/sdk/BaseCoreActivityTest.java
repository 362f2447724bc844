/*
 * Robolectric tests for the base activity life cycle and for how SupportFragment reports a failed
 * screen switch. Screen is a small subclass that records the order of its setup hooks and returns
 * a fixed presenter. This lets the test check the hook order and the view nesting. It also checks
 * that the presenter gets the view on setup and loses it on destroy.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.sdk.base.BaseCoreActivity;
import com.core.sdk.base.mvp.BasePresenter;
import com.core.sdk.base.mvp.BaseView;
import com.core.sdk.ui.fragmentation.Fragmentation;
import com.core.sdk.ui.fragmentation.SupportFragment;
import com.core.sdk.utils.SDKRes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class BaseCoreActivityTest extends SdkTestBase {

    public static class Screen extends BaseCoreActivity<BaseView, BasePresenter<BaseView>> implements BaseView {
        /**
         * Each hook appends its name, so the list shows the order in which the base class calls
         * them.
         */
        final List<String> hooks = new ArrayList<>();
        final BasePresenter<BaseView> presenter = new BasePresenter<>();

        @Override
        public BasePresenter<BaseView> createPresenter() {
            return presenter;
        }

        @Override
        public BaseView createView() {
            return this;
        }

        @Override
        protected void setUpContentView() {
            hooks.add("content");
            // The board layout gives a known view id, yzx_top_board_content, for the nesting
            // check.
            setContentView(SDKRes.getLayoutId(this, "yzx_top_fragment_board"));
        }

        @Override
        public void setUpExtras() {
            hooks.add("extras");
        }

        @Override
        protected void setUpView() {
            hooks.add("view");
        }

        @Override
        protected void setUpData(Bundle savedInstanceState) {
            hooks.add("data");
        }

        @Override
        public void showStatus(Object status) {
        }

        @Override
        public void onRequestResult(String type, String result) {
        }
    }

    @Test
    public void opensItsLayoutInsideTheBaseContainerAndBindsThePresenter() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // Content comes first, then extras, view and data.
        assertEquals(List.of("content", "extras", "view", "data"), screen.hooks);
        FrameLayout container = screen.findViewById(screen.getFrameLayout());
        TextView content = view(screen, "yzx_top_board_content");
        // The content view's parent is the inflated layout root, and that root's parent must be
        // the base container.
        assertSame(container, ((View) content.getParent()).getParent());
        assertSame(screen, screen.presenter.getView());
        controller.pause().stop().destroy();
        // Destroying the activity must detach the view from the presenter.
        assertNull(screen.presenter.getView());
    }

    @Test
    public void aFailedStartGoesToTheInstalledExceptionHandler() {
        List<Exception> caught = new ArrayList<>();
        // The handler collects exceptions in a list instead of letting them escape.
        Fragmentation.builder().handleException(caught::add).install();
        // This fragment was never added to an activity, so the transaction inside start fails and
        // must reach the handler exactly once.
        new SupportFragment().start(new SupportFragment());
        assertEquals(1, caught.size());
    }
}
