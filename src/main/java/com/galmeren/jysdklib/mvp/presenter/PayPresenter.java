/*
 * Declares the payment steps a presenter bound to a PayView must provide. Office payment is split
 * into an order call and a pay call, and the pay call takes a PayOrderBean. Partner payment
 * likewise has separate order and pay calls. Several methods take a SortedMap, which keeps its
 * parameters ordered by key.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.mvp.view.PayView;

import java.util.SortedMap;

public interface PayPresenter extends BasePresenter<PayView> {
    /**
     * The guest id is passed separately from the sorted parameter map.
     */
    void guestPayBindMsg(SortedMap<String, String> params, String guest_id, Context context);

    void payOfficeOrder(JYPayParam jyPayParam, Context context);

    void payOfficePay(JYPayParam jyPayParam, final PayOrderBean orderInfoBean, Context context);

    void payPartneridPay(SortedMap<String, String> params, JYPayParam jyPayParam, Context context);

    void payPartnerOrder(SortedMap<String, String> params, JYPayParam jyPayParam, Context context);
}
