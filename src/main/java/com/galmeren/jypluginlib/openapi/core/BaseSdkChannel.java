/*
 * Gives channel implementations of IPluginLogic empty defaults for lifecycle and floating-window
 * hooks, plus shared logout, pay and server-login flows. Payment builds a signed order of token,
 * product and role data, posts it through PayOrderManager, and on a code-0 answer passes the
 * server's data object to the subclass's payParam, which starts the channel's own payment.
 * loginToken posts signed device data and the caller's params to the channel login endpoint. On
 * success it stores the access token and login flag in JYSDKConfig's static fields, which pay and
 * logout later read; the rejected, empty and network-error branches clear them.
 */
package com.galmeren.jypluginlib.openapi.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypluginlib.openapi.config.HttpUrlConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.AesEncryptionUtil;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 渠道公用的实现代码
 */
public abstract class BaseSdkChannel implements IPluginLogic {

    /**
     * Sent as "age" in every order; subclasses can overwrite the default "0".
     */
    protected String channel_age = "0";

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed(Context context) {
        return false;
    }

    /**
     * The callback is ignored, so nothing is registered here unless a subclass overrides this.
     */
    @Override
    public void setLogoutCallback(JYGCallback callback) {
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        // Only clears local state and doesn't call the callback; once Token is empty, later orders
        // carry an empty access_token.
        JYSDKConfig.IS_LOGIN = false;
        JYSDKConfig.Token = "";
    }

    @Override
    public void pay(Context context, JYPayParam payParam) {
        // Passes a callback that does nothing, so the caller gets no result from this overload.
        orderParam(context, payParam, new JYGCallback() {
            @Override
            public void callback(int resultCode, Object data) {

            }
        });
    }

    @Override
    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {
        // callback may be null: orderParam checks it before failure calls, but passes it unchecked
        // to payParam on success.
        orderParam(context, payParam, callback);
    }

    @Override
    public void getGameUrl(Context context, JYGCallback callback) {

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void initEnFloating(Context context) {

    }

    @Override
    public void attachEnFloating(Context context) {

    }

    @Override
    public void detachEnFloating(Context context) {

    }

    @Override
    public void exitGame(Context context, JYGCallback callback) {

    }

    @Override
    public void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam roleParam) {

    }

