/*
 * Requests a payment URL for an order that has already been placed, using the chosen way, and
 * reports the result to the attached PayView. getPayUrl signs the order id, way, access token and
 * role fields, and posts them to URL_SDK_PAY. It calls getPaySuccess for code 0 and getPayFailed
 * otherwise, and network failures reach getPayFailed as {"message": ...}. A view detached before
 * the answer arrives receives nothing.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayBean;
import com.galmeren.jypaylib.mvp.presenter.PayPresenter;
import com.galmeren.jypaylib.mvp.view.PayView;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class PayPresenterImp implements PayPresenter {

    /**
     * Cleared by detachView. Both callbacks check it for null because an answer can arrive after
     * the view has been detached.
     */
    private PayView mPayView;
    private Context mContext;

    public PayPresenterImp(Context context){
        mContext = context;
    }

    @Override
    public void attachView(PayView mPayView) {
        this.mPayView = mPayView;
    }

    @Override
    public void detachView() {
        this.mPayView = null;
    }

    @Override
    public void getPayUrl(JYPayPluginParam param,String OrderID,String way) {
        // OrderID and way go into the nested params map, and the sign is computed only after
        // params and role are both added.
        SortedMap<String, Object> paramMap = ParamHelper.mapParam();

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token",param.getAccess_token());
        params.put("order_id",OrderID);
        params.put("way",way);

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


        LogUtil.d("===== get pay url Param: "+paramMap.keySet());

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAY, paramMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A dialog closed meanwhile has detached its view: its order is not opened.
                if (mPayView == null) {
                    return;
                }
                // Parsed only to read the code. The view receives the raw answer string.
                PayBean payBean = GsonUtils.fromJson(result, PayBean.class);

                JYLogUtil.d("===== get pay url  Response : "+result);

                // For example, code 0 gives getPaySuccess with the raw answer, and any other code
                // gives getPayFailed with the same answer.
                if(payBean.getCode() == 0){
                    mPayView.getPaySuccess("获取支付URL成功",result);
                }else {
                    mPayView.getPayFailed("获取支付URL失败",result);
                }

            }

            @Override
            public void requestFailure(String message, IOException e) {
                JYLogUtil.d("========= get pay url requestFailure: "+message);
                // Told in the answer's form, {"message": ...}, as a refused request is.
                if (mPayView != null) {
                    mPayView.getPayFailed("获取支付URL失败", new JSONObject(Collections.singletonMap("message", message)).toString());
                }
            }

            @Override
            public void requestNoConnect(String message, String noConnect) {
                JYLogUtil.d("=========get pay url requestNoConnect: "+message);
                // A missing connection goes through requestFailure with a null exception,
                // including that method's null check on the view.
                requestFailure(message, null);
            }
        });

    }
}
