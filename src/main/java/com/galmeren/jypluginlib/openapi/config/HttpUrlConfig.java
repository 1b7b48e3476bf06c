/*
 * Builds the channel login and order creation endpoint URLs by appending fixed paths to the shared
 * SDK base host.
 */
package com.galmeren.jypluginlib.openapi.config;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;

public class HttpUrlConfig {

    /**
     * 渠道请求服务端渠道登录
     */
    public static String SDK_CHANNEL_LOGIN = HttpUrlConstants.SDK_BASE_HOST + "/v1/api/oauth/sdk_jiuyou";

    /**
     * 渠道创建订单号
     */
    public static String SDK_ORDER = HttpUrlConstants.SDK_BASE_HOST + "/v1/api/pay/order";
}
