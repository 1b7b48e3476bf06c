/*
 * Parsed reply of the request for a payment address. Getters only; getData(), and with it the URL,
 * is null when the reply has no data.
 */
package com.galmeren.jypaylib.bean;

/**
 * 获取支付地址返回: {code, message, data:{url}}
 */
public class PayBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
