/*
 * Acts as the single entry point a game calls for SDK work, forwarding lifecycle events and game
 * actions to a plugin IPluginLogic and adding logging, statistics and gating. The plugin is loaded
 * by class name through instanceSdkLogic, or a no-op implementation is used when none is loaded.
 * Initialization goes from init to a permission request on Android 6.0 and later, then to doInit.
 * doInit applies the stored ad channel, sends an active log and fetches the config; only a
 * successful config sets JYSDKConfig.IS_INIT and calls the plugin's init. login needs IS_INIT,
 * while pay, role events and adFlows need JYSDKConfig.IS_LOGIN; a successful login starts the
 * online timer and logout stops it.
 */
package com.galmeren.jygeneralimp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.addiction.manager.OnLineTimerManager;
import com.galmeren.general.base.ILogic;
import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.ExtApp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jygeneralimp.mvp.Imp.ConfigPresenterImp;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jygeneralimp.tools.JYFactory;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.permissions.JyPermissions;
import com.galmeren.jypublictoolslib.permissions.OnPermission;
import com.galmeren.jypublictoolslib.permissions.Permission;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.PermissionUtil;

import java.util.List;

public class JYGLogicImp implements ILogic {

    /**
     * Plugin that receives every forwarded call; set by instanceSdkLogic or filled lazily by
     * getSdkLogic with a no-op implementation.
     */
    private IPluginLogic sdkLogic;
    /**
     * Callback from init, held until doInit's config request answers; it is then handed to the
     * plugin's init on success or called with code 1 on failure.
     */
    private JYGCallback initCallback;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile JYGLogicImp instance;

    private JYGLogicImp() {
    }

