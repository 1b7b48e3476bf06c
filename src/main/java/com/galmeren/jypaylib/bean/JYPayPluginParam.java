package com.galmeren.jypaylib.bean;

import com.galmeren.general.model.JYPayParam;

/**
 * 支付插件参数: the game's pay fields plus the login token. The JSON of this object is read back
 * as JYPayParam, so the field names are JYPayParam's.
 */
public class JYPayPluginParam extends JYPayParam {
    /**
     * A key beyond JYPayParam's. It is dropped when this object's JSON is read back as JYPayParam.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
