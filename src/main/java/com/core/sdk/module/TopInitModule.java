/*
 * A getter-only model of the init reply. TopManagerHelp.checkVerison compares data.version with
 * the app's versionCode and opens data.url when the server's version is newer.
 */
package com.core.sdk.module;

import java.util.List;

/**
 * 初始化接口的返回：版本、公告与可用的支付方式。
 */
public class TopInitModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An unset version stays 0. That is never greater than a non-negative versionCode, so it
         * leads to no update prompt.
         */
        private int version;
        private String url;
        private NoticeBean notice;
        private List<PaylistBean> paylist;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public List<PaylistBean> getPaylist() {
            return paylist;
        }

        public static class NoticeBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class PaylistBean {
            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
