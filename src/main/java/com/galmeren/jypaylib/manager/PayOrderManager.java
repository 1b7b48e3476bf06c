/*
 * Places payment orders with the server and then polls their payment state until the server
 * answers. A singleton holds two parallel queues, PayParamList and PayOrderList. When IS_PAY is
 * set, onResume appends the pending order to them and checks it at once, and a timer started with
 * the instance re-checks every queued order every three minutes through CheckPayPresenterImp. That
 * presenter drops an order from the queues once the server answers and reports to
 * checkPayStateSuccess or checkPayStateFailed, which pass the outcome to the PayCallBack currently
 * registered with PayCallbackManager. onCreate must run before onResume, because it creates the
 * presenter that onResume uses.
 */
package com.galmeren.jypaylib.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypaylib.base.IPayOrderManager;
import com.galmeren.jypaylib.bean.CheckPayBean;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.callback.PayCallbackManager;
import com.galmeren.jypaylib.constants.JYGPayStatusCode;
import com.galmeren.jypaylib.mvp.Imp.CheckPayPresenterImp;
import com.galmeren.jypaylib.mvp.view.CheckPayView;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 下单管理类
 * 
 *
 */
public class PayOrderManager implements IPayOrderManager, CheckPayView {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance and not a half-constructed one.
     */
    private static volatile PayOrderManager payOrderManager;
    private Context context;
    private PayOrderBean payOrderBean;
    private JYPayPluginParam jyPayPluginParam;
    private PayCallBack payCallBack;

    /**
     * Created in onCreate and used by onResume and by the timer task; it stays null until onCreate
     * has run.
     */
    private CheckPayPresenterImp checkPayPresenterImp;

    /**
     * Set to true, directly or through setIsPay, before the user leaves to pay. onResume consumes
     * it once and clears it, so a later resume does not queue the same order again.
     */
    public boolean IS_PAY = false;

    /**
     * Parallel to PayOrderList: entry i holds the request parameters for order id i. The two lists
     * are only added to together in onResume and removed from together in RemoveOrder, which keeps
     * the indexes aligned.
     */
    private ArrayList<JYPayPluginParam> PayParamList = new ArrayList<>();
    private ArrayList<String> PayOrderList = new ArrayList<>();

    /**
     * Creates the single instance lazily. The timer is started inside the lock, only when the
     * instance is first created, so repeated calls never start a second timer.
     */
    public static PayOrderManager getInstance() {
        if (payOrderManager == null) {
            synchronized (PayOrderManager.class) {
                if (payOrderManager == null) {
                    payOrderManager = new PayOrderManager();
                    payOrderManager.StartTimer();
                }
            }
        }
        return payOrderManager;
    }



    public boolean isIsPay() {
        return IS_PAY;
    }

    public void setIsPay(boolean isPay) {
        IS_PAY = isPay;
    }

    public PayOrderBean getPayOrderBean() {
        return payOrderBean;
    }

    public void setPayOrderBean(PayOrderBean payOrderBean) {
        this.payOrderBean = payOrderBean;
    }

    public JYPayPluginParam getJyPayPluginParam() {
        return jyPayPluginParam;
    }

    public void setJyPayPluginParam(JYPayPluginParam jyPayPluginParam) {
        this.jyPayPluginParam = jyPayPluginParam;
    }

    /**
     * Matches with order_id.equals, so order_id must not be null, and only the first match is
     * removed. The same index is dropped from both lists to keep them paired. For example, with
     * orders [A, B, C], removing B drops index 1 from each list, leaving [A, C] still paired with
     * their parameters.
     */
    public void RemoveOrder(String order_id){
        int index = -1;
        for (int i = 0; i < PayOrderList.size(); i++) {
            if (order_id.equals(PayOrderList.get(i))){
                index = i;
                break;
            }
        }
        // 订单已被移除时不再处理
        if (index < 0){
            return;
        }

        PayOrderList.remove(index);
        PayParamList.remove(index);
    }

