/*
 * Places an order with the server and reports the outcome to the attached PayOrderView. pay builds
 * a signed request from the access token, product fields and role fields of the given parameters,
 * and posts it to URL_SDK_PAYORDER. It calls PayOrderSuccess for code 0 and PayOrderFailed
 * otherwise; network failures also reach PayOrderFailed.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.mvp.presenter.PayOrderPresenter;
import com.galmeren.jypaylib.mvp.view.PayOrderView;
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

/**
 * 下单获取支付URL
 *
 */
public class PayOrderPresenterImp implements PayOrderPresenter {
    /**
     * Set by attachView and cleared by detachView. The callbacks below call it without checking
     * for null.
     */
    private PayOrderView mPayOrderView;
    private Context mContext;

    public PayOrderPresenterImp(Context context){
        mContext = context;
    }

    @Override
    public void attachView(PayOrderView mPayOrderView) {
        this.mPayOrderView = mPayOrderView;
    }

    @Override
    public void detachView() {
        this.mPayOrderView = null;
    }

    @Override
    public void pay(JYPayPluginParam param) {
        // Sends the same fields as PayOrderManager.pay except extension, which this request leaves
        // out.
        SortedMap<String, Object> paramMap = ParamHelper.mapParam();

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token",param.getAccess_token());
        params.put("cp_order_sn",param.getCp_order_sn());
        params.put("product_id",param.getProduct_id());
        params.put("product_name",param.getProduct_name());
        params.put("product_desc",param.getProduct_desc());
        params.put("product_price",param.getProduct_price());
        paramMap.put("params", params);
        // 添加角色数据对象
        SortedMap<String, Object> roleMap = new TreeMap<>();
        roleMap.put("role_id",param.getRole_id());
        roleMap.put("role_name",param.getRole_name());
        roleMap.put("role_level",param.getRole_level());
        roleMap.put("role_server_id",param.getRole_server_id());
        roleMap.put("role_server_name",param.getRole_server_name());

        paramMap.put("role", roleMap);

        // Computed after params and role are added, so the sign is built from the full nested map.
        paramMap.put("sign", ParamHelper.createPaySign("UTF-8", paramMap));


        LogUtil.d("===== pay order Param: "+paramMap.keySet());

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAYORDER, paramMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The bean is parsed only to read the code. The view receives the raw answer
                // string, not the bean.
                PayOrderBean payOrderBean = GsonUtils.fromJson(result, PayOrderBean.class);

                JYLogUtil.d("===== pay order Response : "+result);

                // For example, code 0 gives PayOrderSuccess("下单成功", answer), while code 1 or any
                // other value gives PayOrderFailed with the same raw answer.
                if(payOrderBean.getCode() == 0){
                    mPayOrderView.PayOrderSuccess("下单成功",result);
                }else  {
                    mPayOrderView.PayOrderFailed("下单失败",result);
                }

            }

            @Override
            public void requestFailure(String message, IOException e) {
                JYLogUtil.d("=========pay order requestFailure: "+message);
                // Told in the answer's form, {"message": ...}, as a refused order is.
                mPayOrderView.PayOrderFailed("下单失败", new JSONObject(Collections.singletonMap("message", message)).toString());
            }

            @Override
            public void requestNoConnect(String message, String noConnect) {
                JYLogUtil.d("=========pay order requestNoConnect: "+message);
                // A missing connection takes the same path as a failed request, with a null
                // exception, so the view sees a single failure form.
                requestFailure(message, null);
            }
        });
    }
}
