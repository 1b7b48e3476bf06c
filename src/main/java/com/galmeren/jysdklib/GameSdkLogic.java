/*
 * Routes a game's SDK calls (init, login, token login, logout, payment, VIP check, floating menu
 * and exit) through one lazily created singleton to the SDK's activities, dialogs, presenters and
 * pay plugin. Each entry point that takes a Context first stores it in the shared context field.
 * Later asynchronous steps, such as the pay-failure dialog and the floating menu, read that field,
 * so they use the most recently passed Context. Payment may first pass through an identity-check
 * dialog and then reaches JYPluginPay, which reports back to this object's callback. Login state
 * and the token live in static JYSDKConfig fields that are read and written here.
 */
package com.galmeren.jysdklib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.constants.JYGPayStatusCode;
import com.galmeren.jypaypluginlib.openapi.JYPluginPay;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.galmeren.jysdklib.ui.dialog.DialogManager;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jysdklib.ui.dialog.TipsDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;
import com.galmeren.jysdklib.ui.enfloatview.MagnetViewListener;
import com.galmeren.jysdklib.ui.popwindow.FloatMenuPopWindow;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkLogic implements PayCallBack<PayOrderBean> {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GameSdkLogic sdkLogic;

    private GameSdkLogic() {

    }

    public static GameSdkLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (GameSdkLogic.class) {
                if (sdkLogic == null) {
                    sdkLogic = new GameSdkLogic();
                }
            }
        }
        return sdkLogic;
    }

    // context
    Context context = null;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //初始化
    public void init(Context context, final JYGCallback<String> callback) {
        // Nothing is set up beyond storing the context; the callback is invoked at once with code
        // 0 and must not be null.
        setContext(context);
        callback.callback(0, "");
    }

    //登录
    public void login(Context context) {
        setContext(context);
        // The context must be an Activity, or the cast throws ClassCastException.
        SdkLoginActivity.startActivity((Activity) context);
    }

    //直接登录，获取登录状态
    public void tokenLogin(Context context, String user_id, String token) {
        setContext(context);
        JYSdkLoginRequestData jyIntentLoginBody = new JYSdkLoginRequestData();
        jyIntentLoginBody.setUser_id(user_id).setToken(token);
        LoginPresenterImp loginPresenterImp = new LoginPresenterImp();
        // The user id and token are handed to LoginPresenterImp; this method takes no callback, so
        // any result comes from that presenter.
        loginPresenterImp.tokenLogin(jyIntentLoginBody, context);
    }

    //注销
    public void logout(Context context, JYGCallback callback) {
        setContext(context);

        // Clears the account, sends a logout log and resets IS_LOGIN before reporting, so the
        // caller already sees the SDK as logged out when the callback runs with code 0 and
        // {"state":1}.
        UserAccountManager.getInstance().exit();
        new LogPresenterImp().sendLogoutLog(context, "logout");
        JYSDKConfig.IS_LOGIN = false;

        if (callback != null) {
            callback.callback(0, "{\"state\":1}");
        }
    }


    //支付
    public void pay(Context context, JYPayParam jyPayParam) {
        setContext(context);
        // Stored so the dialog listeners below pay with this parameter object after the user acts;
        // a second pay call made before then replaces it.
        this.jyPayParam = jyPayParam;


        boolean isPayType = (JYSDKConfig.REAL_NAME_AUTH == 1);//是否限制实名
        boolean isNotRealName = (JYSDKConfig.IS_REAL_NAME_AUTH == 0);//是否未实名


        if (isPayType & isNotRealName) { //open the IdentityAuthentication

            IdCheckDialog dialog = new IdCheckDialog(GameSdkLogic.getInstance().getContext());
            dialog.setUseData(JYSDKConfig.Token);
            dialog.setCancelable(true);
            dialog.show();

            // Skipping and finishing the id check both lead to doPay, and the check listener
            // ignores its code, so the dialog delays the payment but does not block it.
            dialog.setSkipListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doPay(context, GameSdkLogic.this.jyPayParam);
                }
            });

            dialog.setIdCheckListener(new JYGCallback<String>() {

                @Override
                public void callback(int code, String data) {
                    doPay(context, GameSdkLogic.this.jyPayParam);
                }
            });
        } else {

            doPay(context, jyPayParam);
        }

    }

    private JYPayParam jyPayParam;

    /**
     * Asks the server whether the VIP offer should be shown. The access token, or an empty string
     * when Token is null, is sent wrapped under "params" in the common parameter map. Only a
     * response code of 2 leads anywhere; failures and lost connections are ignored.
     */
    public void doVip(final Context context) {
        SortedMap<String, Object> params = ParamHelper.mapParam();

        SortedMap<String, Object> packageParams = new TreeMap<String, Object>();
        {
            packageParams.put("access_token", JYSDKConfig.Token == null ? "" : JYSDKConfig.Token);
        }
        params.put("params", packageParams);


        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CHECK_VIP, params, new HttpRequestUtil.DataCallBack() {


                    @Override
                    public void requestSuccess(String result) throws Exception {
                        LogUtil.d("===============getVipParam response" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (2 == code) {
                                //当天第一次才跳
                                int nowTime = Integer.valueOf(LocalDataStore.getLastVipPopTime()).intValue();
                                long systemTime = System.currentTimeMillis()/1000;
                                // Rounds down to the start of the current UTC day: 1000000 s
                                // becomes 1000000 - 49600 = 950400.
                                systemTime = (systemTime - systemTime % 86400);

                                // The user center opens only when the stored time is at or before
                                // that day start: a stored 950400 opens it, a stored 950401 does
                                // not.
                                boolean isNotPop = nowTime > systemTime;
                                if(isNotPop){
                                    return;
                                }

                                JYSDKUserCenterActivity.startActivity((Activity) context);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(String method, IOException exception) {

                    }


                    @Override
                    public void requestNoConnect(String method, String message) {
                    }
                }
        );
    }

    private void doPay(Context context, JYPayParam jyPayParam) {
        // Copies the game's order and role fields into the plugin's parameter and adds the current
        // token; a null extension is sent as an empty string.
        JYPayPluginParam payParam = new JYPayPluginParam();

        payParam.setAccess_token(JYSDKConfig.Token);
        payParam.setCp_order_sn(jyPayParam.getCp_order_sn());
        payParam.setProduct_id(jyPayParam.getProduct_id());
        payParam.setProduct_name(jyPayParam.getProduct_name());
        payParam.setProduct_price(jyPayParam.getProduct_price());
        payParam.setProduct_desc(jyPayParam.getProduct_desc());
        payParam.setRole_id(jyPayParam.getRole_id());
        payParam.setRole_level(jyPayParam.getRole_level());
        payParam.setRole_name(jyPayParam.getRole_name());
        payParam.setRole_server_id(jyPayParam.getRole_server_id());
        payParam.setRole_server_name(jyPayParam.getRole_server_name());
        payParam.setExtension(jyPayParam.getExtension() == null ? "" : jyPayParam.getExtension());

        // Passing this makes callback below receive the payment result.
        JYPluginPay.getInstance().pay(context, payParam, this);
    }

    public void initEnFloatview(final Context context) {
        // Adds the floating view and sets its listener; removing the view triggers nothing.
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // A click while logged out shows a toast instead of the menu.
                if (!JYSDKConfig.IS_LOGIN) {
                    ToastUtil.showLongHideSoftInput(context, "登录异常！请重新登录！");
                    return;
                }

                // The popup is hosted on the shared context field, not on this method's context
                // argument.
                FloatMenuPopWindow.getPopupWindowInstance().showPopupWindow(GameSdkLogic.this.getContext());
            }
        });
    }

    @Override
    public void callback(int code, PayOrderBean returnBody) {
        // Success needs no UI here; codes other than success and failure are ignored as well.
        if (code == JYGPayStatusCode.PAY_SUCCESS) {//code 是否支付成功 0 支付成功 1 支付失败

        } else if (code == JYGPayStatusCode.PAY_FAILURE) {

            // Removes the dialog DialogManager holds before showing the tips dialog. The tips
            // dialog is built on the shared context and cannot be cancelled, so only its confirm
            // button closes it; the negative button has an empty label and does nothing.
            DialogManager.getInstance().removeDialog();

            //温馨提示框
            new TipsDialog.Builder(context)
                    .setBody(returnBody.getMessage())
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show().setCancelable(false);

        }
    }

    private JYGCallback exitCallback;
    //退出游戏
    public void showExitDialog(Context context, JYGCallback callback) {
        // Kept in a field so the button listeners report to the callback from the latest
        // showExitDialog call.
        this.exitCallback = callback;
        setContext(context);

        new ExitGameDialog.Builder(context).setTitle("退出游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (exitCallback != null) {
                            // Cancel reports code 1 and leaves the game running.
                            exitCallback.callback(1, "");
                        }

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogPresenterImp().sendLogoutLog(context, "logout");
                        // The callback with code 0, the Activity finish and the process kill all
                        // run 500 ms after the logout log is sent, on a Handler for the current
                        // thread's Looper. The context must be an Activity for the finish cast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (exitCallback != null) {
                                    exitCallback.callback(0, "");
                                }

                                ((Activity) context).finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }, 500);

                    }
                }).show();
    }


}
