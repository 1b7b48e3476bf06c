/*
 * Parsed reply of the pay-status query, with getters only. When the reply has no data object,
 * getData() returns null, so callers must check it before reading pay_status.
 */
package com.galmeren.jypaylib.bean;

/**
 * 支付状态查询返回: {code, message, data:{pay_status, product_price}}; pay_status 1 = 已支付.
 */
public class CheckPayBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pay_status;
        private String product_price;

        public int getPay_status() {
            return pay_status;
        }

        public String getProduct_price() {
            return product_price;
        }
    }
}
