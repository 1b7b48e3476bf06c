/*
 * Callbacks through which a password recovery request reports success or failure, each with a code
 * and a message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface PasswordBackView extends BaseView {
    //找回密码成功
    void passwordBackSuccess(String code, String msg);
    //找回密码失败
    void passwordBackFailed(String code, String msg);
}
