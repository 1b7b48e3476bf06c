package com.galmeren.jypaylib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

/**
 * View side of the pay state check; both callbacks carry the order number that was checked.
 */
public interface CheckPayView extends BaseView {
    void checkPayStateSuccess(String message, String orderNo);

    void checkPayStateFailed(String message, String orderNo);
}
