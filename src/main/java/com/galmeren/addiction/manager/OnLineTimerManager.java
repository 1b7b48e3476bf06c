/*
 * Runs a periodic online heartbeat. startTimer schedules a TimerTask that runs at once and then
 * every 300000 ms (5 minutes). The task posts a message to a Handler, and the Handler calls
 * postServer when the app is in the foreground and a token is set. postServer sends signed
 * parameters carrying the access token. On response code 0 it broadcasts the returned fields in an
 * intent limited to this app's package. Context, token, timer, handler and flags are static and
 * shared. While the token is empty, ticks send nothing, so setUserInfo is expected before reports
 * can go out. stopTimer tears everything down, and startTimer can run again later.
 */
package com.galmeren.addiction.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeren.addiction.bean.OnlinereportBean;
import com.galmeren.addiction.utils.AppUtil;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class OnLineTimerManager {

    /**
     * The message code the handler checks; stopTimer also uses it to drop queued heartbeats.
     */
    private final static int HEARTBEAT_MON = 10000;// heartbeat message id

    private static Context mContext;
    private static Handler mHandler;
    private static OnLineTimerManager mTimerManager;
    private static Timer mTimer;
    /**
     * Guards startTimer so a repeated call cannot create a second timer; only stopTimer clears it.
     */
    public static boolean IS_RUNING;
    private static String token = "";
    private MyTimerTask myTimerTask;
    public static String JY_TIMERMANAGER_ACTION = "JYOnLineTimerManager.request";
    /**
     * Copied into the broadcast and reset to false after each code 0 response, so a true value is
     * reported at most once per setIsLoginType(true). stopTimer also clears it.
     */
    public static boolean IS_LOGIN_TYPE;

    /**
     * The instance is created under a class lock on the first call; contexts passed in later calls
     * are ignored.
     */
    public static OnLineTimerManager getInstance(Context context) {
        synchronized (OnLineTimerManager.class) {
            if (mTimerManager == null) {
                mTimerManager = new OnLineTimerManager(context);
            }
        }
        return mTimerManager;
    }

    private OnLineTimerManager(Context context) {
        mContext = context;
    }

    public OnLineTimerManager setUserInfo(String token) {
        OnLineTimerManager.token = token;
        return this;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, and handleMessage later runs there.
     */
    public OnLineTimerManager startTimer() {

        if (!IS_RUNING) {
            mHandler = new TimerHandler();
            mTimer = new Timer();
            myTimerTask = new MyTimerTask();
            mTimer.schedule(myTimerTask, 0, 300000);//300000 5分钟
            IS_RUNING = true;
        }
        return mTimerManager;
    }

    public boolean isIsLoginType() {
        return IS_LOGIN_TYPE;
    }

    public void setIsLoginType(boolean islogintype) {
        IS_LOGIN_TYPE = islogintype;
    }

    /**
     * Queued messages are removed before the handler is dropped, so a heartbeat already posted is
     * not handled after stopping.
     */
    public void stopTimer() {
        IS_LOGIN_TYPE = false;
        if (IS_RUNING) {
            if (mHandler != null) {
                mHandler.removeMessages(HEARTBEAT_MON);
                mHandler = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (myTimerTask != null) {
                myTimerTask = null;
            }
            IS_RUNING = false;
        }

    }

    private static class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HEARTBEAT_MON) {
                // Background ticks are only logged. They are not deferred, so the next report
                // waits for the next five-minute tick.
                if (!AppUtil.isApplicationBroughtToBackground(mContext)) {
                    LogUtil.d("=========== OnLineTimerManager: App  runing.......");
                    if (!token.equals("")) {
                        postServer();
                    }
                } else {
                    LogUtil.d("=========== OnLineTimerManager: App running in the background");
                }
            }
        }
    }

    static class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Ticks are handed to the handler's thread, so the foreground check and the request
            // start there rather than on the Timer thread.
            Message m = new Message();
            m.what = HEARTBEAT_MON;
            // mHandler is nulled by stopTimer, so a run racing with stop finds no handler.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(m);
            }
        }
    }


    public static void postServer() {
        // The access token is nested under "params". The sign is computed over the whole map
        // before "sign" is added, so the signature does not cover itself.
        SortedMap<String, Object> map = ParamHelper.mapParam();
        SortedMap<String, String> mParams = new TreeMap<String, String>();
        mParams.put("access_token", token);
        map.put("params", mParams);
        String sign = ParamHelper.createSign("UTF-8", map);
        map.put("sign", sign);
        LogUtil.d("===== postServer Param");
        LogUtil.d("===============postServer param");

        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_TIMEOUT_CHECK, map, new HttpRequestUtil.DataCallBack() {
            // Failures and lost connections are ignored; the next tick simply tries again.
            @Override
            public void requestFailure(String url, IOException e) {
            }

            @Override
            public void requestNoConnect(String url, String errmsg) {
            }

            @Override
            public void requestSuccess(String response) throws Exception {
                LogUtil.d("===============postServer response" + response);
                OnlinereportBean bean = GsonUtils.parserGsonToObject(response, OnlinereportBean.class);
                // Only code 0 leads to a broadcast; any other code sends nothing and leaves
                // IS_LOGIN_TYPE unchanged.
                if (bean.getCode() == 0) {
                    int real_name_auth = bean.getData().getReal_name_auth();
                    int is_timeout = bean.getData().getTimeout();
                    int age = bean.getData().getAge();
                    Intent intent = new Intent();
                    intent.setAction(JY_TIMERMANAGER_ACTION);// 设置标识
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("real_name_auth", real_name_auth);
                    intent.putExtra("is_timeout", is_timeout);
                    intent.putExtra("access_token", token);
                    intent.putExtra("age", age);
                    intent.putExtra("msg", bean.getData().getMsg());
                    intent.putExtra("is_login_type", IS_LOGIN_TYPE);
                    mContext.sendBroadcast(intent);
                    IS_LOGIN_TYPE = false;
                }
            }
        });
    }
}
