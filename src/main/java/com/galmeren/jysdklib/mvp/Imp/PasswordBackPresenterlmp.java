/*
 * Resets a password by sending a phone number, the MD5 hash of the new password and a verification
 * code to the forget-password endpoint, then reports the outcome to the attached view. A view must
 * be attached with attachView before passwordBack runs, because both the success and failure
 * callbacks call it directly, and detachView clears it. The extra passwordBackSuccess method hands
 * a login result to UserAccountManager and is not called by passwordBack.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.presenter.PasswordBackPresenter;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class PasswordBackPresenterlmp implements PasswordBackPresenter {

    PasswordBackView mPasswordBackView;


    @Override
    public void passwordBack(String phone, String newPassword, String dynamicpwd, final Context context) {
        // 使用MD5加密-小写
        final String encryption = MD5Util.encode(newPassword).toLowerCase();
        SortedMap<String, Object> mMapParam = ParamHelper.mapParam();
        // The TreeMap keeps the inner fields in key order (code, password, phone), so the nested
        // map has a fixed order when the sign is built.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("password", encryption);
        params.put("code", dynamicpwd);
        mMapParam.put("params", params);
        /** 生成sign */
        String sign = ParamHelper.createSign("UTF-8", mMapParam);
        mMapParam.put("sign", sign);
        // 参数中含密码与验证码，只输出键名
        JYLogUtil.d(" passwordBack Param: " + mMapParam.keySet());
        String changepassword_url = HttpUrlConstants.URL_SDK_FORGET_PWD;
        HttpRequestUtil.okPostJsonRequest(changepassword_url, mMapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("passwordBack Response :" + result);
                // Only a code of 0 counts as success; any other value reaches the view as a
                // failure, along with the raw response body.
                int handleCode = HandleResponse.handleCode(result);
                if (handleCode == 0) {
                    //密码找回成功
                    mPasswordBackView.passwordBackSuccess("\u5bc6\u7801\u627e\u56de\u6210\u529f", result);
                } else {
                    //密码找回失败
                    mPasswordBackView.passwordBackFailed("\u5bc6\u7801\u627e\u56de\u5931\u8d25", result);
                }
            }

            @Override
            public void requestFailure(String error, IOException e) {
                JYLogUtil.d("passwordBack requestFailure: " + error);
                // Transport failures reach the view through the same failed path, with the error
                // text given where a response body would be.
                mPasswordBackView.passwordBackFailed("\u5bc6\u7801\u627e\u56de\u5931\u8d25", error);
            }

            @Override
            public void requestNoConnect(String msgType, String error) {
                // This path only logs the message type and makes no view callback.
                JYLogUtil.d("passwordBack requestNoConnect: " + msgType);
            }
        });
    }

    @Override
    public void attachView(PasswordBackView passwordBackView) {
        mPasswordBackView = passwordBackView;
    }

    @Override
    public void detachView() {
        mPasswordBackView = null;
    }

    /**
     * This method is not part of the reset flow, and its msg argument is not used.
     */
    public void passwordBackSuccess(Context context, JYSdkLoginBean loginBean, String username, String password,boolean isGuest,String msg) {
        // 登录成功并校验返回信息
        UserAccountManager.parseSuccessLogin(context, loginBean, username, password, isGuest);
    }

}
