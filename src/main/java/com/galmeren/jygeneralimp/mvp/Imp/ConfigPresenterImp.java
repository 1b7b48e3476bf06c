/*
 * Fetches the SDK configuration from the server and retries every second until a response with
 * code 0 arrives. Each attempt builds the shared base parameters, adds a "params" block holding
 * the current time, signs the map and posts it. On success the caller's callback gets 0 and the
 * raw response, then HandleConfig copies the data into static settings. On any failure the
 * callback gets 1 and a new attempt is scheduled.
 */
package com.galmeren.jygeneralimp.mvp.Imp;

import android.content.Context;
import android.os.Handler;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jygeneralimp.mvp.presenter.ConfigPresenter;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConfigPresenterImp implements ConfigPresenter {
    /**
     * Kept in fields so that retries, which call config again from a Handler, reuse the same
     * context and callback.
     */
    private JYGCallback configCallback;
    private Context mContext;
    @Override
    public void config(Context context, final JYGCallback configCallback) {
        this.configCallback = configCallback;
        this.mContext = context;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("time", "" + System.currentTimeMillis());
        mapParam.put("params", paramsMap);


        // The sign is computed before "sign" itself is added, so it covers the base parameters and
        // the params block.
        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        JYLogUtil.d("config Param: " + mapParam);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CONFIG, mapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("config: " + result);
                if (HandleResponse.handleCode(result) == 0) {
                    // The callback runs before HandleConfig.handle, so code inside it still sees
                    // the previous static config values.
                    ConfigPresenterImp.this.configCallback.callback(0,result);
                    HandleConfig.handle(result);
                } else {
                    ConfigPresenterImp.this.configCallback.callback(1,result);
                    // Handler() binds to the Looper of the thread running this callback. Each
                    // retry rebuilds the parameters with a new time and sign, and retries have no
                    // limit, so the callback can receive 1 many times.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            config(mContext,ConfigPresenterImp.this.configCallback);
                        }
                    }, 1000);

                }
            }

            @Override
            public void requestFailure(String result, IOException e) {
                JYLogUtil.d("config: "+ result);
                ConfigPresenterImp.this.configCallback.callback(1,"");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,ConfigPresenterImp.this.configCallback);
                    }
                }, 1000);
            }

            @Override
            public void requestNoConnect(String msg, String result) {
                JYLogUtil.d("config: " + msg);
                ConfigPresenterImp.this.configCallback.callback(1,"");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,ConfigPresenterImp.this.configCallback);
                    }
                }, 1000);
            }
        });
    }

}
