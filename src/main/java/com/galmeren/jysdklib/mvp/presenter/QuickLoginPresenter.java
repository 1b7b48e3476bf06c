package com.galmeren.jysdklib.mvp.presenter;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.QickLoginView;

public interface QuickLoginPresenter extends BasePresenter<QickLoginView> {
    /**
     * Takes no context or arguments; the presenter is typed to QickLoginView.
     */
    void quickLogin();
}
