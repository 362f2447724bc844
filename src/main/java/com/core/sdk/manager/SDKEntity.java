/*
 * These string constants serve as intent extra names and stored keys. TopSDKActivity reads
 * KEY_DATA from its intent, and autologin reads the saved KEY_TOKEN.
 */
package com.core.sdk.manager;

/**
 * Bundle、Intent与本地存储使用的键。
 */
public class SDKEntity {
    public static final String KEY_DATA = "key_data";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_EXT = "key_ext";
    public static final String KEY_EXT2 = "key_ext2";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_NAME_PW = "key_name_pw";
    public static final String KEY_LOGIN_INFO = "key_login_info";
}
