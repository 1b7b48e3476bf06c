package com.galmeren.jygeneralimp.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jypublictoolslib.bean.UserData;

/**
 * Presenter for sending behaviour and ad tracking logs.
 */
public interface LogPresenter {

    void sendLog(Context context, String eventID, JYGCallback jyLogCallback);

    void sendLog(Context context, String eventID, UserData jyUserData, JYGCallback jyLogCallback);

    /**
     * 用户行为日志上报接口
     * @param context
     * @param eventType
     * @param gameIdentify
     * @param jyRoleParam
     * @param jyLogCallback
     */
    void sendLog(Context context, String eventType, String gameIdentify, JYRoleParam jyRoleParam, JYGCallback jyLogCallback);


    /**
     * 用户行为日志上报
     * @param context
     * @param eventID
     */
    void sendLogoutLog(Context context, String eventID);

    /**
     * 广告定位日志上报接口
     * @param context
     * @param eventType
     * @param gameIdentify
     * @param jyRoleParam
     * @param adFlowsBean
     * @param jyLogCallback
     */
    void sendadFlows(Context context, String eventType, String gameIdentify, JYRoleParam jyRoleParam, AdFlowsBean adFlowsBean, JYGCallback jyLogCallback);

}