    /**
     * @desp 支付参数
     */
    private void orderParam(Context context, JYPayParam payParam, JYGCallback callback) {

        // Starts from ParamHelper's sorted map and adds params and role as nested TreeMaps, whose
        // keys stay in name order whatever the insertion order.
        SortedMap<String, Object> orderMap = ParamHelper.mapParam();

        SortedMap paramsMap = new TreeMap<>();
        // Token from the last successful loginToken call, or empty after logout or a failed login.
        paramsMap.put("access_token", JYSDKConfig.Token);
        paramsMap.put("cp_order_sn", payParam.getCp_order_sn());
        paramsMap.put("product_id", payParam.getProduct_id());
        paramsMap.put("product_name", payParam.getProduct_name());
        paramsMap.put("product_desc", payParam.getProduct_desc());
        paramsMap.put("product_price", payParam.getProduct_price());
        paramsMap.put("age", channel_age);
        String extension;
        // A null extension becomes an empty string, and the same value goes to both the signed map
        // and the bean so the two agree.
        if (payParam.getExtension() == null) {
            extension = "";
        } else {
            extension = payParam.getExtension();
        }
        paramsMap.put("extension", extension);
        orderMap.put("params", paramsMap);

        SortedMap orderRoleMap = new TreeMap<>();
        orderRoleMap.put("role_id", payParam.getRole_id());
        orderRoleMap.put("role_name", payParam.getRole_name());
        orderRoleMap.put("role_level", payParam.getRole_level());
        orderRoleMap.put("role_server_id", payParam.getRole_server_id());
        orderRoleMap.put("role_server_name", payParam.getRole_server_name());
        orderMap.put("role", orderRoleMap);

        // Signs once params and role are in and before sign itself is added; a field put into
        // orderMap after this line is not part of what createPaySign saw.
        String sign = ParamHelper.createPaySign("UTF-8", orderMap);
        orderMap.put("sign", sign);

        // 和服务端数据对接的bean
        JYPayPluginParam paySdkParam = new JYPayPluginParam();
        // Carries the same values as the signed map, flat rather than split into params and role.
        paySdkParam.setAccess_token(JYSDKConfig.Token);
        paySdkParam.setCp_order_sn(payParam.getCp_order_sn());
        paySdkParam.setProduct_id(payParam.getProduct_id());
        paySdkParam.setProduct_name(payParam.getProduct_name());
        paySdkParam.setProduct_price(payParam.getProduct_price());
        paySdkParam.setProduct_desc(payParam.getProduct_desc());
        paySdkParam.setExtension(extension);
        paySdkParam.setRole_id(payParam.getRole_id());
        paySdkParam.setRole_level(payParam.getRole_level());
        paySdkParam.setRole_name(payParam.getRole_name());
        paySdkParam.setRole_server_id(payParam.getRole_server_id());
        paySdkParam.setRole_server_name(payParam.getRole_server_name());

        // The callback is forwarded to payParam on code 0; a non-zero code or a bad answer calls
        // it back with failure (1). An empty response is dropped.
        PayOrderManager.getInstance().orderParam(context, HttpUrlConfig.SDK_ORDER, orderMap, paySdkParam, new JYGCallback() {
            @Override
            public void callback(int resultCode, Object data) {

                try {
                    // A null or empty response returns without calling callback at all.
                    if (data != null && !data.equals("")) {
                        JSONObject resObj = new JSONObject(data.toString());
                        // A missing or non-numeric code, or a missing message, throws
                        // JSONException, which the catch turns into callback(1, "").
                        int code = resObj.getInt("code");
                        String message = resObj.getString("message");

                        if (code == 0) {
                            JSONObject dataObj = resObj.getJSONObject("data");
                            // For {"code":0,"message":"ok","data":{...}} payParam gets the data
                            // object's JSON text along with the caller's callback.
                            payParam(context, payParam, dataObj.toString(), callback);
                        } else {
                            // The server's message is shown as a short toast and also passed back
                            // with code 1.
                            ToastUtil.showShort(message);
                            if (callback != null) {
                                callback.callback(1, message);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.callback(1, "");
                    }
                }
            }
        });
    }

    /**
     * @desp 调用渠道支付接口. context,orderparam
     */
    protected abstract void payParam(Context context, JYPayParam payParam, String orderParam, JYGCallback callback);

    /**
     * @desp 请求服务端登录
     */
    protected void loginToken(Context context, SortedMap<String, String> params, final JYGCallback jyCallback) {
        // The request body holds device, params and sign alongside whatever ParamHelper.mapParam
        // put in.
        SortedMap<String, Object> commonMap = ParamHelper.mapParam();

        SortedMap<String, String> expandMap = new TreeMap<>();

        expandMap.put("os_type", "android");
        // This LoadConfig is the public tools library's class imported above, not the plugin's own
        // config loader.
        expandMap.put("sdk_version", LoadConfig.JY_SDK_VERSION);
        expandMap.put("device_id", DeviceUtil.getImei());

        commonMap.put("device", expandMap);
        commonMap.put("params", params);

        // Login uses createSign while orders use createPaySign; the sign is computed from the map
        // as it stands, before sign itself is added.
        String sign = ParamHelper.createSign("UTF-8", commonMap);

        commonMap.put("sign", sign);

        // Each branch below ends in exactly one jyCallback call, with 0 only on a code-0 answer;
        // an exception thrown while parsing the success body leaves requestSuccess before
        // jyCallback is reached.
        HttpRequestUtil.okPostJsonRequest(HttpUrlConfig.SDK_CHANNEL_LOGIN, commonMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {

                // the response carries tokens and the password, so it is not logged
                JYLogUtil.d("登录返回");

                // Every outcome fills the same four keys, using empty strings on failure, so
                // callers reading them get a string rather than null.
                Bundle bundle = new Bundle();

                if (data != null && !data.equals("")) {
                    JSONObject resObj = new JSONObject(data);
                    int code = resObj.getInt("code");
                    String message = resObj.getString("message");
                    if (code == 0) {
                        JYSDKConfig.IS_LOGIN = true;

                        JSONObject dataObj = resObj.getJSONObject("data");
                        // The token stored here is what later orders send as access_token and what
                        // logout clears.
                        JYSDKConfig.Token = dataObj.getString("access_token");

                        String oauth_token = dataObj.getString("oauth_token");
                        String uid = dataObj.getString("user_id");
                        String user_name = dataObj.getString("user_name");

                        bundle.putString("oauth_token", oauth_token);
                        bundle.putString("access_token", JYSDKConfig.Token);
                        bundle.putString("uid", uid);
                        // The uid is reported to StaPublic before any callback runs.
                        StaPublic.getInstance().setLoginSuccessBusiness(uid);

                        // The whole response body, not only data, is mapped onto JYSdkLoginBean
                        // with Gson.
                        JYSdkLoginBean jySdkLoginBean = GsonUtils.GsonToBean(data, JYSdkLoginBean.class);

                        // The account is saved through UserAccountManager only when the response
                        // has pwd, after decrypting it with AesEncryptionUtil; without pwd the
                        // flow goes on and nothing is saved.
                        if (dataObj.has("pwd")) {
                            String pwd = AesEncryptionUtil.decrypt(dataObj.getString("pwd"));
                            UserAccountManager.parseSuccessLogin(context, jySdkLoginBean, user_name, pwd, false);
                        }

                        bundle.putString("message", message);

                        // The global notice callback, if set, gets code 0 and the bean before the
                        // caller's callback gets the bundle.
                        if (CallbackManager.noticeCallBack != null) {
                            CallbackManager.noticeCallBack.callback(0, jySdkLoginBean);
                        }

                        // code is 0 on this branch, so the caller sees 0.
                        jyCallback.callback(code, bundle);
                    } else {
                        // A non-zero server code is reported as 1, with the server's message kept
                        // in the bundle.
                        bundle.putString("oauth_token", "");
                        bundle.putString("access_token", "");
                        bundle.putString("uid", "");
                        bundle.putString("message", message);
                        JYSDKConfig.IS_LOGIN = false;
                        JYSDKConfig.Token = "";
                        jyCallback.callback(1, bundle);
                    }
                } else {
                    // An empty or null body counts as a failed login.
                    bundle.putString("oauth_token", "");
                    bundle.putString("access_token", "");
                    bundle.putString("uid", "");
                    bundle.putString("message", "");
                    JYSDKConfig.IS_LOGIN = false;
                    JYSDKConfig.Token = "";
                    jyCallback.callback(1, bundle);
                }
            }

            @Override
            public void requestFailure(String error, IOException e) {
                // Request failure and no-connection below clear the login state the same way as a
                // rejected login.
                JYLogUtil.d("config: " + error);
                Bundle bundle = new Bundle();
                bundle.putString("oauth_token", "");
                bundle.putString("access_token", "");
                bundle.putString("uid", "");
                bundle.putString("message", "");
                JYSDKConfig.IS_LOGIN = false;
                JYSDKConfig.Token = "";
                jyCallback.callback(1, bundle);
            }

            @Override
            public void requestNoConnect(String noConnectMsg, String otherMsg) {
                JYLogUtil.d("config: " + noConnectMsg);
                Bundle bundle = new Bundle();
                bundle.putString("oauth_token", "");
                bundle.putString("access_token", "");
                bundle.putString("uid", "");
                bundle.putString("message", "");
                JYSDKConfig.IS_LOGIN = false;
                JYSDKConfig.Token = "";
                jyCallback.callback(1, bundle);
            }
        });
    }

}
