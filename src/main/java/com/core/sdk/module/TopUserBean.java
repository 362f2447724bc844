/*
 * A getter-only model of a user reply. TopManagerHelp.onLoginSuccess parses it, passes it to
 * TopManager.saveUserToken, and stores username mapped to password as login info.
 */
package com.core.sdk.module;

import java.util.List;

/**
 * 登录、自动登录与实名认证接口返回的用户。
 */
public class TopUserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;
        private String userid;
        private String username;
        private String password;
        private String token;
        private String sign;
        /**
         * timestamp is a long, so an unset value reads as 0.
         */
        private long timestamp;
        /**
         * resetflag, isauth and isbindphone are ints that read 0 when unset. TopToken holds
         * resetflag and isauth as Strings, so copying them across needs a conversion.
         */
        private int resetflag;
        private int isauth;
        private int isbindphone;
        /**
         * authtype is a String here, like TopToken's field of the same name.
         */
        private String authtype;
        /**
         * auth is a list of AuthBean entries, each with a status and a popupnum. It stays null
         * when the reply has no list.
         */
        private List<AuthBean> auth;

        public String getOpenid() {
            return openid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getResetflag() {
            return resetflag;
        }

        public int getIsauth() {
            return isauth;
        }

        public int getIsbindphone() {
            return isbindphone;
        }

        public String getAuthtype() {
            return authtype;
        }

        public List<AuthBean> getAuth() {
            return auth;
        }

        public static class AuthBean {
            private int status;
            private int popupnum;

            public int getStatus() {
                return status;
            }

            public int getPopupnum() {
                return popupnum;
            }
        }
    }
}
