/*
 * View callbacks for a login result, each given a code and message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface MVPLoginView extends BaseView {
    //登录成功
    void loginSuccess(String code, String msg);

    //登录失败
    void loginFailed(String code, String msg);
}
