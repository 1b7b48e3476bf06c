package com.galmeren.jypaylib.base;

/**
 * View side of the presenter pair.
 */
public interface BaseView {

    /**
     * 显示SDK 当前版本信息
     *
     * @param version 版本号
     * @param appName appName
     */
    void showAppInfo(String version, String appName);

}
