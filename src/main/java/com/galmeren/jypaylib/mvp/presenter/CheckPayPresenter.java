/*
 * Declares the presenter call that checks an order's pay state and reports through a CheckPayView.
 */
package com.galmeren.jypaylib.mvp.presenter;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.CheckPayView;

public interface CheckPayPresenter extends BasePresenter<CheckPayView> {


       void checkPayState(JYPayPluginParam param, String orderNo);

}
