/*
 * Completes a payment started by FragmentPay by loading the order's payment page in a WebView and
 * handing app-scheme links to the matching payment app. Once the user returns, it checks the order
 * status. newInstance carries the page URL or HTML, the method code, the order number and the
 * purchase JSON, and setUpData reads them and configures the WebView and its client. jumpPay sets
 * isToPay when an external app is launched, and onResume then calls topCheckOrder. onRequestResult
 * shows the outcome, then after a delay finishes the activity and reports a code to TopManager.
 */
package com.core.sdk.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.PayOrderStatusModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.laoding.RotateLoading;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页支付界面
 */
public class FragmentPayWeb extends CommonAllBaseFragment {
    private RotateLoading yzxTopLoadingView;

    private WebView mWebView;
    /**
     * Method code as a string, "103" or "105"; it decides both how the page is loaded and which
     * WebViewClient hook calls jumpPay.
     */
    private String mType;
    private TextView yzx_top_pay_loading_tv;
    private ImageView yzx_top_pay_loading_img;
    /**
     * Set once a payment app has been started, and onResume uses it to decide whether to check the
     * order. Nothing here clears it, so each later resume sends another check.
     */
    private boolean isToPay;
    private String orderNum;
    private PayModule payModule;
    /**
     * Set by onPageStarted for type 103 when jumpPay took the URL, so the page start that follows
     * it (such as the tenpay page reloaded with its referer) is not checked again.
     */
    private boolean isLoadUrl;
    private String mUrl;
    /**
     * Lets the script redirect for the tenpay page run only once on the two listed Android
     * releases, so the page it navigates to is not wrapped again.
     */
    boolean firstVisitWXH5PayUrl = true;

