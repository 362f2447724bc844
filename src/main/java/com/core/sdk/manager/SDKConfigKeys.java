/*
 * SDKManager and TopSDKModule read context, handler, host, ids and debug by these keys.
 */
package com.core.sdk.manager;

/**
 * SDKConfigurator中配置表的键，名字即为读出失败时的提示。
 */
public enum SDKConfigKeys {
    CONGIG_READY,
    HANDLER,
    API_HOES,
    GAME_ID,
    PACKET_ID,
    DEBUG,
    APPLICATION_CONTEXT
}
