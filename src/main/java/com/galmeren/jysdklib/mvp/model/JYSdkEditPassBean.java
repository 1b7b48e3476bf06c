/*
 * With no setters, its fields stay null unless a JSON parser fills them reflectively.
 */
package com.galmeren.jysdklib.mvp.model;

/**
 * 用户中心页面修改密码后传回的账号和新密码: {username, password}
 */
public class JYSdkEditPassBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
