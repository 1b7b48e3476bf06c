/*
 * Declares one config call that reports through a JYGCallback instead of an attached view.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;

public interface ConfigPresenter {

    void config(Context context,JYGCallback jygCallback);
}
