/*
 * Shows a payment sheet for one purchase and turns the user's choice into an order request.
 * newInstance stores a PayModule JSON string in the arguments. setUpView parses it into payModule
 * and fills in name and price. setUpData then wires the close, method and pay buttons, so it
 * relies on setUpView having bound the views first. mType holds the chosen method code, 103 or
 * 105, and is shared by the selection listeners, the pay click and onRequestResult. When the
 * RESULT_ACCOUNT_GET_ORDER reply arrives, the fragment starts FragmentPayWeb with the returned
 * params, the order number and the re-serialized PayModule.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.PayOrderModule;
import com.core.sdk.module.TopInitModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 */
public class FragmentPay extends CommonAllBaseFragment {
    private LinearLayout yzx_top_pay_pro_wx_ll;
    private LinearLayout yzx_top_pay_pro_zfb_ll;
    private Button yzx_top_pay_pro_to_pay;
    private ImageView yzx_top_pay_pro_zfb_select;
    private ImageView yzx_top_pay_pro_wx_select;
    private TextView yzx_top_pay_pro_price;
    private TextView yzx_top_pay_pro_name;
    private ImageView yzx_top_pay_pro_wx;
    private ImageView yzx_top_pay_pro_zfb;
    /**
     * Purchase parsed from the arguments; it is read when building the order map and again when
     * handing off to FragmentPayWeb, which receives it as JSON.
     */
    private PayModule payModule;
    /**
     * Chosen pay method code: 103 goes with the wx views and the "微信" report label, 105 with the
     * zfb views and "支付宝".
     */
    private int mType;
    private ImageView yzx_top_guest_phone_in_close;

