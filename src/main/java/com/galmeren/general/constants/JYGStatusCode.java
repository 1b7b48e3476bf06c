package com.galmeren.general.constants;

/**
 * status code.
 */
public final class JYGStatusCode {
    /*Global*/
    /**
     * 成功.
     */
    public static final int SUCCESS = 0;
    /**
     * 失败.
     */
    public static final int FAILURE = 1;
    /**
     * 取消.
     */
    public static final int CANCEL = -1;

    /*Real name*/
    /**
     * 实名认证成功.
     */
    public static final int REAL_NAME_SUCCESS = 1;
    /**
     * 实名认证失败.
     */
    public static final int REAL_NAME_FAILURE = 0;

    /*Pay*/
    /**
     * 支付成功.
     */
    public static final int PAY_SUCCESS = 200;
    /**
     * 支付失败.
     */
    public static final int PAY_FAILURE = 404;

    /**
     * 开关值。Codes from different groups overlap: 1 means FAILURE, REAL_NAME_SUCCESS and TURN_ON, and
     * 0 means SUCCESS, REAL_NAME_FAILURE and TURNED_OFF. Compare a code only against constants
     * from its own group.
     */
    public final static int TURN_ON = 1;   //开关

    /**
     * This is 0, the same value as SUCCESS.
     */
    public final static int TURNED_OFF = 0;   //开关值
}
