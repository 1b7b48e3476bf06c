package com.galmeren.jygeneralimp.config;

/**
 * Process-wide settings filled from the server config response; every field is static and shared
 * by all callers.
 */
public class JYSDKConfig {
    private final String TAG = JYSDKConfig.class.getSimpleName();

    public static boolean IS_INIT = false;
    public static boolean IS_LOGIN = false;

    public static String h5_url = ""; //隐私协议的网址
    public static String iOS_return_url = ""; //Apple支付成功后回调的网址
    /**
     * Left at 0 until the config response sets it.
     */
    public static int IS_BIND_PHONE; //后台配置登录后是否是否显示绑定手机    1=绑定,0=不绑定
    public static int REAL_NAME_AUTH = 0; //后台配置登录后是否是否要实名认证    1=认证,0=不认证
    public static int IS_REAL_NAME_AUTH = 0; //是否已实名认证 : >0不需要再次实名 ； ==0 需要再次实名
    public static int ANTI_INDULGENCE = 0; //防沉迷    1.开启 0.关闭
    public static int DIRECTION; //屏幕方向    1=竖屏，0=横屏
    public static int QUICK_LOGIN = 0; //快登默认的快登方式    1=游客登录；0=设备登录
    public static String CUSTOMER_SERVICE = ""; //海外定制：客服联系方式
    public static String FLOAT_MENUITEM_LIST = ""; //用户监测功能悬浮窗展示的集合，留空则为全部展示visitor=游客，quick=快登，game=游戏大厅，sign=每日签到，limit=限购任务，coupon=代金券，rebate=返利，friend=邀请好友，customer=客服
    /**
     * Only the value 1 turns the floating window on.
     */
    public static int IS_FLOAT_WIN = 1; //是否使用悬浮窗 1使用； 其余值时不使用悬浮窗。

    public static String PARTNER_OUT = "0";
    public static String Token;

}
