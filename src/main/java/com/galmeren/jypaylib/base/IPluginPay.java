/*
 * Contract a payment plugin implements. The host calls init, registers a listener, then calls pay
 * with the order parameters and a callback that receives a PayOrderBean. The plugin is also handed
 * the Application create event and each Activity callback (lifecycle, back press, state saving,
 * configuration change, new intent and activity result), so it can react to the page that launched
 * payment.
 */
package com.galmeren.jypaylib.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;

public interface IPluginPay {

    void init(Context mContext);//初始化操作

    void setPayListener(PayCallBack payCallBack);//注册支付监听

    /**
     * Unlike setPayListener, which takes a raw PayCallBack, this callback is typed to deliver a
     * PayOrderBean.
     */
    void pay(Context context, JYPayPluginParam mPayPrepareBean, PayCallBack<PayOrderBean> mCallBack);//支付处理

    //用来管理Activity生命周期的回调
    void onApplicationCreate(Context context);//Application的onCreate

    void onCreate(Context context, Bundle savedInstanceState);//用来管理拉起支付页面的Activity的生命周期

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    boolean onBackPressed(Context context);


    void onSaveInstanceState(Context context, Bundle outState);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);//用来拉起微信、支付宝支付回调后返回SDK


}
