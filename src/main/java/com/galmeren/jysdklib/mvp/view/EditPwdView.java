/*
 * View callbacks for a password change result, each given a code and message.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface EditPwdView extends BaseView {
    //修改密码成功
    void editSuccess(String code, String msg);

    //修改密码失败
    void editFailed(String code, String msg);
}
