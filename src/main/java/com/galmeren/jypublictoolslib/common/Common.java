/*
 * Keeps one shared Application behind a lazily created singleton. setApplication must run before
 * LoadConfig is first used, because LoadConfig's static block reads getApplication once.
 */
package com.galmeren.jypublictoolslib.common;

import android.app.Application;

import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;

public class Common {
    private static volatile Common mInstance;//单例对象

    private Application application;

    //初始化单例
    private Common() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once an instance
     * exists, and the second null test stops two threads from each creating one.
     */
    public static Common getInstance() {

        if (mInstance == null) {
            synchronized (Common.class) {
                if (mInstance == null) {
                    mInstance = new Common();
                    mInstance.application = null;
                }
            }
        }

        return mInstance;
    }

    //初始化
    public void setApplication(Application application) {

        //初始化信息获取类
        MiitHelper.getMiitHelper().getDeviceIds(application);
        //设置application
        this.application = application;
        //初始化信息获取类
        MiitHelper.getMiitHelper().CallFromReflect(application);
        //初始化设备信息
        DeviceUtil.initDeviceInfo(application);
    }

    //获取application
    public Application getApplication() {

        return this.application;
    }
}
