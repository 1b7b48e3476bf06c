/*
 * Adapts a channel SDK to the BaseSdkChannel contract through one shared instance. Init and
 * sign-in go to ChannelSdk. A successful sign-in's data becomes the sid parameter of the base
 * class's loginToken; a failed one reports code 1 with an empty-token Bundle. Payment passes the
 * order string to ChannelSdk.pay and hands its code and data straight back. Exit uses
 * GameSdkLogic's dialog, and the role events send nothing to the channel.
 */
package com.galmeren.jypluginlib.openapi.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jypluginlib.openapi.config.LoadConfig;
import com.galmeren.jypluginlib.openapi.core.BaseSdkChannel;
import com.galmeren.jysdklib.GameSdkLogic;

import java.util.SortedMap;
import java.util.TreeMap;

import channel.sdk.ChannelSdk;

/**
 * 渠道SDK: used when JY_CL names another channel. The channel's sign-in gives a session id that
 * the SDK server turns into a login (loginToken); its pay takes the order the SDK server made.
 */
public class JyGameSdk extends BaseSdkChannel {
    /**
     * Created eagerly when the class loads, so getInstance() always returns this same object.
     */
    private static final JyGameSdk INSTANCE = new JyGameSdk();

    public static JyGameSdk getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, JYGCallback callback) {
        // Success is reported right after ChannelSdk.init returns, without waiting for any result
        // from the channel.
        ChannelSdk.init(context, LoadConfig.JIUYOU_GAMEID);
        callback.callback(0, "");
    }

    @Override
    public void login(final Context context, final JYGCallback callback) {
        // context must be an Activity, because it is cast before the call; any other Context
        // throws ClassCastException.
        ChannelSdk.login((Activity) context, new ChannelSdk.Listener() {
            @Override
            public void onResult(int code, String data) {
                if (code == 0) {
                    // A TreeMap keeps the parameter keys sorted for loginToken; here it holds only
                    // sid, the data of a successful sign-in.
                    SortedMap<String, String> params = new TreeMap<>();
                    params.put("sid", data);
                    // loginToken (in the base class) does the server exchange and answers the
                    // game's callback itself.
                    loginToken(context, params, callback);
                } else {
                    // The failure Bundle still carries all three token keys, set to empty strings,
                    // so readers find them present; message carries the channel's data.
                    Bundle bundle = new Bundle();
                    bundle.putString("oauth_token", "");
                    bundle.putString("access_token", "");
                    bundle.putString("uid", "");
                    bundle.putString("message", data);
                    callback.callback(1, bundle);
                }
            }
        });
    }

    @Override
    protected void payParam(Context context, JYPayParam payParam, String orderParam, final JYGCallback callback) {
        // The order string the SDK server built goes to the channel as is; the JYPayParam argument
        // is not read here.
        ChannelSdk.pay((Activity) context, orderParam, new ChannelSdk.Listener() {
            @Override
            public void onResult(int code, String data) {
                // A null callback is allowed; the channel's result is then dropped.
                if (callback != null) {
                    callback.callback(code, data);
                }
            }
        });
    }

    /**
     * The same exit dialog channel 1 shows.
     */
    @Override
    public void exitGame(Context context, JYGCallback callback) {
        GameSdkLogic.getInstance().showExitDialog(context, callback);
    }

    /**
     * After the base's clearing, the game gets the answer channel 1's logout gives.
     */
    @Override
    public void logout(Context context, JYGCallback callback) {
        // The base class runs its logout first; only then does the game get code 0 with the fixed
        // JSON.
        super.logout(context, callback);
        if (callback != null) {
            callback.callback(0, "{\"state\":1}");
        }
    }

    /**
     * The channel takes no role data.
     */
    @Override
    public void createRole(Context context, JYRoleParam roleParam) {
    }

    /**
     * Like createRole, entering the game and level-ups send nothing to the channel.
     */
    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {
    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {
    }
}
