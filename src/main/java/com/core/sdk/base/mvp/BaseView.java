package com.core.sdk.base.mvp;

/**
 * MVP的View层：Presenter把请求结果交给它。
 */
public interface BaseView {

    void showStatus(Object status);

    /**
     * @param type   请求类型，如 RESULT_ACCOUNT_GET_ORDER
     * @param result 服务器返回的原始数据
     */
    void onRequestResult(String type, String result);
}
