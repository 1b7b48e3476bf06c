/*
 * Presenter contract for submitting a pay request from plugin parameters, with results going to a
 * PayOrderView.
 */
package com.galmeren.jypaylib.mvp.presenter;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayOrderView;

public interface PayOrderPresenter extends BasePresenter<PayOrderView> {


       void pay(JYPayPluginParam jyPayParam);

}