    /**
     * Argument slots: the URL under KEY_DATA, which is decoded in setUpData; the type under
     * KEY_TYPE; the order number under KEY_EXT; and the purchase JSON under KEY_EXT2. The first
     * three must be non-empty, or the screen finishes.
     */
    public static FragmentPayWeb newInstance(String url, String type, String ext, String payInfo) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, url);
        args.putString(SDKEntity.KEY_TYPE, type);
        args.putString(SDKEntity.KEY_EXT, ext);
        args.putString(SDKEntity.KEY_EXT2, payInfo);
        FragmentPayWeb fragment = new FragmentPayWeb();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Confirming the cancel dialog reports 11 and finishes the activity; the empty second
        // callback does nothing.
        InfoAltManager.showAltDialog(_mActivity, "温馨提示", "是否取消本次支付", new Runnable() {
            @Override
            public void run() {
                TopManager.getInstance().onResult(11);
                _mActivity.finish();
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
        return false;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_pay_web");
    }

    @Override
    public void setUpView(View view) {
        mWebView = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_webview"));
        yzxTopLoadingView = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_loading"));
        yzx_top_pay_loading_tv = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_loading_tv"));
        yzx_top_pay_loading_img = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_loading_img"));
        yzx_top_pay_loading_img.setVisibility(View.GONE);
        yzxTopLoadingView.setLoadingColor(SDKRes.getResId("yzx_top_bg_yellow", "color"));
        // The spinner starts as soon as the view is built and keeps running until a failure or a
        // status result hides it.
        yzxTopLoadingView.start();
    }

    @Override
    public void setUpData() {
        // All three required strings must be present; otherwise 11 is reported and the activity
        // finishes without loading anything.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(SDKEntity.KEY_DATA)) && !TextUtils.isEmpty(getArguments().getString(SDKEntity.KEY_TYPE)) && !TextUtils.isEmpty(getArguments().getString(SDKEntity.KEY_EXT))) {
            mType = getArguments().getString(SDKEntity.KEY_TYPE);
            // The value arrives URL-encoded; decoding restores the link or the HTML markup before
            // it is loaded.
            mUrl = URLDecoder.decode(getArguments().getString(SDKEntity.KEY_DATA));
            orderNum = getArguments().getString(SDKEntity.KEY_EXT);
            payModule = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_EXT2), PayModule.class);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setSupportZoom(true);//允许页面可缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            if (!TextUtils.isEmpty(mUrl)) {
                // For 105 the decoded value is treated as HTML and rendered with an about:blank
                // base, so links in it reach shouldOverrideUrlLoading. For other types it is
                // loaded as a URL.
                if (mType.equals("105")) {
                    System.out.println("loadDataWithBaseURL:" + mUrl);
                    mWebView.loadDataWithBaseURL("about:blank", mUrl, "text/html", "utf-8",
                            null);
                } else {
                    System.out.println("loadDataWithBaseURL:" + mUrl);
                    mWebView.loadUrl(mUrl);
                }
            } else {
                TopManager.getInstance().onResult(11);
                _mActivity.finish();
            }
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // For 103 the redirect chain is inspected in onPageStarted. Each start runs
                    // jumpPay, except the one right after jumpPay took a URL, which only clears
                    // isLoadUrl.
                    if (mType.equals("103")) {
                        if (!isLoadUrl) {
                            isLoadUrl = jumpPay(view, url);
                        } else {
                            isLoadUrl = false;
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For 105, jumpPay decides whether the WebView loads the link (false) or not
                    // (true). For other types every link is reloaded in this same WebView, which
                    // fires onPageStarted again.
                    if (mType.equals("105")) {
                        return jumpPay(view, url);
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Pages with SSL errors are not loaded.
                    handler.cancel();
                }
            });
        } else {
            TopManager.getInstance().onResult(11);
            _mActivity.finish();
        }
    }

    /**
     * Routes a URL by scheme and returns true when the WebView should not load it itself. weixin
     * and alipay links go to an external app, and tenpay pages get a Referer. Other http links
     * load normally, and any other scheme is blocked.
     */
    public boolean jumpPay(WebView view, String url) {
        Log.e("jumpPay", "jumpPay: " + url);
        if (url.startsWith("weixin://")) {
            // If no app handles the intent, startActivity throws, and the catch shows a message
            // and finishes after one second with result 11. Either way the link is not loaded in
            // the WebView.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                isToPay = true;
                return true;
            } catch (Exception e) {
                // 跳转失败会走到这里
                yzxTopLoadingView.setVisibility(View.GONE);
                yzx_top_pay_loading_img.setVisibility(View.VISIBLE);
                yzx_top_pay_loading_tv.setText("该手机没有安装微信");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _mActivity.finish();
                        TopManager.getInstance().onResult(11);
                    }
                }, 1000);
            }
            return true;
        } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                isToPay = true;
                return true;
            } catch (Exception e) {
                // 跳转失败会走到这里
                yzxTopLoadingView.setVisibility(View.GONE);
                yzx_top_pay_loading_img.setVisibility(View.VISIBLE);
                yzx_top_pay_loading_tv.setText("该手机没有安装支付宝");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _mActivity.finish();
                        TopManager.getInstance().onResult(11);
                    }
                }, 1000);
            }
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            // tenpay pages need the referer below. On other releases it is sent as a request
            // header, and true tells the caller not to load the URL again.
            if (url.contains("wx.tenpay.com")) {// 微信
                String referer = "https://h5.example";

                // 这两个系统版本上通过脚本跳转来带上 Referer
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    // The script page is loaded with the referer as its base URL only the first
                    // time; later calls return false and let the WebView load the URL directly.
                    if (firstVisitWXH5PayUrl) {
                        String pathUrl = "<script>window.location.href=\"" + url + "\";</script>";
                        view.loadDataWithBaseURL(referer, pathUrl, "text/html", "utf-8", null);
                        firstVisitWXH5PayUrl = false;
                    }
                    return false;
                } else {

                    Map<String, String> map = new HashMap<>(1);
                    map.put("Referer", referer);
                    view.loadUrl(url, map);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            // Unknown schemes are swallowed, so the WebView does not try to open them.
            return true;
        }
    }


    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, but sends a check only after a payment app
        // has been launched and when an order number exists. The reply comes back through
        // onRequestResult.
        if (isToPay) {
            if (orderNum != null) {
                yzx_top_pay_loading_tv.setText("稍等,正在检查支付状态...");
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("ordernum", orderNum);
                getPresneter().topCheckOrder(mMap);
            }
        }
    }

    @Override
    public void onRequestResult(String type, String result) {
        // Every reply is parsed as an order status regardless of type. A null data, or a status
        // other than 0, 1 or 2, leaves the spinner running.
        PayOrderStatusModule payOrderStatusModule = SDKGsonUtil.GsonToBean(result, PayOrderStatusModule.class);
        if (payOrderStatusModule.getData() != null) {
            switch (payOrderStatusModule.getData().getStatus()) {
                // Status 0 shows a cancel message and, after two seconds, finishes the activity
                // and then reports 11.
                case 0:
                    yzxTopLoadingView.setVisibility(View.GONE);
                    yzx_top_pay_loading_img.setVisibility(View.VISIBLE);
                    yzx_top_pay_loading_tv.setText("支付取消");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _mActivity.finish();
                            TopManager.getInstance().onResult(11);
                        }
                    }, 2000);
                    break;
                // Status 1 shows the syncing notice and ends with result 10, the same code as a
                // confirmed payment.
                case 1:
                    yzxTopLoadingView.setVisibility(View.GONE);
                    yzx_top_pay_loading_img.setVisibility(View.VISIBLE);
                    yzx_top_pay_loading_tv.setText("订单同步中,请返回游戏查看,如果没有到账,请及时联系客服");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _mActivity.finish();
                            TopManager.getInstance().onResult(10);
                        }
                    }, 2000);
                    break;
                case 2:
                    // Status 2 reports the purchase as successful, using the server's amount and a
                    // label chosen by mType, then shows the credited message and ends with result
                    // 10 after two seconds.
                    GameReportHelper.onEventPurchase(
                            SDKTools.getMetaData(_mActivity, "gameCurrency"), //游戏货币种类 必填
                            payModule.getWarename(), //存游戏计费点名称
                            payModule.getOrderId(), //存订单编号
                            1,
                            mType.equals("103") ? "微信" : "支付宝", //选填
                            "¥", //选填
                            true,
                            payOrderStatusModule.getData().getAmount()
                    );
                    yzxTopLoadingView.setVisibility(View.GONE);
                    yzx_top_pay_loading_img.setVisibility(View.VISIBLE);
                    yzx_top_pay_loading_tv.setText("订单已到账,请返回游戏查看");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _mActivity.finish();
                            TopManager.getInstance().onResult(10);
                        }
                    }, 2000);
                    break;
            }
        }

    }
}