    /**
     * Packs the purchase JSON under SDKEntity.KEY_DATA; setUpView rejects a missing or empty
     * string, so callers must pass the serialized PayModule.
     */
    public static FragmentPay newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, data);
        FragmentPay fragment = new FragmentPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_pay");
    }

    @Override
    public void setUpView(View view) {
        // Without arguments, or with an empty data string, the screen reports 11 to TopManager and
        // finishes the host activity instead of binding views.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(SDKEntity.KEY_DATA))) {
                payModule = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), PayModule.class);
                yzx_top_pay_pro_wx_select = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_wx_select"));
                yzx_top_pay_pro_zfb_select = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_zfb_select"));
                yzx_top_pay_pro_zfb = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_zfb"));
                yzx_top_pay_pro_wx = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_wx"));
                yzx_top_pay_pro_price = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_price"));
                yzx_top_pay_pro_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_name"));
                yzx_top_pay_pro_to_pay = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_to_pay"));
                yzx_top_pay_pro_wx_ll = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_wx_ll"));
                yzx_top_pay_pro_zfb_ll = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_zfb_ll"));
                yzx_top_guest_phone_in_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_in_close"));
                // The initial marks show method 103 as selected, matching the default mType set in
                // setUpData.
                yzx_top_pay_pro_zfb_select.setVisibility(View.GONE);
                yzx_top_pay_pro_wx_select.setVisibility(View.VISIBLE);
                // paybill is a string divided by 100 as a double, so a paybill of "650" shows "￥
                // 6.5"; a non-numeric paybill throws here.
                yzx_top_pay_pro_price.setText("￥ " + (Double.valueOf(payModule.getPaybill()) / 100));
                yzx_top_pay_pro_name.setText(payModule.getWarename());
            } else {
                TopManager.getInstance().onResult(11);
                _mActivity.finish();
            }
        } else {
            TopManager.getInstance().onResult(11);
            _mActivity.finish();
        }

    }

    @Override
    public void setUpData() {
        if (payModule == null) {
            return;
        }
        // Closing asks for confirmation; confirming reports 11 and finishes the activity, and the
        // empty second callback leaves the screen as it is.
        yzx_top_guest_phone_in_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            }
        });
        // Default method, set before any click, so a pay tap without choosing a method uses 103.
        mType = 103;
        // The two method icons only switch mType and move the selection mark; nothing is sent
        // until the pay button is tapped.
        yzx_top_pay_pro_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mType = 105;
                yzx_top_pay_pro_zfb_select.setVisibility(View.VISIBLE);
                yzx_top_pay_pro_wx_select.setVisibility(View.GONE);
            }
        });
        yzx_top_pay_pro_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mType = 103;
                yzx_top_pay_pro_zfb_select.setVisibility(View.GONE);
                yzx_top_pay_pro_wx_select.setVisibility(View.VISIBLE);
            }
        });

        // Which method rows appear comes from the paylist in the SDK config: type 103 shows the wx
        // row, 105 shows the zfb row, and other types are ignored. This code only ever makes rows
        // visible, never hides them.
        if (TopManager.getInstance().getSDKConfig().getData().getPaylist() != null && TopManager.getInstance().getSDKConfig().getData().getPaylist().size() != 0) {
            yzx_top_pay_pro_to_pay.setText("安全支付");
            yzx_top_pay_pro_to_pay.setClickable(true);
            for (TopInitModule.DataBean.PaylistBean paylistBean : TopManager.getInstance().getSDKConfig().getData().getPaylist()) {
                if (paylistBean.getType() == 103) {
                    yzx_top_pay_pro_wx_ll.setVisibility(View.VISIBLE);
                }
                if (paylistBean.getType() == 105) {
                    yzx_top_pay_pro_zfb_ll.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A missing or empty paylist replaces the pay label with a notice that payment is
            // currently unavailable, and disables the button.
            yzx_top_pay_pro_to_pay.setText("暂时无法进行支付操作");
            yzx_top_pay_pro_to_pay.setEnabled(false);
        }
        yzx_top_pay_pro_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the order request from the parsed purchase plus the openid of the current
                // token; timestamp and signature are passed through unchanged from payModule.
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("openid", TopManager.getInstance().getToken().getOpenid());
                mMap.put("warename", payModule.getWarename());
                mMap.put("count", payModule.getCount());
                mMap.put("paybill", payModule.getPaybill());
                mMap.put("serverid", payModule.getServerid());
                mMap.put("servername", payModule.getServername());
                mMap.put("roleid", payModule.getRoleid());
                mMap.put("rolename", payModule.getRolename());
                mMap.put("rolelevel", payModule.getRolelevel());
                mMap.put("extstr", payModule.getExtstr());
                mMap.put("timestamp", payModule.getTimestamp());
                mMap.put("signature", payModule.getSignature());
                // Only the chosen method adds type and redirecturl. A purchase event is reported
                // before any order exists, with the success flag false.
                if (mType == 105) {
                    mMap.put("type", mType);
                    mMap.put("redirecturl", "");

                    // The amount uses integer division on the parsed paybill, so "650" reports 6
                    // while the price label showed 6.5. A non-integer paybill makes parseInt
                    // throw, and topGetOrder is then never reached.
                    GameReportHelper.onEventPurchase(
                            SDKTools.getMetaData(_mActivity, "gameCurrency"), //游戏货币种类 必填
                            payModule.getWarename(), //存游戏计费点名称
                            payModule.getOrderId(), //存订单编号
                            1,
                            "支付宝", //选填
                            "¥", //选填
                            false,
                            Integer.parseInt(payModule.getPaybill()) / 100 //额度转换成常规额度
                    );
                }
                if (mType == 103) {
                    mMap.put("type", mType);
                    mMap.put("redirecturl", "rd.example://");

                    GameReportHelper.onEventPurchase(
                            SDKTools.getMetaData(_mActivity, "gameCurrency"), //游戏货币种类 必填
                            payModule.getWarename(), //存游戏计费点名称
                            payModule.getOrderId(), //存订单编号
                            1,
                            "微信", //选填
                            "¥", //选填
                            false,
                            Integer.parseInt(payModule.getPaybill()) / 100 //额度转换成常规额度
                    );
                }
                getPresneter().topGetOrder(mMap);
            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        // Only the order reply is handled. Its params become the URL or HTML that FragmentPayWeb
        // loads, and mType is passed as a string so that fragment can branch on "103" or "105".
        if (type.equals("RESULT_ACCOUNT_GET_ORDER")) {
            PayOrderModule payOrderModule = SDKGsonUtil.GsonToBean(result, PayOrderModule.class);
            start(FragmentPayWeb.newInstance(payOrderModule.getData().getParams(), mType + "", payOrderModule.getData().getOrdernum(), SDKGsonUtil.GsonString(payModule)));
        }
    }

    /**
     * Back is always consumed and replaced by the same cancel confirmation as the close button.
     */
    @Override
    public boolean onBackPressedSupport() {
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
        return true;
    }
}
