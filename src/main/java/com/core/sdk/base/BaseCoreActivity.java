/*
 * Abstract full-screen FragmentActivity that fixes the order of setup steps for subclasses and
 * forwards lifecycle events to a delegate that manages the MVP presenter and view. onCreate
 * removes the title bar and sets fullscreen before super.onCreate, gives the delegate the MVP
 * flag, then calls setUpContentView, setUpExtras, setUpView and setUpData in that order.
 * setContentView wraps the subclass layout in a shared base layout unless isContainsBaseLayout
 * returns false. Every start and finish calls the overridable overridePendingTransition(int) hook,
 * which is empty by default. Presenter and view are plain fields filled through the BaseCallback
 * setters.
 */
package com.core.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.core.sdk.base.mvp.BaseActivityDelegateImplent;
import com.core.sdk.base.mvp.BaseCallback;
import com.core.sdk.base.mvp.BasePresenter;
import com.core.sdk.base.mvp.BaseView;
import com.core.sdk.utils.SDKRes;

public abstract class BaseCoreActivity<V extends BaseView, P extends BasePresenter<V>> extends FragmentActivity
        implements BaseCallback<V, P> {
    /**
     * 无动画
     */
    public static final int MODE_NONE = 1;
    /**
     * 返回的过度动画
     */
    public static final int MODE_BACK = 0;
    /**
     * 通用过度
     */
    public static final int FLAG_START = 2;
    /**
     * 通用过度
     */
    public static final int FLAG_FINISH = 3;

    /**
     * 当前Activity
     */
    protected Activity mActivity;
    /**
     * 当前根容器
     */
    protected View mParentView;
    /**
     * 缓存数据
     */
    protected Bundle mSavedInstanceState;
    /**
     * 执行对象，真正的Presenter操作
     */
    private P presneter;
    /**
     * MVP的View层
     */
    private V view;
    /**
     * 非侵入式代理接口实现类，非侵入式实现监听Activity的生命周期回调方法
     * 主要用于实现MVP中关于View层的生命周期管理
     */
    private BaseActivityDelegateImplent<V, P> delegateImpl;
    /**
     * Container looked up by the id "delegate_container" inside the base layout. It is only
     * assigned when setContentView runs with isContainsBaseLayout true, and stays null otherwise.
     */
    protected FrameLayout content;

    /**
     * Called from onCreate after the delegate's onCreate and before the other hooks, so it is
     * where the layout should be set; setUpView and setUpData then run against an existing view
     * tree.
     */
    protected abstract void setUpContentView();

    /**
     * Runs last in onCreate and gets the same bundle, which is null on a fresh start.
     */
    protected abstract void setUpData(Bundle savedInstanceState);

    /**
     * 获取继承Activity的布局
     *
     * @return
     */
    public int getFrameLayout() {
        // The id is resolved by name at runtime through SDKRes. It is the same id setContentView
        // uses to find the container.
        return SDKRes.getResId(this, "delegate_container", "id");
    }

    /**
     * 是否包含presenter+view，设置为false，则是一个普通的Activuty
     *
     * @return
     */
    public boolean isContainsMvp() {
        return true;
    }

    /**
     * 是否显示TopBaseLayout头部显示控件
     *
     * @return
     */
    public boolean isContainsToolbar() {
        return true;
    }

    /**
     * 是否显示整体的基础布局
     *
     * @return
     */
    public boolean isContainsBaseLayout() {
        return true;
    }

    /**
     * 是否显示加载布局
     *
     * @return
     */
    public boolean isContainsLoad() {
        return true;
    }

    /**
     * 初始化操作界面，findViewById之类的东西
     */
    protected void setUpView() {
    }

    /**
     * 在ContentView 之后调用，
     * 在子类的这个方法中可以拿到所带的参数
     */
    public void setUpExtras() {
    }

    /**
     * 获取默认实现类
     *
     * @return
     */
    public BaseActivityDelegateImplent<V, P> getDelegateImpl() {
        // Lazy creation makes onCreate and every later lifecycle callback share one delegate,
        // built with this activity as its BaseCallback.
        if (delegateImpl == null) {
            delegateImpl = new BaseActivityDelegateImplent<>(this);
        }
        return delegateImpl;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The hook runs after super so it follows the launch just requested. Because its default
        // body is empty, nothing changes unless a subclass overrides it.
        overridePendingTransition(FLAG_START);

    }

    /**
     * 初始化当前的Actiivty，初始化View的参数
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        // A window feature must be requested before content is added, so these two calls have to
        // stay ahead of super.onCreate and setUpContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Looked up before the subclass sets its layout, so this is the window's root content
        // frame, not the subclass layout.
        mParentView = findViewById(android.R.id.content);
        // The delegate receives isContainsMvp() before any subclass hook runs.
        getDelegateImpl().onCreate(isContainsMvp(), savedInstanceState);

        // mActivity is assigned again here; the hooks below run only after it is set.
        registerApp();
        setUpContentView();
        setUpExtras();
        setUpView();
        setUpData(savedInstanceState);

    }

    /**
     * 获取当前Activity
     */
    public Activity getActivity() {
        // Returns null only if called before onCreate has assigned mActivity.
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }

    private void registerApp() {
        mActivity = this;
    }

    /**
     * 网络异常是重写，方便在Activity中拿到网络异常后，服务器的再次请求操作
     */
    public void requestData() {

    }

    /**
     * Shaped like a click handler; the View is ignored and the call goes to requestData, which
     * does nothing unless overridden.
     */
    public void onDataReload(View v) {
        requestData();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(FLAG_START);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(FLAG_START);
    }

    /**
     * 加载布局
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isContainsBaseLayout()) {
            super.setContentView(
                    SDKRes.getResId(this, "yzx_top_base_ui", "layout"));
            content = findViewById(SDKRes.getResId(this, "delegate_container", "id"));
            // Inflating with a null parent means the root's XML layout_ attributes are not
            // applied; the view is added to the container with default params.
            content.addView(LayoutInflater.from(this).inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected void onNavigationBtnClicked() {
        finish();
    }

    /**
     * MVP模式的P层，返回P层实例
     *
     * @return
     */
    @Override
    public P createPresenter() {
        // Returns whatever setPresenter stored, or null until it is called; no new instance is
        // created.
        return presneter;
    }

    /**
     * MVP模式，返回View层实例
     *
     * @return
     */
    @Override
    public V createView() {
        return view;
    }

    /**
     * 设置Presenter层
     *
     * @param presenter
     */
    @Override
    public void setPresenter(P presenter) {
        this.presneter = presenter;

    }

    /**
     * 获取Presenter层
     *
     * @return
     */
    @Override
    public P getPresneter() {
        return presneter;
    }

    /**
     * 设置MvpView
     *
     * @param view
     */
    @Override
    public void setMvpView(V view) {
        this.view = view;
    }

    /**
     * 获取MvView
     *
     * @return
     */
    @Override
    public V getMvpView() {
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDelegateImpl().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDelegateImpl().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegateImpl().onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getDelegateImpl().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegateImpl().onStop();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the delegate is told.
        super.onDestroy();
        getDelegateImpl().onDestroy();
    }

    /**
     * 重写Activity动画
     */
    public void overridePendingTransition(int flag) {
    }

    @Override
    public void finish() {
        super.finish();
        // Same pattern as starting: the FLAG_FINISH hook runs after super.finish.
        overridePendingTransition(FLAG_FINISH);
    }


}
