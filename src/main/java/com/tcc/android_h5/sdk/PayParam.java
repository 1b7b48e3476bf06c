package com.tcc.android_h5.sdk;

import com.galmeren.jypaylib.bean.JYPayPluginParam;

/**
 * 页面传来的支付参数: the game's pay fields and the login token.
 */
public class PayParam extends JYPayPluginParam {
}