    /**
     * JYG核心类实例
     *
     * @return
     */
    public static JYGLogicImp getInstance() {
        // Double-checked: the outer check skips locking once the instance exists, and the inner
        // check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (JYGLogicImp.class) {
                if (instance == null) {
                    instance = new JYGLogicImp();
                }
            }
        }
        return instance;
    }

    /**
     * 如果改变SDK包加载方式,自定义实现这个类
     *
     * @param pluginClassName
     */
    public void instanceSdkLogic(String pluginClassName) {
        // Replaces any current plugin, including a no-op one getSdkLogic may already have
        // installed. If the factory yields null, the next getSdkLogic call installs the no-op
        // implementation.
        sdkLogic = (IPluginLogic) JYFactory.newPluginNoParam(pluginClassName);
    }

    /**
     * SDK包加载方式, 本类是用动态加载的.
     *
     * @return
     */
    public IPluginLogic getSdkLogic() {
        // Never returns null: when no plugin is loaded, a no-op implementation is created once
        // under the class lock and kept, so forwarded calls are silently ignored.
        if (sdkLogic == null) {
            synchronized (JYGLogicImp.class) {
                if (sdkLogic == null) {
                    sdkLogic = new IPluginLogic() {
                        @Override
                        public void init(Context context, JYGCallback callback) {

                        }

                        @Override
                        public void login(Context context, JYGCallback callback) {

                        }

                        @Override
                        public void logout(Context context, JYGCallback callback) {

                        }

                        @Override
                        public void setLogoutCallback(JYGCallback callback) {

                        }


                        @Override
                        public void pay(Context context, JYPayParam payParam) {

                        }

                        @Override
                        public void pay(Context context, JYPayParam payParam, JYGCallback callback) {

                        }

                        @Override
                        public void createRole(Context context, JYRoleParam roleParam) {

                        }


                        @Override
                        public void enterGame(Context context, JYRoleParam roleParam) {

                        }


                        @Override
                        public void roleUpLevel(Context context, JYRoleParam roleParam) {

                        }

                        @Override
                        public void adFlows(Context context, AdFlowsBean mAdFlowsBean, JYRoleParam roleParam) {

                        }

                        @Override
                        public void getGameUrl(Context context, JYGCallback callback) {

                        }


                        @Override
                        public void exitGame(Context context, JYGCallback callback) {

                        }

                        @Override
                        public void onCreate(Context context, Bundle savedInstanceState) {

                        }

                        @Override
                        public void onStart(Context context) {

                        }

                        @Override
                        public void onRestart(Context context) {

                        }

                        @Override
                        public void onResume(Context context) {

                        }

                        @Override
                        public void onPause(Context context) {

                        }

                        @Override
                        public void onStop(Context context) {

                        }

                        @Override
                        public void onDestroy(Context context) {

                        }

                        @Override
                        public void onNewIntent(Context context, Intent intent) {

                        }

                        @Override
                        public void onSaveInstanceState(Context context, Bundle outState) {

                        }

                        @Override
                        public void onConfigurationChanged(Context context, Configuration newConfig) {

                        }

                        @Override
                        public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

                        }

                        @Override
                        public boolean onBackPressed(Context context) {
                            // So onBackPressed in the outer class yields false whenever no plugin
                            // is loaded.
                            return false;
                        }

                        @Override
                        public void onApplicationCreate(Context context) {

                        }

                        @Override
                        public void onApplicationTerminate(Context context) {

                        }

                        @Override
                        public void attachEnFloating(Context context) {

                        }

                        @Override
                        public void detachEnFloating(Context context) {

                        }

                        @Override
                        public void initEnFloating(Context context) {

                        }



                    };
                }
            }
        }
        return sdkLogic;
    }






    /**
     * The seven stages from onCreate to onDestroy go first to the plugin and then to StaPublic.
     * onNewIntent, onSaveInstanceState, onConfigurationChanged, onActivityResult and onBackPressed
     * go only to the plugin.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        LogUtil.d("=====" + getClass().getName() + " onCreate( )");
        getSdkLogic().onCreate(context, savedInstanceState);
        StaPublic.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onStart( )");
        getSdkLogic().onStart(context);
        StaPublic.getInstance().onStart();
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onRestart( )");
        getSdkLogic().onRestart(context);
        StaPublic.getInstance().onRestart();
    }

    @Override
    public void onResume(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onResume( )");
        getSdkLogic().onResume(context);
        StaPublic.getInstance().onResume();

    }

    @Override
    public void onPause(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onPause( )");
        getSdkLogic().onPause(context);
        StaPublic.getInstance().onPause();
    }

    @Override
    public void onStop(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onStop( )");
        getSdkLogic().onStop(context);
        StaPublic.getInstance().onStop();
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.d("=====" + getClass().getName() + " onDestroy( )");
        getSdkLogic().onDestroy(context);
        StaPublic.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        getSdkLogic().onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.d("=====" + getClass().getName() + " onSaveInstanceState( )");
        getSdkLogic().onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.d("=====" + getClass().getName() + " onConfigurationChanged( )");
        getSdkLogic().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.d("=====" + getClass().getName() + " onActivityResult( )");
        getSdkLogic().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed(Context context) {
        return getSdkLogic().onBackPressed(context);
    }

    @Override
    public void init(final Activity activity, JYGCallback callback) {
        LogUtil.d("===== JYSDK init=====");
        // Only the latest callback is kept; the config callback reads this field when it fires, so
        // a second init before the config answers replaces the callback for both runs.
        this.initCallback = callback;
        requestPermission(activity);
    }

    private void initAD() {
        // A non-empty stored channel overrides LoadConfig.JY_AD; otherwise the configured value
        // stays. The stored value is logged either way.
        String adChannel = LocalDataStore.getAdFromSP();
        if (!adChannel.equals("")) {
            LoadConfig.JY_AD = adChannel;
        }
        LogUtil.d("==========================ad======" + adChannel);


    }

    private void requestPermission(final Activity activity) {
        // Runtime permission checks apply from Android 6.0; below that, permissions are granted at
        // install, so init starts at once.
        if (PermissionUtil.isOverMarshmallow()) {
            // The non-short-circuit | evaluates both checks; either group missing leads to one
            // request for both groups.
            if (!JyPermissions.isHasPermission(activity, Permission.Group.PHONE_STATE)
                    | !JyPermissions.isHasPermission(activity, Permission.Group.STORAGE)) {
                JyPermissions.with(activity)
                        .permission(Permission.Group.PHONE_STATE, Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Init runs here only when isAll is true; noPermission below also
                                // runs init, so a denial does not stop it.
                                if (isAll) {
                                    initAD();
                                    doInit(activity);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                initAD();
                                doInit(activity);
                            }
                        });
            } else {
                initAD();
                doInit(activity);
            }
        } else {
            initAD();
            doInit(activity);
        }
    }

    private void doInit(final Context context) {
        // Stores the StaPublic tag as the ad channel; the same tag is sent with the active log
        // below.
        LoadConfig.JY_AD_CHANNEL = StaPublic.getInstance().getTag(context);
        // active统计
        new LogPresenterImp().sendLog(context, "active", StaPublic.getInstance().getTag(context), new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                // Only the outcome is printed; a failed active log does not affect initialization.
                if (HandleResponse.handleCode(data) == 0) {
                    LogUtil.d("===== active success");
                } else {
                    LogUtil.d("===== active failure");
                }
            }
        });

        // 请求配置接口
        new ConfigPresenterImp().config(context, new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                // Parses the config, then sets IS_INIT, which login checks. On success this class
                // does not call initCallback itself; it only passes it to the plugin's init.
                if (HandleResponse.handleCode(data) == 0) {
                    // 处理配置接口返回的配置数据
                    HandleConfig.handle(data);
                    JYSDKConfig.IS_INIT = true; // SDK真正拿到配置后, 才修改IS_INIT为true

                    // 可以做一些网络初始化操作, 如集成登陆注册的sdk统一在下面位置改变
                    JYGLogicImp.this.getSdkLogic().init(context, initCallback);
                    StaPublic.getInstance().initMedia(context);
                } else {
                    // Failure path: IS_INIT is left unchanged, the plugin's init is skipped, and
                    // the game receives code 1 with an empty string.
                    initCallback.callback(1, "");
                }
            }
        });
        // Called after the config request is issued and outside its callback, so it runs whatever
        // the config result.
        StaPublic.getInstance().initMediaPluginlib(context);

    }

    @Override
    public void setLogoutCallback(JYGCallback callback) {
        LogUtil.d("===== JYSDK setLogoutCallback=====");
        getSdkLogic().setLogoutCallback(callback);
    }

    @Override
    public void login(Context context, final JYGCallback callback) {
        // Until a config request has succeeded, login returns without calling the plugin or the
        // game's callback.
        if (!JYSDKConfig.IS_INIT) {
            return;
        }
        LogUtil.d("===== JYSDK login=====");
        // Wraps the game's callback so a successful login also feeds OnLineTimerManager.
        getSdkLogic().login(context, new JYGCallback() {
            @Override
            public void callback(int code, Object result) {
                // The caller is told before the token is read. Only a successful login, whose
                // result is a Bundle holding "access_token", starts the online timer.
                callback.callback(code, result);
                if (code != 0 || !(result instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) result;
                String access_token = data.getString("access_token");
                OnLineTimerManager.getInstance(context).setUserInfo(access_token).setIsLoginType(true);
                OnLineTimerManager.getInstance(context).startTimer();
            }
        });
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        LogUtil.d("===== JYSDK logout=====");
        getSdkLogic().logout(context, callback);
        // The timer is stopped right after the plugin's logout is called, whatever that logout
        // reports.
        stopTimer();
    }

    @Override
    public void pay(Context context, JYPayParam payParam) {
        // IS_LOGIN is never set in this class; until something sets it true, pay, the role methods
        // and adFlows return silently.
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        LogUtil.d("===== JYSDK pay=====");
        getSdkLogic().pay(context, payParam);
    }

    @Override
    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        getSdkLogic().pay(context, payParam, callback);
    }

    @Override
    public void createRole(Context context, JYRoleParam roleParam) {
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        getSdkLogic().createRole(context, roleParam);

        // The role event goes to StaPublic and then, below, into a create log with the current
        // JYSDKConfig.Token and the channel tag; the log result is only printed.
        StaPublic.getInstance().setGameEvent(roleParam, "createRole");
        LogUtil.d("===== createRole log param: " + roleParam);
        // 统计创角的log
        new LogPresenterImp().sendLog(context, "create", JYSDKConfig.Token, roleParam, StaPublic.getInstance().getTag(context), new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                if (HandleResponse.handleCode(data) == 0) {
                    LogUtil.d("===== createRole success");
                } else {
                    LogUtil.d("===== createRole failure");
                }
            }
        });
    }

    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        getSdkLogic().enterGame(context, roleParam);
        // Same order as createRole: plugin first, then the StaPublic event, then an enter log.
        StaPublic.getInstance().setGameEvent(roleParam, "enterGame");
        LogUtil.d("===== enterGame log param: " + roleParam);

        // 统计进入游戏log
        new LogPresenterImp().sendLog(context, "enter", JYSDKConfig.Token, roleParam, StaPublic.getInstance().getTag(context), new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                if (HandleResponse.handleCode(data) == 0) {
                    LogUtil.d("===== enterGame log success");
                } else {
                    LogUtil.d("===== enterGame log failure");
                }
            }
        });
    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        getSdkLogic().roleUpLevel(context, roleParam);
        // Same pattern with the event name roleUpLevel and the log type levelup.
        StaPublic.getInstance().setGameEvent(roleParam, "roleUpLevel");
        LogUtil.d("===== roleUpLevel log param: " + roleParam);
        // 统计角色升级log
        new LogPresenterImp().sendLog(context, "levelup", JYSDKConfig.Token, roleParam, StaPublic.getInstance().getTag(context), new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                if (HandleResponse.handleCode(data) == 0) {
                    LogUtil.d("===== roleUpLevel log success");
                } else {
                    LogUtil.d("===== roleUpLevel log failure");
                }
            }
        });
    }


    /**
     * Passes the bean and roleParam to the plugin's adFlows, then sends the adFlows log with the
     * token and the bean.
     */
    @Override
    public void adFlows(Context context, AdFlowsBean mAdFlowsBean, JYRoleParam roleParam) {
        if (!JYSDKConfig.IS_LOGIN) {
            return;
        }
        getSdkLogic().adFlows(context, mAdFlowsBean, roleParam);


        LogUtil.d("===== adFlows log param: " + roleParam);

        // 统计adFlows log
        new LogPresenterImp().sendadFlows(context, "adFlows", JYSDKConfig.Token, roleParam, mAdFlowsBean, new JYGCallback<String>() {
            @Override
            public void callback(int code, String data) {
                if (HandleResponse.handleCode(data) == 0) {
                    LogUtil.d("===== adFlows log success");
                } else {
                    LogUtil.d("===== adFlows log failure");
                }
            }
        });
    }

    @Override
    public void getGameUrl(Context context, JYGCallback callback) {
        // Not gated by IS_INIT or IS_LOGIN; the request goes straight to the plugin.
        getSdkLogic().getGameUrl(context, callback);
    }

    @Override
    public void exitGame(Context context, JYGCallback callback) {
        LogUtil.d("===== JYSDK exitGame=====");
        getSdkLogic().exitGame(context, callback);
    }

    /**
     * Uses ExtApp.app() rather than a caller's context; JYGApplication.onCreate calls ExtApp.init
     * before any of this runs.
     */
    public static void stopTimer() {
        OnLineTimerManager.getInstance(ExtApp.app()).stopTimer();
    }

    /**
     * Restarts the timer without setting user info, unlike the successful-login path.
     */
    public static void starTimer() {
        OnLineTimerManager.getInstance(ExtApp.app()).startTimer();
    }
}
