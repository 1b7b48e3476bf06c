/*
 * Declares phoneRegister, which takes a phone, an sms value, a token and a Context, reporting to
 * an EditPwdView.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.EditPwdView;

public interface EditPwdPresenter extends BasePresenter<EditPwdView> {
    void phoneRegister(String phone, String sms, String token, Context context);
}
