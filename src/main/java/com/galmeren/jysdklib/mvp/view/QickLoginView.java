/*
 * Callbacks for the outcome of a one-step register-and-login request, each given a code and a
 * message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface QickLoginView extends BaseView {
    //快速注册登录成功
    void qickLoginSuccess(String code, String msg);

    //快速注册登录失败
    void qickLoginFailed(String code, String msg);
}
