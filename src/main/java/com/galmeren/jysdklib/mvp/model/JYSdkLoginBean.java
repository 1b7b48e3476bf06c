/*
 * Gson model of login and registration replies, read by CallbackManager and RegistPresenterImp.
 * Missing keys leave ints at 0 and strings and data at null.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 登录/注册接口返回: {code, message, data:{user_id, user_name, nick_name, access_token, oauth_token,
 * is_adult, is_real_name_auth, email, mobile_phone}}
 */
public class JYSdkLoginBean {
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
        /**
         * Numeric id. Callers turn it into text with "" + id before putting it in a Bundle.
         */
        private int user_id;
        private String user_name;
        private String nick_name;
        /**
         * Stored as JYSDKConfig.Token on success, then given to IdCheckDialog through setUseData.
         */
        private String access_token;
        private String oauth_token;
        private int is_adult;
        /**
         * 0 means not verified, and showIdCheckDialog only opens its dialog on 0. handleLogin
         * copies this value into JYSDKConfig.IS_REAL_NAME_AUTH.
         */
        private int is_real_name_auth;
        private String email;
        private String mobile_phone;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getOauth_token() {
            return oauth_token;
        }

        public int getIs_adult() {
            return is_adult;
        }

        public int getIs_real_name_auth() {
            return is_real_name_auth;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }
    }
}
