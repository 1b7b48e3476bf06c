/*
 * Payment plugin singleton that forwards activity lifecycle events to the order manager and runs a
 * payment through it. pay gives the parameters to PayOrderManager. Its reply, read as an order
 * JSON string, is parsed into a PayOrderBean and passed to the caller's callback with a success or
 * failure code; a payment dialog is shown first on success. setPayListener stores the listener in
 * PayCallbackManager. init, onApplicationCreate and the result, intent, configuration and state
 * hooks do nothing.
 */
package com.galmeren.jypaypluginlib.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypaylib.base.IPluginPay;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.callback.PayCallbackManager;
import com.galmeren.jypaylib.constants.JYGPayStatusCode;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

public class JYPluginPay implements IPluginPay {

    /**
     * Lazily created shared instance. It is volatile so that the double-checked lock in
     * getInstance publishes a fully built object to other threads.
     */
    private static volatile JYPluginPay sdkPay;

    public static JYPluginPay getInstance() {
        if (sdkPay == null) {
            synchronized (JYPluginPay.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sdkPay == null) {
                    sdkPay = new JYPluginPay();
                }
            }
        }
        return sdkPay;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        PayOrderManager.getInstance().onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        PayOrderManager.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        PayOrderManager.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        PayOrderManager.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        PayOrderManager.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        PayOrderManager.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        PayOrderManager.getInstance().onDestroy(context);
    }

    @Override
    public boolean onBackPressed(Context context) {
        // Never consumes the back press, so the host keeps its default handling.
        return false;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void pay(final Context context, final JYPayPluginParam payParam, final PayCallBack<PayOrderBean> payOrderBeanPayCallBack) {
        PayOrderManager.getInstance().pay(payParam, new JYGCallback() {
            @Override
            public void callback(int result, Object data) {
                // Result 0 is the success case, and any other value is reported as PAY_FAILURE. In
                // both branches data is read as order JSON through toString, so it must be
                // non-null.
                if (result == 0) {
                    // The dialog gets the raw JSON string rather than the parsed bean. It is shown
                    // before the caller's callback runs, and the success code is sent as soon as
                    // the order comes back.
                    new PayDiaLog.Builder(context).setpayParam(payParam).setOrderBean(data.toString()).show();
                    PayOrderBean payOrderBean = GsonUtils.fromJson(data.toString(), PayOrderBean.class);
                    payOrderBeanPayCallBack.callback(JYGPayStatusCode.PAY_SUCCESS, payOrderBean);
                } else {
                    PayOrderBean payOrderBean = GsonUtils.fromJson(data.toString(), PayOrderBean.class);
                    payOrderBeanPayCallBack.callback(JYGPayStatusCode.PAY_FAILURE, payOrderBean);
                }
            }
        });
    }

    @Override
    public void setPayListener(PayCallBack payListener) {
        PayCallbackManager.getInstance().setPayCallBack(payListener);
    }


}
