package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;

public interface RandomPresenter {
    /**
     * Reports through the callback; this interface has no attached view.
     */
    void getRandom(Context context,JYGCallback jygCallback);
}
