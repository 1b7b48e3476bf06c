package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;
import android.widget.TextView;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

/**
 * Presenter for a VerificationCodeView; sending an SMS code is the only call it adds.
 */
public interface VerificationCodePresenter extends BasePresenter<VerificationCodeView> {
    /**
     * Sends an SMS code of the given SmsType tag to the phone; the button counts down meanwhile.
     */
    void getCode(TextView btn, String phone, String tag, Context context);
}
