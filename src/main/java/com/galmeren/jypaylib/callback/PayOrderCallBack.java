/*
 * Generic callback that receives a result code and a result object of type T.
 */
package com.galmeren.jypaylib.callback;

public interface PayOrderCallBack<T> {
    void callback(int callbackCode, T t);
}
