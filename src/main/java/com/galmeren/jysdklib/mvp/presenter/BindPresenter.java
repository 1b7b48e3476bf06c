/*
 * Declares the contract for binding a phone number with an sms value and token, with results going
 * to a BindView.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.BindView;

public interface BindPresenter extends BasePresenter<BindView> {
    void bindPhone(String phone, String sms, String token, Context context);
}
