/*
 * Callbacks for a pay order request, each carrying a message and the raw response data.
 */
package com.galmeren.jypaylib.mvp.view;

import com.galmeren.jypaylib.base.BaseView;

public interface PayOrderView extends BaseView {
        void PayOrderSuccess(String message, String data);

        void PayOrderFailed(String message, String data);

}
