/*
 * Sends report events to the server. Each sendLog variant starts from the shared base parameters,
 * adds optional user, role, ad or token blocks, signs the map and hands it to posServer. posServer
 * posts to the log URL with the event name appended and reports 0 or 1 to the stored callback.
 * checkSendLog posts unsigned to a separate order-check URL through the same callback field. Every
 * call overwrites that field, and responses read it when they arrive, so with overlapping requests
 * an earlier request's result goes to the most recent caller's callback.
 */
package com.galmeren.jygeneralimp.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.presenter.LogPresenter;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class LogPresenterImp implements LogPresenter {
    /**
     * Shared by all calls; posServer and checkSendLog read it when the response arrives instead of
     * capturing it per request.
     */
    private JYGCallback sendLogCallback;
    @Override
    public void sendLog(Context context, String logName, JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();


        // Signed with only the base parameters, so the request carries no user, role or token
        // block.
        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        JYLogUtil.d("===== sendLog Param " + logName + ": " + mapParam);
        posServer(logName, mapParam);
    }

    public void sendLog(Context context, final String logName, String channel, final JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        // channel must not be null; an empty string leaves the user block out, otherwise the block
        // holds only the channel.
        if(!channel.equals("")) {
            SortedMap<String, Object> userParams = new TreeMap<>();
            userParams.put("channel", channel);
            mapParam.put("user", userParams);
        }

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        JYLogUtil.d("===== sendLog Param " + logName + ": " + mapParam);
        posServer(logName, mapParam);
    }

    @Override
    public void sendLog(Context context, String logName, UserData user, final JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        // With no user the request still carries a params block; access_token is added only when a
        // token is set, so "params" may be empty.
        if(user != null) {
            SortedMap<String, Object> userParams = new TreeMap<>();
            userParams.put("user_id", user.getUser_id());
            userParams.put("user_name", user.getUser_name());
            userParams.put("nick_name", user.getNick_name());
            userParams.put("mobile_phone", user.getMobile_phone());
            mapParam.put("user", userParams);
        }

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        if(JYSDKConfig.Token != null)
            paramsMap.put("access_token",JYSDKConfig.Token);
        mapParam.put("params", paramsMap);

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        // Only the key names are logged, so user values and the token do not appear in the log.
        JYLogUtil.d("===== media sendLog Param " + logName + ": " + mapParam.keySet());
        posServer(logName, mapParam);
    }

    public void sendLog(Context context, final String logName, UserData userdata, String channel, final JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        if(userdata != null) {
            SortedMap<String, Object> userParams = new TreeMap<>();
            userParams.put("user_id", userdata.getUser_id());
            userParams.put("user_name", userdata.getUser_name());
            userParams.put("nick_name", userdata.getNick_name());
            userParams.put("mobile_phone", userdata.getMobile_phone());

            // The channel joins the user block only when it is non-empty; the block is stored
            // under "user" either way.
            if(!channel.equals("")) {
                userParams.put("channel", channel);
                mapParam.put("user", userParams);
            }
            mapParam.put("user", userParams);
        } else {
            // Without user data, a non-empty channel still produces a user block holding only the
            // channel.
            if(!channel.equals("")) {
                SortedMap<String, Object> userParams = new TreeMap<>();
                userParams.put("channel", channel);
                mapParam.put("user", userParams);
            }
        }

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        if(JYSDKConfig.Token != null)
            paramsMap.put("access_token",JYSDKConfig.Token);
        mapParam.put("params", paramsMap);

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        JYLogUtil.d("===== media sendLog Param " + logName + ": " + mapParam.keySet());
        posServer(logName, mapParam);
    }

    /**
     * Unlike the sendLog variants, this request gets no sign and goes to the order-check URL. The
     * user id and price go under "params" and the game id under "game", with the price sent as
     * text, so 600 becomes "600".
     */
    public void checkSendLog(String user_id, int product_price, String game_id, final JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        SortedMap<String, Object> userParams = new TreeMap<>();
        userParams.put("user_id", user_id);
        userParams.put("product_price", "" + product_price);
        mapParam.put("params", userParams);

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("game_id",game_id);
        mapParam.put("game", paramsMap);

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CHECK_ORDER_REPORT, mapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("========= checkSendLog requestSuccess :" + result);

                if(HandleResponse.handleCode(result) == 0) {
                    // Only code 0 counts as success; a missing or unparsable code reads as -1 and
                    // is reported as 1.
                    LogPresenterImp.this.sendLogCallback.callback(0,result);
                } else {
                    LogPresenterImp.this.sendLogCallback.callback(1,result);
                }
            }

            @Override
            public void requestFailure(String result, IOException e) {
                JYLogUtil.d("=========checkSendLog requestFailure: "+ result);
                LogPresenterImp.this.sendLogCallback.callback(1,result);
            }

            @Override
            public void requestNoConnect(String msg, String result) {
                JYLogUtil.d("=========checkSendLog requestNoConnect: " + msg);
                // On no connection the callback receives the message rather than the result.
                LogPresenterImp.this.sendLogCallback.callback(1,msg);
            }
        });
    }

    @Override
    public void sendLog(Context context, String logName, String type, JYRoleParam roleData, JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        SortedMap<String, Object> roleParams = new TreeMap<>();
        // roleData must not be null; the level is sent as text, so 35 becomes "35".
        roleParams.put("role_id", roleData.getRole_id());
        roleParams.put("role_name", roleData.getRole_name());
        roleParams.put("role_level", "" + roleData.getRole_level());
        roleParams.put("role_server_id", roleData.getRole_server_id());
        roleParams.put("role_server_name", roleData.getRole_server_name());
        mapParam.put("role", roleParams);

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        // Unlike the UserData variants, access_token is put here even when Token is null.
        paramsMap.put("access_token",JYSDKConfig.Token);
        mapParam.put("params", paramsMap);

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        LogUtil.d("===== sendLog Param" + logName + ": " + mapParam.keySet());
        posServer(logName, mapParam);
    }

    public void sendLog(Context context, String logName, String type, JYRoleParam roleData, String channel, JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        SortedMap<String, Object> roleParams = new TreeMap<>();
        roleParams.put("role_id", roleData.getRole_id());
        roleParams.put("role_name", roleData.getRole_name());
        roleParams.put("role_level", "" + roleData.getRole_level());
        roleParams.put("role_server_id", roleData.getRole_server_id());
        roleParams.put("role_server_name", roleData.getRole_server_name());
        mapParam.put("role", roleParams);

        // A non-empty channel adds a user block holding only the channel; the role and token
        // blocks are built as in the variant above.
        if(!channel.equals("")) {
            SortedMap<String, Object> userParams = new TreeMap<>();
            userParams.put("channel", channel);
            mapParam.put("user", userParams);
        }

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("access_token",JYSDKConfig.Token);
        mapParam.put("params", paramsMap);

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        LogUtil.d("===== sendLog Param" + logName + ": " + mapParam.keySet());
        posServer(logName, mapParam);
    }

    @Override
    public void sendadFlows(Context context, String logName, String accessToken, JYRoleParam roleData,
                            AdFlowsBean adFlowsBean, JYGCallback sendLogCallback) {
        this.sendLogCallback = sendLogCallback;
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();

        SortedMap<String, Object> roleParams = new TreeMap<>();
        roleParams.put("role_id", roleData.getRole_id());
        roleParams.put("role_name", roleData.getRole_name());
        roleParams.put("role_level", "" + roleData.getRole_level());
        roleParams.put("role_server_id", roleData.getRole_server_id());
        roleParams.put("role_server_name", roleData.getRole_server_name());
        mapParam.put("role", roleParams);

        SortedMap<String, Object> adFlowsParams = new TreeMap<>();
        // event_type is sent as text; ad_code_id is read directly from the bean's field.
        adFlowsParams.put("event_type",""+adFlowsBean.getEvent_type());
        adFlowsParams.put("ad_code_id",adFlowsBean.ad_code_id);
        mapParam.put("ad_flows", adFlowsParams);

        SortedMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("access_token",JYSDKConfig.Token);
        mapParam.put("params", paramsMap);

        mapParam.put("sign", ParamHelper.createSign("UTF-8", mapParam));
        LogUtil.d("===== sendLog  Param" + logName + ": " + mapParam.keySet());
        posServer(logName, mapParam);

    }

    /**
     * 通用登出日志上报。
     */
    @Override
    public void sendLogoutLog(Context context, final String logName) {
        UserData userData = LocalDataStore.getLastLoginUser();
        // Sends only when the user is logged in with a non-empty token and a stored last login
        // user exists; otherwise nothing is posted.
        if ( (JYSDKConfig.IS_LOGIN) && (JYSDKConfig.Token != null)
                && (!JYSDKConfig.Token.equals("")) && (userData != null) ) {
            // The empty callback ignores the result, and it also replaces the shared callback
            // field, so any request still in flight reports to it.
            sendLog(context, logName, userData, new JYGCallback() {
                @Override
                public void callback(int code, Object result) {
                }
            });
        }
    }

    private void posServer(String logType, SortedMap<String, Object> mapParam) {
        // The event name is appended to the log URL, so logName "login" posts to URL_SDK_LOG
        // followed by "login".
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_LOG + logType, mapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("========= log requestSuccess :" + result);
                // Code 0 maps to 0, and every other code, including -1 for a missing or unparsable
                // code, maps to 1; the raw response is passed in both cases.
                if(HandleResponse.handleCode(result) == 0) {
                    sendLogCallback.callback(0,result);
                } else {
                    sendLogCallback.callback(1,result);
                }
            }

            @Override
            public void requestFailure(String result, IOException e) {
                JYLogUtil.d("=========log requestFailure: "+ result);
                sendLogCallback.callback(1,result);
            }

            @Override
            public void requestNoConnect(String msg, String result) {
                JYLogUtil.d("=========log requestNoConnect: "+ msg);
                // No-connect failures pass the message, not the result, to the callback.
                sendLogCallback.callback(1,msg);
            }
        });
    }
}
