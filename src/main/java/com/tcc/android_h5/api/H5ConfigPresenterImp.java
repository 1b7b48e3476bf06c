/*
 * Builds a signed JSON request for the SDK config endpoint and retries it when it does not
 * succeed. The three-argument config fills nested other, game and params maps, signs the whole map
 * and posts it. The response callback then gets code 0 with the body on success, or 1 otherwise.
 * Each failure path (non-zero response code, IO failure, no connection) schedules a new request
 * one second later through the two-argument overload. That overload reuses the stored project id,
 * so the fields must hold the values of the last call.
 */
package com.tcc.android_h5.api;

import android.content.Context;
import android.os.Handler;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Callback, context and project id are kept in fields so the delayed retry can reuse them after
 * the original call has returned.
 */
public class H5ConfigPresenterImp implements H5ConfigPresenter {
    /**
     * Overwritten on every three-argument call, so a retry still pending from an earlier call
     * reports to the newest callback, because the runnable reads this field when it runs.
     */
    private JYGCallback configCallback;
    private Context mContext;
    private String mProjectId;

    @Override
    public void config(final Context context,String projectId, JYGCallback configCallback) {
        this.configCallback = configCallback;
        mContext =context;
        mProjectId = projectId;

        // The nested maps are TreeMaps, so their keys come out in sorted order when the map is
        // signed and logged.
        SortedMap<String, Object> params = ParamHelper.mapParam();

        //other
        SortedMap<String, Object> other = new TreeMap<>();
        other.put("client_time_zone", ParamHelper.getCurrentTimeZone());
        // Concatenating with an empty string turns the millisecond timestamp into text.
        other.put("client_ts", "" + System.currentTimeMillis());
        other.put("work_order_show", "1");
        params.put("other", other);

        //game
        SortedMap<String, Object> game = new TreeMap<>();
        game.put("game_id", LoadConfig.JY_GAMEID);
        game.put("game_name", AppInfo.getAppName());
        // The version code becomes text the same way, e.g. 12 becomes "12".
        game.put("game_version", AppInfo.getVersionCode() + "");
        game.put("projectid",projectId);
        params.put("game", game);

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("time",System.currentTimeMillis()+"");
        params.put("params", paramsMap);
        //sign
        String sign = ParamHelper.createSign("UTF-8", params);
        // The sign is computed before it is put in, so it covers other, game and params but not
        // the sign entry itself.
        params.put("sign", sign);

        JYLogUtil.d("config Param: " + params);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CONFIG, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("config: " + result);
                // Only a handled code of 0 counts as success, and the caller is told before
                // HandleConfig processes the body.
                if (HandleResponse.handleCode(result) == 0) {
                    H5ConfigPresenterImp.this.configCallback.callback(0, result);
                    HandleConfig.handle(result);
                } else {
                    //配置接口返回失败，延时重试
                    H5ConfigPresenterImp.this.configCallback.callback(1, result);

                    // A Handler made with no arguments binds to the looper of the thread running
                    // this callback, so that thread must have a Looper, and the retry runs on it
                    // after 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The two-argument overload requests again with the kept project id.
                            config(mContext,H5ConfigPresenterImp.this.configCallback);
                        }
                    }, 1000);
                }

            }

            @Override
            public void requestFailure(String requestUrl, IOException e) {
                // Only the URL is logged, not the exception, and the caller gets code 1 with an
                // empty string.
                JYLogUtil.d("config: " + requestUrl);
                //配置接口失败，延时重试
                H5ConfigPresenterImp.this.configCallback.callback(1, "");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,H5ConfigPresenterImp.this.configCallback);
                    }
                }, 1000);
            }

            @Override
            public void requestNoConnect(String requestUrl, String message) {
                JYLogUtil.d("config: " + requestUrl);
                //无网络连接，延时重试
                H5ConfigPresenterImp.this.configCallback.callback(1, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,H5ConfigPresenterImp.this.configCallback);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests the config again for the project id of the last three-argument call; the retries
     * come here.
     */
    @Override
    public void config(Context context, JYGCallback configCallback) {
        // If no three-argument call has run yet, mProjectId is null and is passed on as the
        // projectid value.
        config(context, mProjectId, configCallback);
    }
}
