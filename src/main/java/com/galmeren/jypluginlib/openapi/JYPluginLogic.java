/*
 * Central plugin entry point that routes lifecycle, account, payment and role calls to one of two
 * SDK back ends chosen by configuration. When the channel setting equals "1", login, logout, exit
 * and init go to GameSdkLogic, and the JyGameSdk hooks are skipped; otherwise JyGameSdk handles
 * them. The payment plugin receives each forwarded lifecycle event before either back end. init
 * registers this object as the pay listener, so purchase reporting in callback depends on init
 * having run, and the userId it reports comes from the login notice. A separate pay-channel
 * setting chooses the payment route.
 */
package com.galmeren.jypluginlib.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaypluginlib.openapi.JYPluginPay;
import com.galmeren.jypluginlib.openapi.openapi.JyGameSdk;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.broadcast.AntiAddictionBroadcast;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.dialog.JyUpdateDownloadDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

import org.json.JSONException;
import org.json.JSONObject;

public class JYPluginLogic implements IPluginLogic, PayCallBack<String> {

    /**
     * Lazily created shared instance, published through volatile for the double-checked lock in
     * getInstance.
     */
    private static volatile JYPluginLogic sdkLogic;
    /**
     * The game's payment callback, kept by the three-argument pay and replaced on each such call;
     * callback invokes it when a payment result arrives.
     */
    private JYGCallback mPayJyCallback;

