/*
 * Fixed Chinese message texts for the outcomes of fetching a pay URL, placing an order and
 * checking a payment, held as static constants in a final class with no instance members.
 */
package com.galmeren.jypaylib.config;

public final class PayConstData {

    /**
     * 获取支付URL 失败
     */
    public static final String GET_PAY_URL__FAILURE = "获取支付URL失败";

    /**
     * 获取支付URL 成功
     */
    public static final String GET_PAY_URL_SUCCESS = "获取支付URL成功";

    /**
     * 下单失败
     */
    public static final String PAY_ORDER__FAILURE = "下单失败";

    /**
     * 下单成功
     */
    public static final String PAY_ORDER_SUCCESS = "下单成功";

    /**
     * 获取支付URL 失败
     */
    public static final String CHECK_PAY__FAILURE = "获取支付URL失败";

    /**
     * 获取支付URL 成功
     */
    public static final String CHECK_PAY_SUCCESS = "获取支付URL成功";

}
