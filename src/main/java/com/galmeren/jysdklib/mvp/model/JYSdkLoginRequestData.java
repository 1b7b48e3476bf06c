/*
 * Holds the values for one login request: a user name and password, or a user id and token. The
 * setters return this so they can be chained. Every field starts as null until it is set.
 */
package com.galmeren.jysdklib.mvp.model;

public class JYSdkLoginRequestData {
    private String userName;
    private String passWord;
    private String user_id;
    private String token;

    public String getUserName() {
        return userName;
    }

    public JYSdkLoginRequestData setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassWord() {
        return passWord;
    }

    public JYSdkLoginRequestData setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public String getUser_id() {
        return user_id;
    }

    public JYSdkLoginRequestData setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public String getToken() {
        return token;
    }

    public JYSdkLoginRequestData setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The token field is printed under the label sdk_token, not token. Keep this in mind when
     * matching log output to fields.
     */
    @Override
    public String toString() {
        return "JYSdkLoginRequestData [userName=" + userName + ", passWord=" + passWord +
                ",user_id=" + user_id + ", sdk_token=" + token + "]";
    }
}
