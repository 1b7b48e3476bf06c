package com.galmeren.general.callback;

/**
 * SDK 回调: code 0 成功, 1 失败或取消.
 */
public interface JYGCallback<T> {
    /**
     * Implementations here pass a String, or a Bundle when login fails, so receivers must cast by
     * call.
     */
    void callback(int code, T data);
}
