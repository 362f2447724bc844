/*
 * Turns a raw response string into IResultCallback calls. A null callback is ignored, and a null
 * result gives onFail with an empty message. Otherwise onBackResult always gets the raw string
 * first; the string is then parsed as JSON and its "code" field chooses between onSuccess(result)
 * and onError(msg). Parse or lookup failures also give onFail with an empty message.
 */
package com.core.sdk.base.mvp;

import com.core.sdk.itf.IResultCallback;

import org.json.JSONObject;

/**
 * 数据过滤器。
 */
public class SDKDataFilter{

    /**
     * @param result    所有请求中的result。
     * @param callback  回调
     */
    public void filter(String result, IResultCallback<String> callback) {
        if (callback == null){
            return;
        }
        if(result == null){
            callback.onFail("");
        }else {
            callback.onBackResult(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The code is read as a string and then parsed. For example,
                // {"code":"500","msg":"x"} leads to onError("x"), and a numeric 200 is read as
                // "200", which leads to onSuccess.
                int code = Integer.valueOf(jsonObject.getString("code"));

                System.out.println("JSONObject:"+jsonObject.getString("code"));

                // A missing "msg" throws before the code is checked, so even a code of 200 without
                // "msg" never reaches onSuccess; it ends in onFail.
                String msg = jsonObject.getString("msg");

                if (code != 200) {
                    callback.onError(msg);
                } else {
                    callback.onSuccess(result);
                }
            }catch (Exception e){
                callback.onFail("");
            }
        }
    }

    /**
     * Returns a new filter on every call; the class holds no state.
     */
    public static SDKDataFilter create(){
        return new SDKDataFilter();
    }

}
