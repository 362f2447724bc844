/*
 * A client for the platform's HTTP endpoints. The public methods differ only in the path segment
 * they pass to post. post copies the caller's params, adds the configured ids, and starts a new
 * thread for each call. That thread runs request and posts its result, the body or null, to the
 * configured handler. request builds the URL-encoded body, sends it and reads the whole response;
 * a non-200 status or any exception becomes null.
 */
package com.core.sdk.manager.mvp;

import android.content.Context;

import com.core.sdk.base.mvp.SDKDataFilter;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKConfigKeys;
import com.core.sdk.manager.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台服务器的请求：每个接口一个方法。参数加上gameid和appid以表单POST到api host + 路径，
 * 在子线程中发出；返回内容（失败时为null）在主线程交给SDKDataFilter。
 */
public class TopSDKModule {

    /**
     * Each call returns a new instance. No instance keeps state between requests.
     */
    public static TopSDKModule create() {
        return new TopSDKModule();
    }

    public void initTopSDK(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("init", params, callback);
    }

    public void login(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("login", params, callback);
    }

    public void autoLogin(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("autologin", params, callback);
    }

    public void iden(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("iden", params, callback);
    }

    /**
     * Sends the role report to the "role" path.
     */
    public void sunmitInfo(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("role", params, callback);
    }

    public void getOrder(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("order", params, callback);
    }

    public void checkOrder(Context context, IResultCallback<String> callback, Map<String, Object> params) {
        post("checkorder", params, callback);
    }

    private void post(String path, Map<String, Object> params, final IResultCallback<String> callback) {
        final String url = SDKManager.getConfiguration(SDKConfigKeys.API_HOES) + path;
        // Copying keeps the caller's map unchanged. The gameid and appid put next overwrite any
        // keys of the same name in params.
        final Map<String, Object> form = new HashMap<>(params);
        form.put("gameid", SDKManager.getConfiguration(SDKConfigKeys.GAME_ID));
        form.put("appid", SDKManager.getConfiguration(SDKConfigKeys.PACKET_ID));
        // DEBUG is read as a Boolean and unboxed once here, before the thread starts.
        final boolean debug = SDKManager.<Boolean>getConfiguration(SDKConfigKeys.DEBUG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This blocks on the network, which is why it runs on the new thread and not the
                // caller's.
                final String result = request(url, form);
                if (debug) {
                    System.out.println("request:" + url + " " + form + "\nresult:" + result);
                }
                // Posting to the handler moves the filter and the callback onto the handler's
                // looper thread instead of the network thread.
                SDKManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SDKDataFilter.create().filter(result, callback);
                    }
                });
            }
        }).start();
    }

    private static String request(String url, Map<String, Object> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                // '&' goes between pairs only, so the body has no leading separator.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8. For example, {"token":"a b"} becomes
                // "token=a+b". String.valueOf turns a null value into "null". HashMap order is not
                // fixed, so the order of pairs can vary.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each allow 10 seconds. A timeout throws, is caught below, and
            // yields null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // setDoOutput(true) is required before getOutputStream can be used to send the form
            // body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The body is complete once the stream closes. getResponseCode then waits for the
            // server's reply.
            out.close();
            // Any status but 200, including other 2xx codes, gives the same null as a network
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response names.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
