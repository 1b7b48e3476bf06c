/*
 * Contract for a configuration request that takes a Context and reports its outcome through a
 * JYGCallback.
 */
package com.galmeren.jygeneralimp.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;

public interface ConfigPresenter {

    /**
     * 配置接口
     * @param context
     * @param callback
     */
    void config(Context context, JYGCallback callback);

}
