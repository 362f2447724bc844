/*
 * Adapter that gives empty bodies to all four IResultCallbacks methods, so callers override only
 * those they need.
 */
package com.core.sdk.itf;

public abstract class IResultCallback<T> implements IResultCallbacks<T> {

    /**
     * Receives the unparsed response, before any success or error callback.
     */
    @Override
    public void onBackResult(String result) {

    }

    /**
     * 请求数据成功执行方法。
     * @param response raw data.
     */
    @Override
    public void onSuccess(T response) {

    }

    /**
     *  code不为200时，执行方法。
     * @param result 返回信息
     */
    @Override
    public void onError(String result) {

    }

    /**
     * 请求数据失败执行方法。
     * @param result 返回失败信息。
     */
    @Override
    public void onFail(String result) {

    }
}
