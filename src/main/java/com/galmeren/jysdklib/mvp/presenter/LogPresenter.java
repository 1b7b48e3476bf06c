/*
 * Declares two sendLog overloads that report through a JYGCallback. The second overload also
 * passes a JYRoleParam alongside the shop name.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYRoleParam;

public interface LogPresenter {
    void sendLog(Context context, String shopName,JYGCallback jygCallback);

    void sendLog(Context context, String shopName,JYRoleParam jyRoleParam, JYGCallback jygCallback);
}
