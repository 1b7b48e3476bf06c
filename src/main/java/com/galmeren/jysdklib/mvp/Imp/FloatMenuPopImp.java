/*
 * Asks the server about the current account's VIP state and hands back the code and message
 * through a JYGCallback. CheckVip sends the stored JYSDKConfig.Token under "params". It reports
 * the parsed reply, or code 0 with the error text when the request fails.
 */
package com.galmeren.jysdklib.mvp.Imp;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.LogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPopImp {

    public void CheckVip(final JYGCallback<String> callback){
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        // A null token becomes "" so the params map never holds a null value.
        paramMap.put("access_token", (JYSDKConfig.Token!=null) ? JYSDKConfig.Token : "");
        sortedMap.put("params", paramMap);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CHECK_VIP, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LogUtil.d("===============getVipParam response" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt and optString return 0 and "" for missing keys, so a JSON reply
                    // without them still reaches the callback.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    callback.callback(code, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(String code, IOException e) {
                // Transport failures report code 0, with the error code string as the message.
                callback.callback(0, code);
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {

                // No connection is reported the same way as an IO failure.
                callback.callback(0, code);
            }
        });
    }
}
