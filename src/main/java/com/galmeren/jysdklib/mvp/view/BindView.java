/*
 * View side of phone binding: the presenter reports each result through one of the two methods.
 */
package com.galmeren.jysdklib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface BindView extends BaseView {
    //绑定手机成功
    void bindSuccess(String code, String msg);

    //绑定手机失败
    void bindFailed(String code, String msg);
}
