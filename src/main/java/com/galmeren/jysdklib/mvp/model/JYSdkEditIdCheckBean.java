/*
 * Filled from JSON by field name. Absent keys leave the Java defaults (0 or null), so getData() is
 * null when data is missing.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 实名认证返回: {code, message, data:{real_name_auth, age}}
 */
public class JYSdkEditIdCheckBean {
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
        private int real_name_auth;
        private int age;

        public int getReal_name_auth() {
            return real_name_auth;
        }

        public int getAge() {
            return age;
        }
    }
}