    public static JYPluginLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (JYPluginLogic.class) {
                // Rechecked inside the lock so that threads racing past the first null check build
                // only one instance.
                if (sdkLogic == null) {
                    sdkLogic = new JYPluginLogic();
                }
            }
        }
        return sdkLogic;
    }

    @Override
    public void onApplicationCreate(Context context) {
        JYPluginPay.getInstance().onApplicationCreate(context);
        JyGameSdk.getInstance().onApplicationCreate(context);
    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        JYPluginPay.getInstance().onCreate(context, savedInstanceState);
        JyGameSdk.getInstance().onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        JYPluginPay.getInstance().onStart(context);
        // Channel "1" skips the JyGameSdk hook, and the same test gates most methods below.
        // JY_CHANNEL must be non-null, since equals is called on it.
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onStart(context);
        }
    }

    @Override
    public void onRestart(Context context) {
        JYPluginPay.getInstance().onRestart(context);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onRestart(context);
        }
    }

    @Override
    public void onResume(Context context) {
        JYPluginPay.getInstance().onResume(context);
        // The floating view is attached only when a user is logged in on channel "1". The cast
        // requires GameSdkLogic's stored context to be an Activity.
        if (JYSDKConfig.IS_LOGIN) {
            if (LoadConfig.JY_CHANNEL.equals("1")) {
                //显示悬浮窗
                FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
            }
        }
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        JYPluginPay.getInstance().onPause(context);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onPause(context);
        }
    }

    @Override
    public void onStop(Context context) {
        JYPluginPay.getInstance().onStop(context);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onStop(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        JYPluginPay.getInstance().onDestroy(context);
        // The receiver registered in init is unregistered on every channel; one never registered
        // is skipped.
        AntiAddictionBroadcast.getInstance().unregisterReceiver(context);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onDestroy(context);
        }
    }

    @Override
    public boolean onBackPressed(Context context) {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        JYPluginPay.getInstance().onActivityResult(context, requestCode, resultCode, data);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        JYPluginPay.getInstance().onNewIntent(context, intent);
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().onNewIntent(context, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void init(final Context context, final JYGCallback callback) {
        // 版本号大于当前的则显示更新对话框
        int javaVersion = Integer.parseInt(LoadConfig.JY_UPDATE_VERSION);
        int androidVersion = AppInfo.getVersionCode();
        // JY_UPDATE_VERSION, parsed above, must be a decimal integer or parseInt throws. The
        // dialog appears only when that version exceeds the app's version code and an update URL
        // is set: 12 against 10 shows it, while 10 against 10 goes straight to back-end init.
        if (javaVersion > androidVersion && !LoadConfig.JY_UPDATE_URL.equals("")) {
            // On this path the back end is initialised only from the dialog's callback, whatever
            // status it reports; its data is ignored.
            new JyUpdateDownloadDialog(context, new JYGCallback() {
                @Override
                public void callback(int status, Object data) {
                    if (LoadConfig.JY_CHANNEL.equals("1")) {
                        GameSdkLogic.getInstance().init(context, callback);
                        GameSdkLogic.getInstance().initEnFloatview(context);
                    } else {
                        // On other channels the context is still stored in GameSdkLogic, which
                        // this class reads back for the floating view, the VIP check and the
                        // purchase log.
                        GameSdkLogic.getInstance().setContext(context);
                        JyGameSdk.getInstance().init(context, callback);
                    }
                }
            }).show();
        } else {

            if (LoadConfig.JY_CHANNEL.equals("1")) {

                GameSdkLogic.getInstance().init(context, callback);
                GameSdkLogic.getInstance().initEnFloatview(context);
            } else {
                GameSdkLogic.getInstance().setContext(context);
                JyGameSdk.getInstance().init(context, callback);
            }

        }

        // These steps run at once, not after the update dialog, so the pay listener and the
        // receiver are set even while the dialog is open.
        JYPluginPay.getInstance().init(context);
        // Registers this object, so payment results arrive in callback below.
        JYPluginPay.getInstance().setPayListener(this);

        //注册未成年功能监听
        AntiAddictionBroadcast.getInstance().registerReceiver(context);
    }

    @Override
    public void setLogoutCallback(JYGCallback logoutCallback) {
        // Stored in both places so that a logout from either back end reaches the game.
        CallbackManager.setLogoutCallBack(logoutCallback);
        JyGameSdk.getInstance().setLogoutCallback(logoutCallback);
    }

    @Override
    public void login(final Context context, final JYGCallback callback) {
        //SDK 登录接口返回
        CallbackManager.setLoginCallBack(callback);
        // On a successful login notice this records userId for purchase reporting, shows notices
        // and the ID check, and asks for phone binding when the account has no mobile number.
        CallbackManager.setNoticeInfoBack(new JYGCallback<JYSdkLoginBean>() {
            @Override
            public void callback(int status, JYSdkLoginBean data) {
                if (status == 0) {
                    userId = data.getData().getUser_id() + "";
                    CallbackManager.handleNotice(context);
                    CallbackManager.showIdCheckDialog(data);
                    if (EmptyUtils.isEmpty(data.getData().getMobile_phone())) {
                        CallbackManager.showBindPhoneView();
                    }
                }
            }
        });
        // Channel "1" reuses the last stored user when both its id and access token are non-empty,
        // and falls back to the normal login flow otherwise. Other channels hand the game's
        // callback straight to JyGameSdk.
        if (LoadConfig.JY_CHANNEL.equals("1")) {
            UserData userBean = LocalDataStore.getLastLoginUser();
            if (userBean != null && !TextUtils.isEmpty(userBean.getUser_id()) && !TextUtils.isEmpty(userBean.getAccess_token())) {
                GameSdkLogic.getInstance().tokenLogin(context, userBean.getUser_id(), userBean.getAccess_token());
            } else {
                GameSdkLogic.getInstance().login(context);
            }
        } else {
            JyGameSdk.getInstance().login(context, callback);
        }
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        //隐藏悬浮窗
        FloatingView.get().detach((Activity) GameSdkLogic.getInstance().getContext());
        // Channel "1" leaves session clearing to GameSdkLogic. Other channels clear cached account
        // data and the login flag here, before JyGameSdk logs out.
        if (LoadConfig.JY_CHANNEL.equals("1")) {
            GameSdkLogic.getInstance().logout(context, callback);
        } else {
            //清除用户缓存登录信息
            UserAccountManager.getInstance().exit();
            // pay checks this flag and refuses while it is false.
            JYSDKConfig.IS_LOGIN = false;
            JyGameSdk.getInstance().logout(context, callback);
        }
    }

    @Override
    public void pay(final Context context, JYPayParam payParam) {
        // Without a login the payment stops after a toast asking the user to log in again, and no
        // callback is invoked.
        if (!JYSDKConfig.IS_LOGIN) {
            ToastUtil.showShort("请重新登录再试");
            return;
        }
        // The route uses JY_CHANNEL_PAY rather than JY_CHANNEL, so it can differ from the login
        // route. The GameSdkLogic route is not given mPayJyCallback.
        if (LoadConfig.JY_CHANNEL_PAY.equals("1")) {
            GameSdkLogic.getInstance().pay(context, payParam);
        } else {
            JyGameSdk.getInstance().pay(context, payParam, mPayJyCallback);
        }
    }

    @Override
    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {
        // Saved before delegating so that callback can report to it when the result arrives.
        mPayJyCallback = callback;
        pay(context, payParam);
    }

    @Override
    public void createRole(Context context, JYRoleParam roleParam) {
        // Role events are skipped on channel "1".
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().createRole(context, roleParam);
        }
    }

    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().enterGame(context, roleParam);
        }
        // The VIP check runs on every channel and uses GameSdkLogic's stored context, not the one
        // passed in.
        GameSdkLogic.getInstance().doVip(GameSdkLogic.getInstance().getContext());
    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        if (!LoadConfig.JY_CHANNEL.equals("1")) {
            JyGameSdk.getInstance().roleUpLevel(context, roleParam);
        }
    }


    @Override
    public void initEnFloating(Context context) {

    }

    @Override
    public void attachEnFloating(Context context) {

    }

    @Override
    public void detachEnFloating(Context context) {

    }

    @Override
    public void exitGame(Context context, JYGCallback callback) {
        if (LoadConfig.JY_CHANNEL.equals("1")) {
            GameSdkLogic.getInstance().showExitDialog(context, callback);
        } else {
            JyGameSdk.getInstance().exitGame(context, callback);
        }
    }

    @Override
    public void getGameUrl(Context context, JYGCallback callback) {

    }

    /**
     * Set only by a successful login notice. It stays null until then and is sent with the
     * purchase check.
     */
    private String userId;

    @Override
    public void callback(int status, String contentData) {
        LogUtil.d("===========callback:" + contentData);
        // Status 0 marks a successful payment, and contentData then holds the payment parameters
        // as JSON.
        if (status == 0) {
            JYPayParam jyPayParam = (JYPayParam) GsonUtils.fromJson(contentData, JYPayParam.class);
            // product_price is an integer in cents, and parseInt throws on decimals or an empty
            // value. For example, "650" gives amount 650, reported as 6.5 yuan.
            int amount = Integer.parseInt(jyPayParam.getProduct_price());
            // Integer division prints whole yuan, so 650 prints 6.
            System.out.println("================pay amount:" + amount / 100);
            // The server reply decides whether the payment is reported; the media_purchase log
            // below is sent either way.
            new LogPresenterImp().checkSendLog(userId, amount, LoadConfig.JY_GAMEID, new JYGCallback<String>() {
                @Override
                public void callback(int status, String data) {
                    // Reporting is the default, so an error code, a missing data or send field, or
                    // malformed JSON all leave send true.
                    boolean send = true; // 默认发送
                    if (HandleResponse.handleCode(data) == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("data")) {
                                // The data field is read as a string and parsed a second time to
                                // reach the send flag.
                                String dataJson = jsonObject.getString("data");
                                JSONObject jsonData = new JSONObject(dataJson);
                                if (jsonData.has("send")) {
                                    send = jsonData.getBoolean("send");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (send) {
                        // The amount in yuan, cents kept, goes in both amount slots; the last
                        // argument keeps the whole yuan.
                        StaPublic.getInstance().setGamePayment(null, jyPayParam, null, null, "", amount / 100F, amount / 100F, null, amount / 100);
                    }
                    // Sent after the check returns, whether or not the payment was reported; the
                    // result is only logged.
                    new LogPresenterImp().sendLog(GameSdkLogic.getInstance().getContext(), "media_purchase", null, StaPublic.getInstance().getTag(GameSdkLogic.getInstance().getContext()), new JYGCallback<String>() {
                        @Override
                        public void callback(int status, String data) {
                            if (HandleResponse.handleCode(data) == 0) {
                                LogUtil.d("===== media_purchase success");
                            } else {
                                LogUtil.d("===== media_purchase failure");
                            }
                        }
                    });
                }

            });

        }
        // The game's callback gets the same status with an empty payload at once, without waiting
        // for the check or the logs. It is skipped when pay was never given a callback.
        if (mPayJyCallback != null) {
            mPayJyCallback.callback(status, "");
        }
    }

    @Override
    public void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam jyPayParam) {

    }

}
