/*
 * Callbacks for a verification code request: one while the countdown runs, one when it ends, and
 * success or failure with a code and a message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface VerificationCodeView extends BaseView {
    //倒计时中
    void codeTiming();

    //倒计时结束恢复
    void codeRecovery();

    //验证码获取成功
    void getCodeSuccess(String code, String msg);

    //验证码获取失败
    void getCodeFailed(String errorCode, String errMsg);
}
