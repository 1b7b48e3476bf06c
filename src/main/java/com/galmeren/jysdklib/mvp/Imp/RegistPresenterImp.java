/*
 * Presenter for the registration screen. It asks the server for a random account and password, and
 * it registers an account by posting the username with an MD5 hash of the password. On a
 * successful registration it tells the attached view, saves the login through UserAccountManager
 * and opens SdkScreenshotActivity. Every reply that parses, including failed codes, is also passed
 * to CallbackManager.handleLogin.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.model.JYSdkRegisterRequestData;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;
import com.galmeren.jysdklib.ui.activity.SdkScreenshotActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 账号注册: a random account from the server (user/random, answered as data.username and
 * data.password), and registration by account and password (user/reg).
 */
public class RegistPresenterImp implements BasePresenter<MVPRegistView> {
    private final Activity activity;
    /**
     * Set by attachView and cleared by detachView. regist's callbacks call it, so a view must be
     * attached when a reply arrives.
     */
    private MVPRegistView mRegistView;

    public RegistPresenterImp(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void attachView(MVPRegistView view) {
        mRegistView = view;
    }

    @Override
    public void detachView() {
        mRegistView = null;
    }

    /**
     * Calls back with the keys randomAccount and randomPasswd, or with an empty map on failure.
     */
    public void getRandomUserPasswd(final JYGCallback<Map<String, String>> callback) {
        // This request carries only the base parameters and their sign.
        SortedMap<String, Object> map = ParamHelper.mapParam();
        map.put("sign", ParamHelper.createSign("UTF-8", map));
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_RANDOM, map, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Map<String, String> random = new HashMap<>();
                JSONObject data = new JSONObject(result).optJSONObject("data");
                if (data != null) {
                    random.put("randomAccount", data.optString("username"));
                    random.put("randomPasswd", data.optString("password"));
                }
                // The code is 0 only when the reply has a data object, and a missing username or
                // password then becomes "" through optString. On any failure the map is empty, so
                // callers cannot rely on the keys being present.
                callback.callback(data != null ? 0 : 1, random);
            }

            @Override
            public void requestFailure(String message, IOException e) {
                callback.callback(1, new HashMap<String, String>());
            }

            @Override
            public void requestNoConnect(String message, String detail) {
                callback.callback(1, new HashMap<String, String>());
            }
        });
    }

    public void regist(JYSdkRegisterRequestData data, final Context context) {
        final String username = data.getAccount();
        final String password = data.getPassword();
        SortedMap<String, Object> map = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("username", username);
        // The server receives a lowercase MD5 hex digest. The plain password stays in the final
        // local, which is used for parseSuccessLogin and the Intent extras.
        params.put("password", MD5Util.encode(password).toLowerCase());
        // The nested params map is added before signing, so it is part of the map that createSign
        // receives.
        map.put("params", params);
        map.put("sign", ParamHelper.createSign("UTF-8", map));
        // Only the parameter names are logged, not their values.
        JYLogUtil.d("===== regist Param: " + map.keySet());
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_REG, map, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Parsed with the same bean type as login replies, so handleLogin can take it
                // directly.
                JYSdkLoginBean bean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);
                if (bean.getCode() == 0) {
                    // Order on success: the view is told first, then the account is saved with the
                    // plain password, then the screenshot page starts with the username, password
                    // and raw result as extras.
                    mRegistView.registSuccess("注册成功", result);
                    UserAccountManager.parseSuccessLogin(context, bean, username, password, true);
                    Intent intent = new Intent(activity, SdkScreenshotActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("result", result);
                    activity.startActivity(intent);
                } else {
                    mRegistView.registFailed(bean.getMessage(), result);
                    // Shows the server message as a long toast after hiding the keyboard; if
                    // context is not an Activity, the keyboard is left alone.
                    ToastUtil.showLongHideSoftInput(context, bean.getMessage());
                }
                // Runs in both branches, so the game's login callback also hears about failed
                // registrations, with code 1 and empty tokens.
                CallbackManager.handleLogin(bean);
            }

            @Override
            public void requestFailure(String message, IOException e) {
                // Transport failures pass a fixed failure text with the message as detail, and
                // requestNoConnect passes both strings through. Neither path reaches handleLogin.
                mRegistView.registFailed("注册失败", message);
            }

            @Override
            public void requestNoConnect(String message, String detail) {
                mRegistView.registFailed(message, detail);
            }
        });
    }
}
