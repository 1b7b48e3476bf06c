/*
 * Declares the editIdCheck call, which takes a phone, an sms value, a token and a Context, with
 * results reported to an EditIdCheckView.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

public interface EditIdCheckPresenter extends BasePresenter<EditIdCheckView> {
    void editIdCheck(String phone, String sms, String token, Context context);



}
