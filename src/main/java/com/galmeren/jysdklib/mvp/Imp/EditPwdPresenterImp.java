/*
 * Registers a new account by phone number and logs it straight in. phoneRegister hashes the
 * password with MD5 and sends phone, hash and code in a signed request. On a zero reply code it
 * notifies the attached view, saves the account through UserAccountManager.parseSuccessLogin with
 * the plain password, and sets JYSDKConfig.IS_BIND_PHONE to 0. Other codes and transport failures
 * show a toast. Every parsed reply, success or not, then goes to CallbackManager.handleLogin.
 * attachView casts the given EditPwdView to MVPLoginView, so the attached object must implement
 * both types.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.presenter.EditPwdPresenter;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.EditPwdView;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class EditPwdPresenterImp implements EditPwdPresenter {
    private MVPLoginView phoneLoginView;




    @Override
    public void attachView(EditPwdView editPwdView) {
        // Throws ClassCastException if the view passed in does not also implement MVPLoginView.
        this.phoneLoginView = (MVPLoginView)editPwdView;
    }

    @Override
    public void detachView() {
        // Clearing the view here is why the success path checks it for null before using it.
        this.phoneLoginView = null;
    }

    @Override
    public void phoneRegister(String phonenum, String password, String code, final Context context) {
        phoneRegisterMethod(context,HttpUrlConstants.URL_SDK_PHONE_REGISTER, phonenum, password, code);
    }

    private void phoneRegisterMethod(final Context context,String url,
                                     final String phonenum, final String password,
                                     String code) {
        // The digest is lowercased before sending, so its case does not depend on what MD5Util
        // returns.
        String mdd5Bef = MD5Util.encode(password);
        final String password_MD5_encryption = mdd5Bef.toLowerCase();
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phone", phonenum);
        // Only the hash is sent. The plain password stays in scope for saving the account after
        // success.
        paramMap.put("password", password_MD5_encryption);
        paramMap.put("code", code);
        sortedMap.put("params", paramMap);
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        JYLogUtil.d("===== phoneRegister Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                JYLogUtil.d("===== phoneRegister Response :" + result);
                // The branch uses the code HandleResponse reads from the raw text. The bean is
                // parsed only for account data and the message.
                int code = HandleResponse.handleCode(result);
                final JYSdkLoginBean jYSdkLoginBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);
                if (code == 0) {
                    // The screen may have been left, and its view detached, meanwhile.
                    if (phoneLoginView != null) {
                        phoneLoginView.loginSuccess("登录成功", result);
                    }
                    // The plain password, not the hash, is saved, with isRegister true. The login
                    // paths in LoginPresenterImp pass false here instead.
                    registerSuccess(context, jYSdkLoginBean, phonenum, password,  true, result);
                    JYSDKConfig.IS_BIND_PHONE = 0;

                } else {
                    registerFailure(context, jYSdkLoginBean.getMessage());
                }

                // This runs for both branches of a parsed reply, so CallbackManager sees refusals
                // as well as successes. Transport failures below never reach it.
                CallbackManager.handleLogin(jYSdkLoginBean);

            }

            @Override
            public void requestFailure(String code, IOException e) {
                JYLogUtil.d("phoneRegister requestFailure: " + code);
                // The error code string itself is shown as the toast message.
                registerFailure(context, code);
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                JYLogUtil.d("phoneRegister requestNoConnect: " + code);
                registerFailure(context, code);
            }
        });
    }

    // 手机快速注册成功
    private void registerSuccess(Context context, final JYSdkLoginBean jYSdkLoginBean,
            final String phonenum, final String password, final boolean isRegister, 
                                 final String result) {
        // This only forwards to parseSuccessLogin. The result argument is not used.
        UserAccountManager.parseSuccessLogin(context, jYSdkLoginBean, phonenum, password, isRegister);
    }
    
    // 手机快速注册失败
    private void registerFailure(Context context,
                                 CharSequence message) {
        ToastUtil.showLongHideSoftInput(context, message);

    }

}
