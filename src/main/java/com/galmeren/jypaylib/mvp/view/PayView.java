/*
 * Callbacks for the pay URL request, each with a message and the raw response data.
 */
package com.galmeren.jypaylib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface PayView extends BaseView{
    public void getPaySuccess(String message, String data);

    public void getPayFailed(String message, String data);

}
