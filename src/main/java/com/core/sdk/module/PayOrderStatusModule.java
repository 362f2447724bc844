/*
 * status and amount are ints, so an unset status reads as 0, which is the same as unpaid.
 */
package com.core.sdk.module;

/**
 * 查单接口的返回：status 0未支付，1同步中，2已到账。
 */
public class PayOrderStatusModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private int amount;

        public int getStatus() {
            return status;
        }

        public int getAmount() {
            return amount;
        }
    }
}
