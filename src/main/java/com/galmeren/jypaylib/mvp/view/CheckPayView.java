package com.galmeren.jypaylib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;
import com.galmeren.jypaylib.bean.JYPayPluginParam;

/**
 * View side of the pay state check; both callbacks carry the raw answer, and success also the order
 * number that was checked, with that order's parameters.
 */
public interface CheckPayView extends BaseView {
    void checkPayStateSuccess(String message, String result, JYPayPluginParam param, String orderNo);

    void checkPayStateFailed(String message, String result);
}
