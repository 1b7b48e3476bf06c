package com.galmeren.jysdklib.mvp.model;

/**
 * 账号注册请求: account and the plain password the player typed.
 */
public class JYSdkRegisterRequestData {
    private final String account;
    private final String password;

    /**
     * The password is kept plain here. regist hashes it only for the request it sends.
     */
    public JYSdkRegisterRequestData(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
