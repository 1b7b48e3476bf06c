/*
 * Asks the server for the payment state of one order and routes the answer to the attached
 * CheckPayView. Each call builds a signed request from the order id plus the access token and role
 * fields of the given parameters, and posts it to URL_SDK_PAY_STATE. On any server answer it
 * removes the order from PayOrderManager's polling queue before reporting the result.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.CheckPayBean;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.mvp.presenter.CheckPayPresenter;
import com.galmeren.jypaylib.mvp.view.CheckPayView;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 查询支付订单状态
 *
 */
public class CheckPayPresenterImp implements CheckPayPresenter {
    /**
     * Set by attachView and cleared by detachView. Answers go to whatever view is attached when
     * they arrive.
     */
    private CheckPayView mCheckPayView;
    private Context mContext;

    public CheckPayPresenterImp(Context context){
        mContext = context;
    }

    @Override
    public void attachView(CheckPayView mCheckPayView) {
        this.mCheckPayView = mCheckPayView;
    }

    @Override
    public void detachView() {
        this.mCheckPayView = null;
    }

    @Override
    public void checkPayState(JYPayPluginParam param,String local_order) {
        // local_order is sent as order_id. The sign is computed after params and role are both in
        // the map, so it is built from them.
        SortedMap<String, Object> paramMap = ParamHelper.mapParam();

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token",param.getAccess_token());
        params.put("order_id",local_order);

        paramMap.put("params", params);
        // 添加角色数据对象
        SortedMap<String, Object> roleMap = new TreeMap<>();
        roleMap.put("role_id",param.getRole_id());
        roleMap.put("role_name",param.getRole_name());
        roleMap.put("role_level",param.getRole_level());
        roleMap.put("role_server_id",param.getRole_server_id());
        roleMap.put("role_server_name",param.getRole_server_name());

        paramMap.put("role", roleMap);

        paramMap.put("sign", ParamHelper.createPaySign("UTF-8", paramMap));


        LogUtil.d("===== checkPayState Param: "+paramMap.keySet());

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAY_STATE, paramMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CheckPayBean checkPayBean = GsonUtils.fromJson(result, CheckPayBean.class);

                JYLogUtil.d("===== checkPayState  Response : "+result);
                // Runs for every server answer, before dispatch, so an answered order is not
                // polled again whether or not it was paid. For example, an order answered with
                // code 2 is dropped from the queue and reported through checkPayStateFailed.
                PayOrderManager.getInstance().RemoveOrder(local_order);
                // Code 0 only means the query itself succeeded. Whether the order is paid is read
                // from pay_status in the view.
                if(checkPayBean.getCode() == 0){
                    mCheckPayView.checkPayStateSuccess("获取支付URL成功",result, param, local_order);
                }else {
                    mCheckPayView.checkPayStateFailed("获取支付URL失败",result);
                }

            }

            @Override
            public void requestFailure(String message, IOException e) {
                // Network failures are only logged, and the order is not removed.
                // PayOrderManager's timer checks it again on its next three-minute tick.
                JYLogUtil.d("========= checkPayState requestFailure: "+message);
            }

            @Override
            public void requestNoConnect(String message, String noConnect) {
                JYLogUtil.d("=========checkPayState requestNoConnect: "+message);
            }
        });

    }
}
