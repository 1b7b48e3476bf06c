/*
 * Extends ConfigPresenter with a config request that also carries a project id, reporting its
 * outcome through the callback.
 */
package com.tcc.android_h5.api;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.mvp.presenter.ConfigPresenter;

/**
 * Description: 配置接口
 */
public interface H5ConfigPresenter extends ConfigPresenter {
    void config(Context context, String projectId,JYGCallback configCallback);
}
