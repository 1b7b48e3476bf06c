package com.galmeren.jypaylib.callback;

/**
 * Single callback carrying a result code and data of type T.
 */
public interface PayCallBack<T> {

    /**
     * 由于返回值类型不确定，所以使用泛型
     *
     * @param callbackCode 回调码
     * @param t            回调数据
     */
    void callback(int callbackCode, T t);

}
