/*
 * Presenter contract for fetching the pay URL for an order and a chosen pay way, answered through
 * PayView.
 */
package com.galmeren.jypaylib.mvp.presenter;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayView;

public interface PayPresenter extends BasePresenter<PayView> {



    public void getPayUrl(JYPayPluginParam param, String orderNo, String ways);
}
