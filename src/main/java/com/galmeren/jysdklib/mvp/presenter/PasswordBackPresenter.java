/*
 * Declares passwordBack, which takes a phone, an sms value, a token and a Context, with results
 * going to a PasswordBackView.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;

public interface PasswordBackPresenter extends BasePresenter<PasswordBackView> {
    void passwordBack(String phone, String sms, String token, Context context);

}
