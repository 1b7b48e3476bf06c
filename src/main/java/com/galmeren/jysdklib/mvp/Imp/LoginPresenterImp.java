/*
 * Drives the login screens. Guest, username/password, token and phone-code logins each post a
 * signed request. Password and phone logins tell the attached MVPLoginView the outcome, save the
 * account through UserAccountManager.parseSuccessLogin on code 0, and pass every parsed reply to
 * CallbackManager.handleLogin. Token login instead stores the new token and shows an account
 * popup. Guest login delegates to QuickLoginPresenterImp through an adapter that forwards to this
 * view. Every reply callback that uses the view first checks it for null, since detachView may
 * have run before the reply arrives.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypluginlib.openapi.JYPluginLogic;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.PopUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.presenter.LoginPresenter;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.QickLoginView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoginPresenterImp implements LoginPresenter {
    private MVPLoginView mvpLoginView;
    /**
     * Holds the trimmed input of the last login call. loginMethod gets the same values as
     * arguments and does not read these fields.
     */
    private String userName = "";
    private String passWord = "";

    @Override
    public void attachView(MVPLoginView mvpLoginView) {
        this.mvpLoginView = mvpLoginView;
    }

    @Override
    public void detachView() {
        this.mvpLoginView = null;
    }

    @Override
    public void guestLogin(Context context) {
        // 游客登录 (JYSDKConfig.QUICK_LOGIN 1): the account-less quick registration, reported to this view
        QuickLoginPresenterImp quickLoginPresenterImp = new QuickLoginPresenterImp((Activity) context);
        // The adapter is attached before quickLogin runs, so every answer has somewhere to go. The
        // context given to guestLogin must be an Activity, or the cast above throws.
        quickLoginPresenterImp.attachView(new QickLoginView() {
            // The login screen may be gone by the time the answer comes.
            @Override
            public void qickLoginSuccess(String code, String msg) {
                if (mvpLoginView != null) {
                    mvpLoginView.loginSuccess(code, msg);
                }
            }

            @Override
            public void qickLoginFailed(String code, String msg) {
                if (mvpLoginView != null) {
                    mvpLoginView.loginFailed(code, msg);
                }
            }

            @Override
            public void showAppInfo(String code, String msg) {
                if (mvpLoginView != null) {
                    mvpLoginView.showAppInfo(code, msg);
                }
            }
        });
        quickLoginPresenterImp.quickLogin();
    }

    @Override
    public void login(JYSdkLoginRequestData requestData, Context context) {
        // Surrounding spaces are dropped before the emptiness check. For example, a password of "
        // " counts as empty and no request is sent.
        userName = requestData.getUserName().toString().trim();
        passWord = requestData.getPassWord().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            // This path runs before any request, with no null check, so a view must be attached
            // before login is called.
            mvpLoginView.showAppInfo("", "帐号或密码输入为空");
        } else {
            // 验证
            loginMethod(context, HttpUrlConstants.URL_SDK_LOGIN, userName, passWord);
        }
    }
    
    @Override
    public void tokenLogin(final JYSdkLoginRequestData user, final Context context) {
        tokenLoginMethod(context, HttpUrlConstants.URL_SDK_TOKEN_LOGIN, user);
    }

    @Override
    public void phoneLogin(String phone, String code, Context context) {
        PhoneLoginMethod(HttpUrlConstants.URL_SDK_PHONE_LOGIN, phone, code, context);
    }

    private void tokenLoginMethod(final Context context, String url, final JYSdkLoginRequestData user) {
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        // Token login sends only the stored token and user id, with no password.
        paramMap.put("access_token", user.getToken());
        paramMap.put("user_id", user.getUser_id());
        sortedMap.put("params", paramMap);
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        JYLogUtil.d("tokenLogin Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                JYLogUtil.d("tokenLogin Response : " + result);

                // The code from HandleResponse picks the branch, while the bean supplies the user
                // name's popup data and the new token.
                final int code = HandleResponse.handleCode(result);
                final JYSdkLoginBean jYSdkLoginBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);
                if (code == 0) {
                    // handleTokenLoginUI only schedules the popup, so JYSDKConfig.Token is
                    // replaced with the reply's token before the popup appears.
                    handleTokenLoginUI(context,user.getUserName(),result, jYSdkLoginBean);
                    JYSDKConfig.Token = jYSdkLoginBean.getData().getAccess_token();
                }
                // This runs for any parsed reply, including non-zero codes. The two failure
                // callbacks below only log, reaching neither a view nor CallbackManager.
                CallbackManager.handleLogin(jYSdkLoginBean);
            }

            @Override
            public void requestFailure(String code, IOException e) {
                JYLogUtil.d("tokenLogin requestFailure: " + code);
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                JYLogUtil.d("tokenLogin requestNoConnect: " + code);
            }
        });
    }
    
    private void handleTokenLoginUI(final Context context,final String username,String result,JYSdkLoginBean jYSdkLoginBean){
        // The Handler uses the main looper, so the popup is built on the UI thread whichever
        // thread delivers the reply, 500 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // The context must be an Activity for PopUtil, and the popup shows the user
                    // name passed in.
                    PopUtil popUtil = PopUtil.get((Activity) context);
                    popUtil.showHasButton(username, new PopUtil.PopOnCall() {
                        @Override
                        public void onClick(View view) {
                            // The button switches accounts in a fixed order: it logs out through
                            // JYPluginLogic, starts a fresh login through GameSdkLogic, then
                            // closes the popup.
                            JYPluginLogic.getInstance().logout(context,null);
                            GameSdkLogic.getInstance().login(context);
                            popUtil.dismiss();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                
                

            }
        }, 500);
    }
    // 手机快速登录
    private void PhoneLoginMethod(String url, final String phone, String code, final Context context) {
        LogUtil.d("PhoneLoginMethod user data: phone :" + phone + " code: " + code);
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        // A phone login sends only the phone and the verification code, signed like the other
        // requests.
        paramMap.put("phone", phone);
        paramMap.put("code", code);
        sortedMap.put("params", paramMap);
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        LogUtil.d("PhoneLoginMethod Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LogUtil.d("PhoneLoginMethod" + result);
                final JYSdkLoginBean jYSdkLoginBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);

                // The phone is the account here; a phone login has no password to save.
                if (jYSdkLoginBean.getCode() == 0) {
                    if (mvpLoginView != null) {
                        mvpLoginView.loginSuccess("登录成功", result);
                    }
                    UserAccountManager.parseSuccessLogin(context, jYSdkLoginBean, phone, "", false);
                } else if (mvpLoginView != null) {
                    // On refusal the server's message replaces the fixed title, and the raw reply
                    // is still the second argument.
                    mvpLoginView.loginFailed(jYSdkLoginBean.getMessage(), result);

                }

                // Both successes and refusals reach CallbackManager, matching the password login
                // below.
                CallbackManager.handleLogin(jYSdkLoginBean);



            }

            @Override
            public void requestFailure(String code, IOException e) {
                if (mvpLoginView != null) {
                    // Transport failures carry the fixed failure title plus the error code string.
                    mvpLoginView.loginFailed("登录失败", code);
                }
            }

            @Override
            public void requestNoConnect(String e, String nocontent) {
                // No connection reuses the transport-failure path, passing a null exception.
                requestFailure(e, null);
            }
        });
    }

    // 普通登录
    private void loginMethod(final Context context, String url, final String userName, final String passWord) {
        LogUtil.d("loginMethod user data: userName :" + userName);
        // The hash is lowercased for sending, while the plain password is kept for saving the
        // account after success.
        String mdd5Bef = MD5Util.encode(passWord);
        final String password_MD5_encryption = mdd5Bef.toLowerCase();
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        // Unlike the phone paths, this request sends "username" and the hashed "password", with no
        // code.
        paramMap.put("username", userName);
        paramMap.put("password", password_MD5_encryption);
        sortedMap.put("params", paramMap);
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        LogUtil.d("loginMethod Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LogUtil.d("loginMethod" + result);
                final JYSdkLoginBean jYSdkLoginBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);

                // The login screen may have been closed, and its view detached, meanwhile; the
                // login is still saved and reported.
                if (jYSdkLoginBean.getCode() == 0) {
                    if (mvpLoginView != null) {
                        mvpLoginView.loginSuccess("登录成功", result);
                    }
                    // The trimmed plain password is saved with isRegister false, unlike phone
                    // registration, which passes true.
                    UserAccountManager.parseSuccessLogin(context, jYSdkLoginBean, userName, passWord, false);
                } else if (mvpLoginView != null) {
                    mvpLoginView.loginFailed(jYSdkLoginBean.getMessage(), result);

                }

                // This runs for every parsed reply whether or not a view is attached, so the login
                // is reported even after the screen closed.
                CallbackManager.handleLogin(jYSdkLoginBean);
            }

            @Override
            public void requestFailure(String code, IOException e) {
                if (mvpLoginView != null) {
                    mvpLoginView.loginFailed("登录失败", code);
                }
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                // A lost connection gives the same loginFailed call as an IO failure, with the
                // code string and no exception.
                requestFailure(code, null);
            }
        });
    }

    @Override
    public void openLogin(String type, String openid, String token, Context context) {

    }
}
