/*
 * Holds the parsed reply of the timeout check: a status code plus a data object with real-name
 * flag, timeout, age and message. Getters only, so only the JSON parser fills the fields, and data
 * is null when the reply has none.
 */
package com.galmeren.addiction.bean;

/**
 * timeout_check 接口返回
 */
public class OnlinereportBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int real_name_auth;
        private int timeout;
        private int age;
        private String msg;

        public int getReal_name_auth() {
            return real_name_auth;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getAge() {
            return age;
        }

        public String getMsg() {
            return msg;
        }
    }
}
