package com.galmeren.general.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

/**
 * 渠道SDK的入口：初始化、账号、支付、角色上报，以及转发宿主Activity的生命周期。这些生命周期方法应从宿主Activity的同名回调中调用，并传入该Activity作为context。init
 * takes an Activity here, unlike IPluginLogic, which takes a plain Context.
 */
public interface ILogic {
    /**
     * 初始化sdk
     *
     * @param activity activity
     * @param cbk      需要传入的回调
     */
    void init(Activity activity, JYGCallback cbk);

    /**
     * 注册回调（第三方的用户退出登录）
     *
     * @param cbk 回调
     */
    void setLogoutCallback(JYGCallback cbk);


    /**
     * sdk登录方法
     *
     * @param context activity
     * @param cbk     回调函数
     */
    void login(Context context, JYGCallback cbk);

    /**
     * sdk登出方法
     *
     * @param context activity
     * @param cbk     回调函数
     */
    void logout(Context context, JYGCallback cbk);

    /**
     * 游戏的退出接口，退出应用或者结束进程
     *
     * @param context activity.
     * @param cbk     回调函数
     */
    void exitGame(Context context, JYGCallback cbk);

    /**
     * 支付的Api
     *
     * @param context      activity.
     * @param mPayParamDto 支付必要的参数
     */
    void pay(Context context, JYPayParam mPayParamDto);

    /**
     * 支付的Api
     *
     * @param context      activity.
     * @param mPayParamDto 支付必要的参数
     * @param cbk          支付的回调
     */
    void pay(Context context, JYPayParam mPayParamDto, JYGCallback cbk);

    /**
     * 接入广告流程
     *
     * @param context      activity.
     * @param adFlowsBean  转化
     * @param mRoleParam 角色信息
     */
    void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam mRoleParam);

    /**
     * SDK创建角色(角色信息获得后)
     *
     * @param context activity.
     */
    void createRole(Context context, JYRoleParam mRoleParam);

    /**
     * SDK角色升级(角色升级)
     *
     * @param context activity.
     */
    void roleUpLevel(Context context, JYRoleParam mRoleParam);

    /**
     * 进入游戏
     *
     * @param context
     */
    void enterGame(Context context, JYRoleParam mJYRoleParam);

    /**
     * 获取sdk的功能包含的网页，比如论坛，社区之类的
     * @param context
     * @param cbk 返回数据{"url":"..."}
     */
    void getGameUrl(Context context, JYGCallback cbk);

    /**
     * 要和onActivity绑定的
     */
    void onConfigurationChanged(Context context, Configuration newConfig);

    /**
     * 需要和Activity绑定的
     */
    void onRestart(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onResume(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onStart(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onStop(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onDestroy(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onPause(Context context);

    /**
     * 需要和Activity绑定的
     */
    void onSaveInstanceState(Context context, Bundle outState);

    /**
     * 需要和Activity绑定的
     */
    void onNewIntent(Context context, Intent intent);

    /**
     * 需要和Activity绑定的
     */
    void onCreate(Context context, Bundle savedInstanceState);

    /**
     * 需要和Activity绑定的
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * 返回键处理
     *
     * @param context activity
     */
    boolean onBackPressed(Context context);

}
