/*
 * Bootstraps the SDK when the app process starts and tracks whether any activity is visible.
 * onCreate sets up shared helpers and loads the plugin named by LoadConfig.JY_SDK_TYPE into the
 * JYGLogicImp singleton. It then passes that plugin the application create event, sets up its
 * floating view and registers the lifecycle callbacks below. Those callbacks count started
 * activities, so the floating view is detached when the last activity stops and attached again
 * when one starts after that.
 */
package com.galmeren.jygeneralimp.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.base.IStatistics;
import com.galmeren.jygeneralimp.config.ExtApp;
import com.galmeren.jygeneralimp.config.LoadConfig;
import com.galmeren.jygeneralimp.tools.JYFactory;
import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.SPDataUtils;

public class JYGApplication extends Application {
    private static final String TAG = "JYGApplication";
    /**
     * Number of activities started but not yet stopped. Android starts the next activity before
     * stopping the previous one, so moving from one screen to another goes 1, 2, 1 and never
     * reaches zero.
     */
    private int countActivity = 0;
    /**
     * Starts false, so the very first activity start does not attach the floating view; only a
     * return from background does.
     */
    private boolean isBackground = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ExtApp.init(this);
        SPDataUtils.init(getApplicationContext());
        Common.getInstance().setApplication(this);
        // Must run before the getSdkLogic calls below. If no plugin is set first, getSdkLogic
        // installs a no-op implementation and these calls do nothing.
        JYGLogicImp.getInstance().instanceSdkLogic(LoadConfig.JY_SDK_TYPE);
        JYGLogicImp.getInstance().getSdkLogic().onApplicationCreate(getApplicationContext());
        JYGLogicImp.getInstance().getSdkLogic().initEnFloating(getApplicationContext());
        JYLogUtil.d(TAG, "init JY floating");
        registerActivityLifecycleCallbacks(jygActivityLifecycleCallbacks);
        StaPublic.getInstance().initOnApplication(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        JYGLogicImp.getInstance().getSdkLogic().onApplicationTerminate(getApplicationContext());
    }

    private void loadGdt(Context context, String classname) {
        IStatistics statistics = (IStatistics) JYFactory.newPluginNoParam(classname);
        if (null != statistics) {
            statistics.initOnApplication(context);
        }
    }

    Application.ActivityLifecycleCallbacks jygActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            JYLogUtil.d(TAG, "JY onCreate");

        }

        @Override
        public void onActivityStarted(Activity activity) {
            countActivity++;
            // Example: activity A stops, so the count is 0 and isBackground becomes true. A then
            // starts again, so the count is 1 with isBackground true; the view is attached and the
            // flag is cleared.
            if (countActivity == 1 && isBackground) {
                isBackground = false;
                JYGLogicImp.getInstance().getSdkLogic().attachEnFloating(activity);
                JYLogUtil.d(TAG, "JY attach floating");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            JYLogUtil.d("JY onResume");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            JYLogUtil.d("JY onPause");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            countActivity--;
            // Detach happens only on the first drop to zero; further stops while already in
            // background skip it because of the flag.
            if (countActivity <= 0) {//所有的都不可见
                if (!isBackground) {
                    isBackground = true;
                    JYGLogicImp.getInstance().getSdkLogic().detachEnFloating(activity);
                    JYLogUtil.d("JY detach floating");
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

}
