/*
 * Callback contract for request results. SDKDataFilter calls onBackResult with the raw string,
 * then at most one of the other three.
 */
package com.core.sdk.itf;

/**
 * UI回调接口。
 * @param <T> 数据类型
 */
public interface IResultCallbacks<T> {

    /**
     * 请求数据成功执行方法。
     * @param response raw data.
     */
    void onSuccess(T response);

    /**
     *  code不为200时，执行方法。
     * @param result 返回信息
     */
    void onError(String result);

    /**
     * 请求数据失败执行方法。
     * @param result 返回失败信息。
     */
    void onFail(String result);

    /**
     * Always called with the raw response before it is parsed.
     */
    void onBackResult(String result);

}
