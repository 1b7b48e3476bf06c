package com.galmeren.jysdklib.mvp.model;

/**
 * 客服信息返回: {code, message, data:{oa, qq, tel, online_service}}; an empty value hides its row,
 * online_service 1 shows the online service.
 */
public class CustomerServiceBean {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson leaves a missing string null and a missing online_service 0, and 0 hides the online
     * service.
     */
    public static class DataBean {
        private String oa;
        private String qq;
        private String tel;
        private int online_service;

        public String getOa() {
            return oa;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }

        public int getOnline_service() {
            return online_service;
        }
    }
}
