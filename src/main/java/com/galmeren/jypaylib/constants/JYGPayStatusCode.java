package com.galmeren.jypaylib.constants;

/**
 * 支付回调码--返回结果
 *
 */
public final class JYGPayStatusCode {
    /**发起支付成功*/
    public static final int PAY_SUCCESS = 0;
    /**发起支付失败*/
    public static final int PAY_FAILURE = 1;

    /**查询支付状态失败*/
    public static final int CHECK_PAY_SATE_FAILURE = 0;
    /**查询支付状态成功*/
    public static final int CHECK_PAY_SATE_SUCCESS = 1;

	/**支付成功*/
	public static final int PAY_SATE_SUCCESS = 0;
    /**支付失败*/
    public static final int PAY_SATE_FAILURE = 1;
    /**支付取消*/
    public static final int PAY_SATE_CANCEL = -1;
}
