/*
 * Declares the login variants a presenter bound to an MVPLoginView must offer. These are
 * credential login, guest login, open login with an author id, phone and SMS-code login, and token
 * login. Each variant takes a Context.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;

public interface LoginPresenter extends BasePresenter<MVPLoginView> {


    void login(JYSdkLoginRequestData requestData, Context mContext);

    void guestLogin(Context mContext);

    void openLogin(String username, String password, String authorId,Context mContext);

    void phoneLogin(String mPhoneNumber, String smsCode, Context mContext);

    /**
     * Takes the same request type as login. Its JYSdkLoginRequestData can therefore carry user_id
     * and token instead of a name and password.
     */
    void tokenLogin(JYSdkLoginRequestData requestData, Context mContext);

}
