/*
 * GameActivity implements this interface and calls login once onResult gives code 1.
 */
package com.core.sdk.platfrom;

/**
 * 游戏接收SDK结果的监听：onResult的code见TopManager，onAuthResult在登录成功时给出用户。
 */
public interface TopCallbackListener {
    void onResult(int code, String msg);

    void onAuthResult(TopToken token);
}
