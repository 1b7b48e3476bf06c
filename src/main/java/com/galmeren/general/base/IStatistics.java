package com.galmeren.general.base;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

/**
 * 统计/归因插件接口。生命周期方法不带context，由宿主Activity在对应回调中转发调用。
 */
public interface IStatistics {
    /**
     * 统计初始化
     *
     * @param context context
     */

    void initMedia(Context context);

    /**
     * 统计注册数
     *
     * @param eventId 注册
     */
    void onRegisterBtn(String eventId);

    /**
     * 统计登录数
     *
     * @param eventId 登录事件id
     */
    void onLoginBtn(String eventId);

    /**
     * 统计点击数
     *
     * @param eventId 事件id
     */
    void onRegisterInter(String eventId);

    /**
     * 统计有效激活数
     *
     * @param eventId 登录事件id
     */
    void onLoginInter(String eventId);

    /**
     * 初始 Libary
     *
     * @param context
     */
    void initMediaPluginlib(Context context);

    /**
     * 获取 Libary Tag
     *
     * @param context
     */
    String getTag(Context context);

    /**
     * SDK生命周期
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Called from the host Activity's onStart.
     */
    void onStart();

    /**
     * Called from the host Activity's onResume.
     */
    void onResume();

    /**
     * Called from the host Activity's onPause.
     */
    void onPause();

    /**
     * Called from the host Activity's onStop.
     */
    void onStop();

    /**
     * Called from the host Activity's onRestart.
     */
    void onRestart();

    /**
     * Called from the host Activity's onDestroy.
     */
    void onDestroy();

    /**
     * 角色信息绑定
     *
     * @param name
     */
    void setLoginSuccessBusiness(String name);

    /**
     * 注册账号分配
     *
     * @param uid
     */
    void setRegisterWithAccountID(String uid);

    /**
     * 游戏事件
     *
     * @param eventId
     */
    void setEvent(String eventId);


    /**
     * 游戏中事件上报
     * @param jyGameEvent
     * @param mJYPayParam
     * @param orderID
     * @param eventId
     * @param eventName
     * @param currencyAmount
     * @param price
     * @param currencyType
     * @param paymentType
     */
    void setGamePayment(JYRoleParam jyGameEvent, JYPayParam mJYPayParam, String orderID, String eventId, String eventName,
                        float currencyAmount, float price,
                        String currencyType, int paymentType);

    /**
     * 游戏中事件上报
     * @param jyGameEvent
     * @param mJYPayParam
     * @param orderID
     * @param eventId
     * @param eventName
     * @param currencyAmount
     * @param price
     * @param currencyType
     * @param paymentType
     */

    void setGamePaymentStart(JYRoleParam jyGameEvent, JYPayParam mJYPayParam, String orderID, String eventId, String eventName,
                             float currencyAmount, float price,
                             String currencyType, int paymentType);
    /**
     * 游戏中事件上报
     * @param jyGameEvent 角色信息
     * @param eventId
     */
    void setGameEvent(JYRoleParam jyGameEvent, String eventId);

    /**
     * 支付信息上报
     *
     * @param orderID        订单ID
     * @param eventId        商品ID
     * @param eventName      商品名称
     * @param currencyAmount 商品价格
     */
    void setPayment(String orderID, String eventId, String eventName, float currencyAmount);

    /**
     * 支付拉起信息上报
     *
     * @param orderID        orderid
     * @param eventId        事件ID
     * @param eventName      事件名称
     * @param currencyAmount 拉起金额
     */
    void setPaymentStart(String orderID, String eventId, String eventName, float currencyAmount);
    /**
     * SDK结束调用接口
     */
    void exitSdk();

    /**
     * Application 中初始化
     *
     * @param context
     */
    void initOnApplication(Context context);

}