    /**
     * java.util.Timer runs the task on its own background thread. The first run is immediate
     * (delay 0), then it repeats every 1000*60*3 = 180000 ms, which is three minutes.
     */
    private void StartTimer(){
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PayOrderList.size() < 1){
                    return;
                }
                // Every queued order is checked again. An order whose check failed on the network
                // is still queued, so it is retried on each tick until the server answers.
                for (int i = 0; i < PayOrderList.size(); i++) {
                    checkPayPresenterImp.checkPayState(PayParamList.get(i),PayOrderList.get(i));
                }

            }
        }, 0, 1000 * 60 * 3);
    }




    /**
     *
     * @param context 上下文
     * @param savedInstanceState 记录Activity状态事件
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        setContext(context);
        // 检查支付状态
        checkPayPresenterImp =new CheckPayPresenterImp(context);
        // Registers this manager as the view that receives every payment-state answer, including
        // answers triggered by the timer.
        checkPayPresenterImp.attachView(this);

    }

    /**
     *
     * @param context 上下文
     */
    @Override
    public void onStart(Context context) {
        setContext(context);
    }

    @Override
    public void onRestart(Context context) {
        setContext(context);
    }

    @Override
    public void onResume(Context context) {
        setContext(context);
        // On returning to the app after a payment, the current order is queued for polling and
        // also checked right away. payOrderBean and jyPayPluginParam must both have been set
        // before this point.
        if (IS_PAY){
            IS_PAY = false;
            PayParamList.add(jyPayPluginParam);
            PayOrderList.add(payOrderBean.getData().getOrder_id());
            checkPayPresenterImp.checkPayState(jyPayPluginParam,payOrderBean.getData().getOrder_id());
        }



    }

    @Override
    public void onPause(Context context) {
        setContext(context);
    }

    @Override
    public void onStop(Context context) {
        setContext(context);
    }

    @Override
    public void onDestroy(Context context) {
        setContext(context);
    }

    @Override
    public void showAppInfo(String message, String result) {

    }

    @Override
    public void checkPayStateSuccess(String message, String result, JYPayPluginParam param, String orderNo) {
        // Answers for every polled order arrive here. The callback reports the order this result
        // was for, with the parameters it was queued with.
        CheckPayBean checkPayBean = GsonUtils.fromJson(result, CheckPayBean.class);

        // A pay_status of 1 (CHECK_PAY_SATE_SUCCESS) counts as paid. Any other value, such as 0,
        // is reported to the game as PAY_SATE_FAILURE with an empty string.
        int pay_status = checkPayBean.getData().getPay_status();
        // Read again on each result, so the answer goes to whichever callback is registered with
        // PayCallbackManager at that moment.
        payCallBack = PayCallbackManager.getInstance().getPayCallBack();
        if (pay_status == JYGPayStatusCode.CHECK_PAY_SATE_SUCCESS){
            // The dialog uses the context passed by the most recent lifecycle call.
            new TipsDialog.Builder(context)
                    .setBody("支付成功")
                    .setNegativeButton("", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setTitle("支付结果").show();
            if (payCallBack != null){
                // The price and extension are written on that order's own parameters.
                param.setProduct_price(""+checkPayBean.getData().getProduct_price());
                param.setExtension(orderNo);
                String payParam = new GsonBuilder().disableHtmlEscaping().create().toJson(param);
                payCallBack.callback(JYGPayStatusCode.PAY_SATE_SUCCESS,payParam);
            }
        }else {
            if (payCallBack != null){
                payCallBack.callback(JYGPayStatusCode.PAY_SATE_FAILURE,"");
            }
        }

    }

    @Override
    public void checkPayStateFailed(String message, String result) {
        // Reached when the server answered with a non-zero code. The raw answer is passed on to
        // the game with PAY_SATE_FAILURE.
        payCallBack = PayCallbackManager.getInstance().getPayCallBack();
        if (payCallBack != null){
            payCallBack.callback(JYGPayStatusCode.PAY_SATE_FAILURE,result);
        }
    }


    /**
     * Every lifecycle callback stores its context here, so the field always holds the last one
     * seen.
     */
    private void setContext(Context context) {
        this.context = context;
    }

    public CheckPayPresenterImp getCheckPayPresenterImp() {
        return checkPayPresenterImp;
    }

    /**
     * 封装好参数请求接口获取url
     */
    public void pay(JYPayPluginParam param , JYGCallback jyCallback){

        // mapParam supplies the common fields, and params and role are nested maps. The sign is
        // computed only after both are added, so it is built from the whole map.
        SortedMap<String, Object> paramMap = ParamHelper.mapParam();

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token",param.getAccess_token());
        params.put("cp_order_sn",param.getCp_order_sn());
        params.put("product_id",param.getProduct_id());
        params.put("product_name",param.getProduct_name());
        params.put("product_desc",param.getProduct_desc());
        params.put("product_price",param.getProduct_price());
        params.put("extension",param.getExtension());
        paramMap.put("params", params);
        // 添加角色数据对象
        SortedMap<String, Object> roleMap = new TreeMap<>();
        roleMap.put("role_id",param.getRole_id());
        roleMap.put("role_name",param.getRole_name());
        roleMap.put("role_level",param.getRole_level());
        roleMap.put("role_server_id",param.getRole_server_id());
        roleMap.put("role_server_name",param.getRole_server_name());

        paramMap.put("role", roleMap);

        // createPaySign reads paramMap as it stands here; anything put into the map after this
        // line is not part of the signed content.
        paramMap.put("sign", ParamHelper.createPaySign("UTF-8", paramMap));


        // Only the key names are logged, not the values.
        LogUtil.d("===== pay order Param: "+paramMap.keySet());

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAYORDER, paramMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                PayOrderBean payOrderBean = GsonUtils.fromJson(result, PayOrderBean.class);

                JYLogUtil.d("===== pay order Response : "+result);

                // The code from the parsed answer is passed through unchanged, together with the
                // raw answer string.
                jyCallback.callback(payOrderBean.getCode(),result);
            }

            @Override
            public void requestFailure(String message, IOException e) {
                JYLogUtil.d("=========pay order requestFailure: "+message);
                // Told as a failed order, in the answer's form: {"message": ...}.
                jyCallback.callback(1, new JSONObject(Collections.singletonMap("message", message)).toString());
            }

            @Override
            public void requestNoConnect(String message, String noConnect) {
                JYLogUtil.d("=========pay order requestNoConnect: "+message);
                // A missing connection is handled as a failed request with a null exception, so
                // the caller gets the same code 1 and {"message": ...} form.
                requestFailure(message, null);
            }
        });
    }


    /**
     * The caller builds paramMap; this method adds sign to it, so the same map must not be passed
     * twice. A data.switch of 1 shows PayDiaLog instead of calling back. A missing switch counts
     * as 0. A non-zero code is called back with the answer.
     */
    public void orderParam(final Context context, String url, SortedMap<String, Object> paramMap, final JYPayPluginParam payParam, final JYGCallback callback){
        paramMap.put("sign", ParamHelper.createPaySign("UTF-8", paramMap));

        HttpRequestUtil.okPostJsonRequest(url, paramMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("下单成功: "+result);
                // An empty or null answer stops here: no callback is made and no dialog is shown.
                if (result != null && !result.equals("")){
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt, getString and getJSONObject throw JSONException when a key is
                    // absent. So an answer without code or message, or a code 0 answer without
                    // data, leaves requestSuccess by exception before any callback.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 0){
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int isSwitch = 0;
                        if (dataObj.has("switch")){
                            isSwitch = dataObj.getInt("switch");

                        }
                        // For example, {"code":0,"message":"","data":{"switch":1}} opens PayDiaLog
                        // with payParam and the raw answer. data {} or a switch of 2 instead calls
                        // back with 0 and the answer.
                        if (isSwitch == 1){

                            new PayDiaLog.Builder(context)
                                    .setpayParam(payParam)
                                    .setOrderBean(result)
                                    .show();
                        }else {
                            callback.callback(0,result);
                        }


                    }else{
                        // The caller shows the message and tells the game.
                        callback.callback(code, result);
                    }
                }
            }

            @Override
            public void requestFailure(String message, IOException e) {
                JYLogUtil.d("下单失败: "+message);
                // Failures only pass the message to ToastUtil.showShort. The callback is not
                // called, so the caller is never told about them.
                ToastUtil.showShort(message);
            }

            @Override
            public void requestNoConnect(String message, String noConnect) {
                JYLogUtil.d("下单失败requestNoConnect: "+message);
                ToastUtil.showShort(message);
            }
        });
    }

}
