/*
 * Declares a single no-argument request whose results go to an attached CustomerServiceView.
 */
package com.galmeren.jysdklib.mvp.presenter;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.CustomerServiceView;

public interface CustomerServicePresenter extends BasePresenter<CustomerServiceView> {

    void getCustomerService();

}
