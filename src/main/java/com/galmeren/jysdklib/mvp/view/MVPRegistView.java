/*
 * View callbacks for a registration result, each given a code and message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface MVPRegistView extends BaseView {
    //注册成功
    void registSuccess(String code, String msg);

    //注册失败
    void registFailed(String code, String msg);
}
