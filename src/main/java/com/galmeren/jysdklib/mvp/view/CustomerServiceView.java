/*
 * Callbacks for the customer service screen: each contact channel gets a show call with its value
 * and a hide call, plus online chat and a failure callback.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface CustomerServiceView extends BaseView {
    //绑定qq
    void showQQ(String qq);

    void hideQQ();

    //绑定wechat
    void showWechat(String wechat);

    void hideWecaht();

    //绑定电话
    void showPhone(String phone);

    void hidePhone();

    //绑定在线客服
    void showOnline();

    //隐藏在线客服
    void hideOnline();

    //获取失败
    void customerServiceFailed(String code, String msg);
}
