/*
 * Runs a one-tap trial login: it asks RegistPresenterImp for a random account and password, then
 * posts them with a signed request to the registration endpoint. On a zero response code it
 * notifies the view, stores the account through UserAccountManager and opens SdkScreenshotActivity
 * with the credentials; otherwise it shows the server message as a toast. Whenever the server
 * answers, the parsed result is passed to CallbackManager.handleLogin in both branches. The random
 * credentials are kept in fields between the fetch and the response, and the response callbacks
 * null-check the view, so detachView may run while a request is in flight.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.presenter.QuickLoginPresenter;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.QickLoginView;
import com.galmeren.jysdklib.ui.activity.SdkScreenshotActivity;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class QuickLoginPresenterImp implements QuickLoginPresenter {

    /**
     * This field is set by attachView and cleared by detachView, and may be null when a response
     * arrives.
     */
    private QickLoginView mQickLoginView;
    Activity activity;
    /**
     * Both fields are written in quickLogin's callback and read again when the registration
     * response arrives, to save the account.
     */
    private String randomAccount;//注册所用到的随机账号
    private String randomPasswd;//注册所用到的随机密码

    /**
     * 一键试玩登录
     */
    public QuickLoginPresenterImp(Activity activity) {

        // The activity serves as the request context and also starts the screenshot screen.
        this.activity = activity;

    }

    @Override
    public void quickLogin() {
        // 获取随机账密码
        new RegistPresenterImp(activity).getRandomUserPasswd(new JYGCallback<Map<String, String>>() {

            @Override
            public void callback(int responseCode, Map<String, String> response) {
                // Both keys must be present and non-empty; otherwise the callback does nothing, so
                // no request is sent and the view is not told. The responseCode argument is not
                // checked.
                if (response.containsKey("randomAccount") && !response.get("randomAccount").isEmpty() && response.containsKey("randomPasswd") && !response.get("randomPasswd").isEmpty()) {
                    randomAccount = response.get("randomAccount");
                    randomPasswd = response.get("randomPasswd");
                    // The registration endpoint is passed as the URL, so the random account is
                    // sent to be registered.
                    quickLoginMethod(HttpUrlConstants.URL_SDK_REG, randomAccount, randomPasswd, activity);

                }
            }
        });
    }


    private void quickLoginMethod(String quickLogin_url, final String username, final String password,
                                  final Context context) {
        // 判断登录账号密码是否合法
        if (EmptyUtils.isEmpty(username) | EmptyUtils.isEmpty(password)) {
            mQickLoginView.qickLoginFailed("\u6ce8\u518c\u5931\u8d25", "");
            LogUtil.d("=======" + getClass().getName() + ": Account number or password not available ");
            return;
        }
        // 使用MD5加密-小写
        String encryption = MD5Util.encode(password).toLowerCase();
        SortedMap<String, Object> mMapParam = ParamHelper.mapParam();
        // The TreeMap puts password before username, giving the nested map a fixed key order for
        // the sign.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("username", username);
        params.put("password", encryption);
        mMapParam.put("params", params);
        /* 生成sign */
        String sign = ParamHelper.createSign("UTF-8", mMapParam);
        mMapParam.put("sign", sign);
        // 参数中含密码，只输出键名
        JYLogUtil.d("===== quickLogin Param: " + mMapParam.keySet());
        HttpRequestUtil.okPostJsonRequest(quickLogin_url, mMapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== quickLogin Response : " + result);
                int handleCode = HandleResponse.handleCode(result);
                // The body is parsed before the code is checked, because both branches and the
                // game callback need the bean; on failure its message is shown as a toast.
                JYSdkLoginBean registBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);
                // The screen may have been left, and the view detached, meanwhile; the account is
                // still saved and the game told.
                if (handleCode == 0) {
                    if (mQickLoginView != null) {
                        mQickLoginView.qickLoginSuccess("\u767b\u5f55\u6210\u529f", result);
                    }
                    //保存成功试玩账号
                    UserAccountManager.parseSuccessLogin(context, registBean, randomAccount, randomPasswd, false);
                    //跳转截图界面
                    Intent intent = new Intent(activity, SdkScreenshotActivity.class);
                    // The plain password, not its hash, goes into the intent together with the raw
                    // response.
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("result", result);
                    activity.startActivity(intent);
                } else {
                    if (mQickLoginView != null) {
                        mQickLoginView.qickLoginFailed("\u4e00\u952e\u8bd5\u73a9\u5931\u8d25\u8bf7\u91cd\u65b0\u518d\u8bd5~", result);
                    }
                    ToastUtil.showLongHideSoftInput(context, registBean.getMessage());
                }
                //返回消息给游戏接口
                CallbackManager.handleLogin(registBean);
            }

            @Override
            public void requestFailure(String error, IOException e) {
                JYLogUtil.d("=========quickLogin requestFailure: " + error);
                if (mQickLoginView != null) {
                    mQickLoginView.qickLoginFailed("\u4e00\u952e\u8bd5\u73a9\u5931\u8d25\u8bf7\u91cd\u65b0\u518d\u8bd5~", error);
                }
            }

            @Override
            public void requestNoConnect(String msgType, String error) {
                JYLogUtil.d("=========quickLogin requestNoConnect: " + msgType);
                // A missing connection is handled as a failure, with the message type passed as
                // the error text and no exception.
                requestFailure(msgType, null);
            }
        });
    }

    @Override
    public void attachView(QickLoginView qickLoginView) {
        mQickLoginView = qickLoginView;
    }

    @Override
    public void detachView() {
        mQickLoginView = null;
    }
}
