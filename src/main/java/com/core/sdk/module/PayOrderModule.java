/*
 * There are only getters, so fields get values only through reflection, such as a JSON mapper.
 * Unset fields stay null.
 */
package com.core.sdk.module;

/**
 * 下单接口的返回：订单号与URL编码的支付页面或链接。
 */
public class PayOrderModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String params;
        private String ordernum;

        public String getParams() {
            return params;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
