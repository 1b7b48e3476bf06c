/*
 * Holds the game's static callbacks and the steps that follow an SDK login. handleLogin reports
 * the result, handleNotice fetches and shows a server notice, and the two dialog helpers open
 * real-name verification or phone binding depending on JYSDKConfig flags. The callbacks are static
 * fields, so the last setter call wins and they remain for the process.
 */
package com.galmeren.jysdklib.callback;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.ui.dialog.DialogManager;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jysdklib.ui.dialog.JYSdkBindDialog;
import com.galmeren.jysdklib.ui.dialog.NoticeInfoDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.SortedMap;

/**
 * 游戏回调管理: every SDK login ends in handleLogin, which records the login state and calls the
 * game back with a Bundle {oauth_token, access_token, uid, message}, on failure too.
 */
public class CallbackManager {
    /**
     * Null until setLoginCallBack runs; until then handleLogin skips the game callback.
     */
    private static JYGCallback loginCallBack;
    public static JYGCallback logoutCallBack;
    public static JYGCallback<JYSdkLoginBean> noticeCallBack;

    public static void setLoginCallBack(JYGCallback callback) {
        loginCallBack = callback;
    }

    public static void setLogoutCallBack(JYGCallback callback) {
        logoutCallBack = callback;
    }

    public static void setNoticeInfoBack(JYGCallback<JYSdkLoginBean> callback) {
        noticeCallBack = callback;
    }

    public static void handleLogin(JYSdkLoginBean bean) {
        Bundle bundle = new Bundle();
        // Success needs code 0 and a data object. For example, code 0 with data null counts as
        // failure and sends empty token fields.
        boolean success = bean != null && bean.getCode() == 0 && bean.getData() != null;
        if (success) {
            JYSdkLoginBean.DataBean data = bean.getData();
            // The global JYSDKConfig state is only written on success, so a failed login leaves
            // any earlier login state as it was.
            JYSDKConfig.IS_LOGIN = true;
            JYSDKConfig.Token = data.getAccess_token();
            JYSDKConfig.IS_REAL_NAME_AUTH = data.getIs_real_name_auth();
            bundle.putString("oauth_token", data.getOauth_token());
            bundle.putString("access_token", data.getAccess_token());
            // user_id is an int, so "" + id turns it into text; for example, 1024 becomes "1024".
            bundle.putString("uid", "" + data.getUser_id());
            StaPublic.getInstance().setLoginSuccessBusiness("" + data.getUser_id());
        } else {
            bundle.putString("oauth_token", "");
            bundle.putString("access_token", "");
            bundle.putString("uid", "");
        }
        bundle.putString("message", bean == null || bean.getMessage() == null ? "" : bean.getMessage());
        // On success only, the notice callback receives the whole bean and runs before the login
        // callback. The login callback then receives 0 for success and 1 otherwise.
        if (success && noticeCallBack != null) {
            noticeCallBack.callback(0, bean);
        }
        if (loginCallBack != null) {
            loginCallBack.callback(success ? 0 : 1, bundle);
        }
    }

    /**
     * 公告: shows the notice the server has for this game, if any.
     */
    public static void handleNotice(final Context context) {
        SortedMap<String, Object> map = ParamHelper.mapParam();
        // The sign is computed over the base parameters before it is added, so it does not cover
        // itself.
        map.put("sign", ParamHelper.createSign("UTF-8", map));
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_NOTICE_INFO, map, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A non-zero code from HandleResponse ends the call silently, and both network
                // failure paths below do nothing, so any failure just means no dialog.
                if (HandleResponse.handleCode(result) != 0) {
                    return;
                }
                // getJSONObject throws when data is missing, and the exception leaves
                // requestSuccess. optString gives "" for a missing content, which shows nothing.
                String content = new JSONObject(result).getJSONObject("data").optString("content");
                if (!content.isEmpty()) {
                    NoticeInfoDialog dialog = new NoticeInfoDialog(context);
                    dialog.show();
                    dialog.setTv_des(content);
                }
            }

            @Override
            public void requestFailure(String message, IOException e) {
            }

            @Override
            public void requestNoConnect(String message, String detail) {
            }
        });
    }

    /**
     * 实名认证: when the config asks for it and the account is not verified yet.
     */
    public static void showIdCheckDialog(JYSdkLoginBean bean) {
        // Requires that bean and its data are non-null. The dialog opens only when the config
        // demands verification (REAL_NAME_AUTH 1) and the account reports 0.
        if (JYSDKConfig.REAL_NAME_AUTH == 1 && bean.getData().getIs_real_name_auth() == 0) {
            IdCheckDialog dialog = new IdCheckDialog(GameSdkLogic.getInstance().getContext());
            // Uses the access token that handleLogin stored, so handleLogin must have run first
            // for the token to be current.
            dialog.setUseData(JYSDKConfig.Token);
            DialogManager.getInstance().addDialog(dialog);
            dialog.show();
        }
    }

    /**
     * 绑定手机: offered when the config asks for it.
     */
    public static void showBindPhoneView() {
        if (JYSDKConfig.IS_BIND_PHONE == 1) {
            JYSdkBindDialog dialog = new JYSdkBindDialog(GameSdkLogic.getInstance().getContext());
            DialogManager.getInstance().addDialog(dialog);
            dialog.show();
        }
    }
}
