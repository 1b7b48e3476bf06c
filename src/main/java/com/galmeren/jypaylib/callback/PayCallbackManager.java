/*
 * Process-wide holder for a single PayCallBack. getInstance creates the instance lazily, checking
 * for null before and after locking on the class, and setPayCallBack replaces any earlier
 * listener.
 */
package com.galmeren.jypaylib.callback;

public class PayCallbackManager{
    public static PayCallbackManager payCallbackManager = null;

    private PayCallBack payCallBack;

    public static PayCallbackManager getInstance() {
        if (payCallbackManager == null) {
            synchronized (PayCallbackManager.class) {
                if (payCallbackManager == null) {
                    payCallbackManager = new PayCallbackManager();
                }
            }
        }
        return payCallbackManager;
    }


    public PayCallBack getPayCallBack() {
        // Returns null until setPayCallBack has been called.
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public void handlePayCallBack() {
    }
}
