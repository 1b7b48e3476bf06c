/*
 * View callbacks for a real-name check result, each given a code and message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface EditIdCheckView extends BaseView {
    //实名认证成功, msg 为接口返回的 JSON
    void IdCheckSuccess(String code, String msg);

    //实名认证失败
    void IdCheckFailed(String code, String msg);
}
