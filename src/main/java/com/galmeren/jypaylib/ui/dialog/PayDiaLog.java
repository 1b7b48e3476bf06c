/*
 * Shows a dialog that lists the pay ways of one order and opens the chosen way's pay page. Builder
 * writes the context, pay parameters and order JSON into static fields, and the dialog reads them
 * in onCreate, so setpayParam and setOrderBean must come before show. Tapping a row asks
 * PayPresenterImp for a pay URL. On success, a WapPaymentView is opened with that URL, the order
 * and parameters are kept in PayOrderManager, and this dialog closes. Going back detaches the
 * presenter, reports a cancel to the global pay callback and closes.
 */
package com.galmeren.jypaylib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeren.jypaylib.adapter.PayOrderAdapter;
import com.galmeren.jypaylib.base.BaseDialog;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayBean;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.callback.PayCallbackManager;
import com.galmeren.jypaylib.constants.JYGPayStatusCode;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.mvp.Imp.PayOrderPresenterImp;
import com.galmeren.jypaylib.mvp.Imp.PayPresenterImp;
import com.galmeren.jypaylib.mvp.view.PayOrderView;
import com.galmeren.jypaylib.mvp.view.PayView;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PayDiaLog extends BaseDialog implements View.OnClickListener, PayOrderView, PayView, AdapterView.OnItemClickListener {

    /**
     * Static and shared by every instance, so the last Builder call wins for whichever dialog is
     * created next.
     */
    private static JYPayPluginParam mPayParam;
    private static Context mContext;
    private static PayDiaLog payDiaLog;
    private static String mOrderData;
    private PayOrderBean mPayOrderBean;


    private int jypay_layout_recharge_center_id;

    private int resBackId;
    private ListView listView;
    private PayOrderPresenterImp payOrderPresenterImp;
    private PayOrderAdapter payOrderAdapter;
    private PayPresenterImp payPresenterImp;
    private PayCallBack<PayOrderBean> mPayOrderPayCallBack;

    private View mRootViews;

    public PayDiaLog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jypay_layout_recharge_center_id = ResourcesUtil.getLayoutId(getContext(),"jy_pay_layout_recharge_center");

        mRootViews = View.inflate(getContext(), jypay_layout_recharge_center_id, null);
        setContentView(mRootViews);
        // Order matters: initData creates the adapter that initView attaches to the list, and
        // initEven needs the back id and list view that initView looks up.
        initData();
        initView();
        initEven();


    }

    private void initData() {
        // Uses the static context stored by the Builder constructor, so the dialog must be built
        // through Builder.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(mContext).build());
        payOrderAdapter = new PayOrderAdapter(getContext());
        payPresenterImp = new PayPresenterImp(getContext());
        payPresenterImp.attachView(this);
        // Parses the JSON from Builder.setOrderBean; the same bean feeds the adapter and is
        // indexed in onItemClick.
        mPayOrderBean = GsonUtils.fromJson(mOrderData, PayOrderBean.class);
        payOrderAdapter.setData(mPayOrderBean);
        payOrderAdapter.notifyDataSetChanged();
    }

    private void initView() {

        TextView role = (TextView) mRootViews.findViewById(ResourcesUtil.getIdId(getContext(),"tv_recharge_center_role"));
        role.setText(mPayParam.getRole_name());

        // price is given in cents
        TextView payPrice = (TextView) mRootViews.findViewById(ResourcesUtil.getIdId(getContext(),"tv_recharge_center_payprice"));
        // The parsed float is divided by 100 and joined as text, so "1990" shows "¥19.9" and "100"
        // shows "¥1.0"; a non-numeric price throws NumberFormatException.
        payPrice.setText("¥" + (Float.parseFloat(mPayParam.getProduct_price()) / 100));

        // Kept in a field because onClick matches the clicked view's id against it.
        resBackId = ResourcesUtil.getIdId(getContext(),"iv_recharge_center_back");

        listView = (ListView) mRootViews.findViewById(ResourcesUtil.getIdId(getContext(),"lv_recharge_center_listview"));
        //设置适配器
        listView.setAdapter(payOrderAdapter);
    }

    private void initEven() {
        mRootViews.findViewById(resBackId).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resBackId) {
            // A way's pay page still on its way is not opened once the player has gone back.
            payPresenterImp.detachView();
            // Cancel is reported with an empty message, and only when a callback is registered.
            PayCallBack payCallBack = PayCallbackManager.getInstance().getPayCallBack();
            if (payCallBack != null) {
                payCallBack.callback(JYGPayStatusCode.PAY_SATE_CANCEL, "");
            }
            dismiss();
        }
    }


    @Override
    public void PayOrderSuccess(String message, String data) {
        LogUtil.d("PayOrderSuccess" + data);
        // Replacing the bean and the adapter data together keeps row positions and the indexes
        // used in onItemClick in step.
        mPayOrderBean = GsonUtils.fromJson(data, PayOrderBean.class);
        payOrderAdapter.setData(mPayOrderBean);
        payOrderAdapter.notifyDataSetChanged();

    }

    @Override
    public void PayOrderFailed(String message, String data) {
        // The error JSON is parsed into an order bean and passed to the callback from
        // setPayOrderPayCallBack with code 1.
        dismiss();
        PayOrderBean payOrderBeanError = GsonUtils.fromJson(data, PayOrderBean.class);
        mPayOrderPayCallBack.callback(1, payOrderBeanError);
    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position is used directly as an index into the ways of the current bean, the one
        // also given to the adapter.
        PayOrderBean.DataBean.WaysBean waysBean = mPayOrderBean.getData().getWays().get(position);
        // The order id and the way's code are sent; the answer comes back through getPaySuccess or
        // getPayFailed.
        payPresenterImp.getPayUrl(mPayParam, mPayOrderBean.getData().getOrder_id(), waysBean.getCode());


    }

    @Override
    public void getPaySuccess(String message, String data) {
        LogUtil.d("payUrl:" + data);
        PayBean payUrl = GsonUtils.fromJson(data, PayBean.class);
        // The pay page receives both the order bean and the plugin parameters, and it is built on
        // the static context rather than this dialog's.
        WapPaymentView wapPaymentView = new WapPaymentView(mContext);
        wapPaymentView.setWebUrl(payUrl.getData().getUrl());
        wapPaymentView.setPayParam(mPayOrderBean);
        wapPaymentView.setPayOrderParam(mPayParam);

        wapPaymentView.show();

        // Stored in the PayOrderManager singleton so the order and parameters remain reachable
        // after this dialog is dismissed.
        PayOrderManager.getInstance().setJyPayPluginParam(mPayParam);
        PayOrderManager.getInstance().setPayOrderBean(mPayOrderBean);
        dismiss();

    }

    @Override
    public void getPayFailed(String message, String data) {
        // Only the error message is shown; unlike going back, no pay callback is fired here.
        PayBean payUrlError = GsonUtils.fromJson(data, PayBean.class);
        ToastUtil.showShort(payUrlError.getMessage());
        dismiss();
    }


    /**
     * Part of BaseView; this dialog does nothing with it.
     */
    @Override
    public void showAppInfo(String message, String data) {

    }


    /**
     * Each Builder creates a new dialog and replaces the static payDiaLog, and its setters write
     * statics that every PayDiaLog reads.
     */
    public static class Builder {

        public Builder(Context context) {
            mContext = context;
            payDiaLog = new PayDiaLog(mContext);
        }


        /**
         * Set whether the dialog is cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            // Only a dialog created by this Builder's constructor is affected.
            if (payDiaLog != null) {
                payDiaLog.setCancelable(cancelable);
            }
            return this;
        }

        /**
         * Set the pay parameters shown by the dialog
         */
        public Builder setpayParam(JYPayPluginParam param) {
            // Only stored here; it is read when the dialog's onCreate runs on the first show.
            mPayParam = param;
            return this;
        }


        public Builder show() {
            if (payDiaLog != null) {
                payDiaLog.show();
            }
            return this;
        }

        /**
         * Takes the order as raw JSON; parsing waits until initData.
         */
        public Builder setOrderBean(String orderData) {

            mOrderData = orderData;

            return this;
        }

    }

    /**
     * The callback set here is used only when the pay order request fails.
     */
    public void setPayOrderPayCallBack(PayCallBack<PayOrderBean> mPayOrderPayCallBack) {
        this.mPayOrderPayCallBack = mPayOrderPayCallBack;
    }
}
