/*
 * Acts as one dispatcher for statistics. It loads the IStatistics plugins named in configuration
 * and forwards every lifecycle, account, payment and event callback to each of them in list order.
 * For one configured project ID it also sends its own signed form POSTs for activation,
 * registration, login, role and payment events to URLs built on LoadConfig.kyUrl.
 * initOnApplication must run first, because it fills the plugin list that every other method
 * walks. Each report starts from CommonParam, adds its own entries, is signed by createSign and is
 * then posted; the account ID kept from register or login is reused by later role and payment
 * reports.
 */
package com.galmeren.jygeneralimp.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.LoadConfig;
import com.galmeren.jygeneralimp.tools.JYFactory;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StaPublic implements IStatistics {

    /**
     * volatile, together with the double-checked lock in getInstance, means a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    private static volatile StaPublic staPublic;
    /**
     * Static timestamps shared by all callers, each starting at -1. The onLoginInter, onLoginBtn,
     * onRegisterInter and onRegisterBtn methods send whichever value the matching field holds at
     * call time, so plugins receive {"timestamp":-1} if it was never assigned.
     */
    public static long logintime = -1L, loginBtntime = -1L, regtime = -1L, regBtntime = -1L, initimte = -1L;
    /**
     * Plugins in configuration order. The list is raw, so every element is cast to IStatistics
     * when read.
     */
    ArrayList                    StaList   = new ArrayList();
    /**
     * Only used as the loop cursor in the dispatch methods. After any call it still points at the
     * last plugin visited, and it stays null while the list is empty.
     */
    IStatistics                  staPlugin = null;
    /**
     * The account part of the user ID from the last register or login report. It stays empty until
     * one of those runs under the CPS project ID, so role and payment reports sent before that
     * carry an empty user_id.
     */
    private String               jy_accountId;

    private StaPublic() {
        jy_accountId = "";
    }

    /**
     * Lazily creates the single instance. The outer check skips locking once the instance exists,
     * and the inner check stops two threads that both passed the first check from each building
     * one.
     */
    public static StaPublic getInstance() {
        if (staPublic == null) {
            synchronized (StaPublic.class) {
                if (staPublic == null) {
                    staPublic = new StaPublic();
                }
            }
        }
        return staPublic;
    }

    @Override
    public void initMediaPluginlib(Context activity) {
        // Plugins are notified before the CPS activation request. Every method that also reports
        // to the CPS endpoint keeps this same order.
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.initMediaPluginlib(activity);
            }
        }

        // CPS reports are sent only when the project ID is exactly "39". The same check guards the
        // register, login, role and payment reports.
        if (LoadConfig.JY_PROJECT_ID.equals("39")) {
            CpsInit(activity);
        }
    }

    @Override
    public String getTag(Context activity) {
        // Returns the first non-empty tag in plugin order, so a later plugin's tag is used only
        // when every earlier one returns "". With no plugins, or none giving a tag, the result is
        // "".
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            String plugTag = "";
            if (staPlugin != null) {
                plugTag = staPlugin.getTag(activity);
                if (!plugTag.equals("")) {
                    return plugTag;
                }
            }
        }
        return "";
    }

    @Override
    public void initOnApplication(Context activity) {
        // Clearing first means a second call replaces the plugin list instead of adding the same
        // plugins twice.
        StaList.clear();
        // The pipe is escaped because split takes a regex. For example, "A|B" yields ["A", "B"],
        // and the plugins are created and initialised in that order.
        String[] Plugin = LoadConfig.JY_STA_GLOBAL_STATISTIC.split("\\|");
        for (int j = 0; j < Plugin.length; j++) {
            staPlugin = (IStatistics) JYFactory.newPluginNoParam(Plugin[j]);
            // A name the factory cannot turn into a plugin comes back null and is skipped, so the
            // remaining names still load.
            if (staPlugin != null) {
                StaList.add(staPlugin);
                staPlugin.initOnApplication(activity);
            }
        }
    }

    @Override
    public void initMedia(Context activity) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.initMedia(activity);
            }
        }
    }

    @Override
    public void setRegisterWithAccountID(String userId) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setRegisterWithAccountID(userId);
            }
        }

        if (LoadConfig.JY_PROJECT_ID.equals("39")) {
            CpsRegisterWithAccountID(userId);

        }
    }

    @Override
    public void setLoginSuccessBusiness(String userId) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setLoginSuccessBusiness(userId);
            }
        }

        if (LoadConfig.JY_PROJECT_ID.equals("39")) {
            CpsLoginSuccessBusiness(userId);
        }
    }

    @Override
    public void setPaymentStart(String account, String currencyAmount, String currencyType, float virtualCurrencyAmount) {
        // Payment-start and payment callbacks only reach plugins and send no CPS report.
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setPaymentStart(account, currencyAmount, currencyType, virtualCurrencyAmount);
            }
        }
    }

    @Override
    public void setPayment(String account, String currencyAmount, String currencyType, float virtualCurrencyAmount) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setPayment(account, currencyAmount, currencyType, virtualCurrencyAmount);
            }
        }
    }

    @Override
    public void setGameEvent(JYRoleParam params, String event) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setGameEvent(params, event);
            }
        }

        if (LoadConfig.JY_PROJECT_ID.equals("39")) {
            CpsGameEvent(params, event);
        }
    }

    @Override
    public void setEvent(String event) {

        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setEvent(event);
            }
        }
    }

    @Override
    public void setGamePaymentStart(JYRoleParam params, JYPayParam payParams, String payChannel, String dataChannel, String paymentChannel, float currencyAmount, float realCurrencyAmount, String currencyType, int productId) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setGamePaymentStart(params, payParams, payChannel, dataChannel, paymentChannel, currencyAmount, realCurrencyAmount, currencyType, productId);
            }
        }
    }

    @Override
    public void setGamePayment(JYRoleParam params, JYPayParam payParams, String payChannel, String dataChannel, String paymentChannel, float currencyAmount, float realCurrencyAmount, String currencyType, int productId) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.setGamePayment(params, payParams, payChannel, dataChannel, paymentChannel, currencyAmount, realCurrencyAmount, currencyType, productId);
            }
        }

        // Arguments map by position, so payChannel, dataChannel and paymentChannel fill the
        // virtualCurrencyName, productName and paymentScenario slots. This method's currencyAmount
        // lands in realCurrencyAmount, which becomes the reported price.
        if (LoadConfig.JY_PROJECT_ID.equals("39")) {
            CpsPayEvent(params, payParams, payChannel, dataChannel, paymentChannel, currencyAmount, realCurrencyAmount, currencyType, productId);
        }
    }

    @Override
    public void exitSdk() {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.exitSdk();
            }
        }
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded unchanged, and this class keeps no lifecycle state of its
        // own.
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onStop();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onStart();
            }
        }
    }

    @Override
    public void onPause() {

        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onDestroy();
            }
        }
    }

    @Override
    public void onRestart() {
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onRestart();
            }
        }
    }

    @Override
    public void onLoginInter(String str) {
        // The str argument is not read. Every plugin gets the same JSON text holding only the
        // static logintime. The other three button and interface methods follow the same pattern,
        // each with its own field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", logintime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onLoginInter(jsonObject.toString());
            }
        }
    }

    @Override
    public void onLoginBtn(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", loginBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onLoginBtn(jsonObject.toString());
            }
        }
    }

    @Override
    public void onRegisterInter(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", regtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onRegisterInter(jsonObject.toString());
            }
        }
    }

    @Override
    public void onRegisterBtn(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", regBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iter = StaList.iterator();
        while (iter.hasNext()) {
            staPlugin = (IStatistics) iter.next();
            if (staPlugin != null) {
                staPlugin.onRegisterBtn(jsonObject.toString());
            }
        }
    }


    //CPS统计数据方法 应用启动
    public void CpsInit(Context activity) {

        // The action name is appended directly to kyUrl, with no separator added here.
        String requestUrl = LoadConfig.kyUrl + "activate";


        HashMap<String, String> params = CommonParam();
        params.put("platform", LoadConfig.kyPlatform);
        params.put("package_name", AppInfo.getAppPackage());

        // The signature must be computed before "sign" is put into the map; otherwise the sign
        // field would be part of its own input.
        String sign = createSign("UTF-8", params);
        params.put("sign", sign);
        String ADURL = requestUrl;
        // The request is handed to HttpRequestUtil with a callback. These callbacks only log, so
        // the caller never learns whether activation succeeded.
        HttpRequestUtil.okPostFormRequest(ADURL, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                Log.i("result", "requestSuccess: " + result);

            }

            @Override
            public void requestFailure(String code, IOException e) {
                Log.i("result", "requestFailure: " + code);
            }

            @Override
            public void requestNoConnect(String code, String msg) {
                Log.i("result", "requestFailure: " + code);
            }
        });
    }

    //注册账户信息
    public void CpsRegisterWithAccountID(String uid) {
        String requestUrl = LoadConfig.kyUrl + "reg";
        // Only the part before the first underscore is kept: for example, "1024_abc" gives "1024",
        // and an ID with no underscore is kept whole. A null uid throws here.
        String[] split = uid.split("_");
        jy_accountId = split[0];

        HashMap<String, String> params = CommonParam();
        params.put("platform", LoadConfig.kyPlatform);
        params.put("package_name", AppInfo.getAppPackage());
        params.put("user_id", jy_accountId);
        String sign = createSign("UTF-8", params);
        params.put("sign", sign);
        String ADURL = requestUrl;
        HttpRequestUtil.okPostFormRequest(ADURL, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.i("Register", "requestSuccess: " + result);
            }

            @Override
            public void requestFailure(String code, IOException e) {
                Log.i("Register", "requestFailure: " + code);
            }

            @Override
            public void requestNoConnect(String code, String msg) {
                Log.i("Register", "requestFailure: " + code);
            }
        });
    }

    //用户登陆
    public void CpsLoginSuccessBusiness(String uid) {
        String requestUrl = LoadConfig.kyUrl + "login";
        String[] split = uid.split("_");
        // This overwrites the account ID stored at registration, so later role and payment reports
        // use the most recently logged-in account.
        jy_accountId = split[0];
        HashMap<String, String> params = CommonParam();
        params.put("platform", LoadConfig.kyPlatform);
        params.put("package_name", AppInfo.getAppPackage());
        params.put("user_id", jy_accountId);
        String sign = createSign("UTF-8", params);
        params.put("sign", sign);
        String ADURL = requestUrl;
        HttpRequestUtil.okPostFormRequest(ADURL, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                Log.i("Login", "requestSuccess: " + result);

            }

            // Failures of the login, role and payment reports are dropped without logging.
            @Override
            public void requestFailure(String code, IOException e) {
            }

            @Override
            public void requestNoConnect(String code, String msg) {
            }
        });

    }

    //用户支付
    public void CpsPayEvent(JYRoleParam params, JYPayParam payParams, String virtualCurrencyName, String productName, String paymentScenario, float realCurrencyAmount, float currencyAmount, String currencyType, int productId) {
        String requestUrl = LoadConfig.kyUrl + "payNotify";

        // Unlike the other CPS reports, no platform or package_name entries are added here.
        HashMap<String, String> param = CommonParam();
        param.put("user_id", jy_accountId);
        // The order and role details all come from payParams; the JYRoleParam argument is not
        // read.
        param.put("order_id", payParams.getExtension());
        // The price is the amount paid in yuan with two decimals. For example, 6.5 becomes "6.50".
        param.put("price", String.format(Locale.US, "%.2f", realCurrencyAmount));
        param.put("role_name", payParams.getRole_name());
        param.put("role_level", payParams.getRole_level() + "");
        param.put("server_id", payParams.getRole_server_id());
        param.put("role_id", payParams.getRole_id());
        // The IP comes from DeviceUtil.getInnerIp, and the currency is always sent as CNY,
        // whatever currencyType was passed.
        param.put("ip", DeviceUtil.getInnerIp());
        param.put("currency", "CNY");
        param.put("product_id", payParams.getProduct_id());
        param.put("product_name", payParams.getProduct_name());
        String sign = createSign("UTF-8", param);
        param.put("sign", sign);
        String ADURL = requestUrl;
        HttpRequestUtil.okPostFormRequest(ADURL, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.i("PayEvent", "requestSuccess: " + result);
            }

            @Override
            public void requestFailure(String code, IOException e) {
            }

            @Override
            public void requestNoConnect(String code, String msg) {
            }
        });
    }

    //游戏事件
    public void CpsGameEvent(JYRoleParam params, String event) {

        String requestUrl = LoadConfig.kyUrl + "role";
        String str = "";
        // "create" is checked first, so an event containing both words counts as a role creation.
        // An event matching neither word returns before any request is built.
        if (event.contains("create")) {
            str = "create";
        } else if (event.contains("enter")) {
            str = "login";
        } else {
            return;
        }

        HashMap<String, String> param = CommonParam();
        param.put("platform", LoadConfig.kyPlatform);
        param.put("package_name", AppInfo.getAppPackage());
        param.put("user_id", jy_accountId);
        param.put("type", str);
        param.put("role_id", params.getRole_id());
        param.put("role_name", params.getRole_name());
        param.put("role_level", params.getRole_level() + "");
        param.put("server_id", params.getRole_server_id());
        param.put("vip_level", "1");
        String sign = createSign("UTF-8", param);
        param.put("sign", sign);
        String ADURL = requestUrl;
        HttpRequestUtil.okPostFormRequest(ADURL, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.i("GameEvent", "requestSuccess: " + result);
            }

            @Override
            public void requestFailure(String code, IOException e) {
            }

            @Override
            public void requestNoConnect(String code, String msg) {
            }
        });

    }

    //公共参数
    private HashMap<String, String> CommonParam() {

        // A fresh map is built per call, so each report gets its own timestamp and can add entries
        // without affecting other reports.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", LoadConfig.kyGameId);
        map.put("adid", LoadConfig.kyAdId);
        map.put("os", "android");
        // The timestamp is in seconds, not milliseconds: integer division drops the fraction, so
        // 12345678 ms becomes "12345".
        map.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        map.put("device_id", DeviceUtil.getImei());
        map.put("operators", "4");
        return map;
    }

    // values in key order, followed by the secret, MD5 in lower case
    String createSign(String characterEncoding, Map<String, String> map) {

        // TreeMap orders keys by natural String order, for example "adid", "device_id", "game_id",
        // "os". The signed string is the values in that order, with the keys themselves left out.
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        sortedMap.putAll(map);

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            String key = entry.getKey();
            // Every value must be non-null, because toString is called on it. A null from any
            // getter placed in the map makes this throw NullPointerException before any request is
            // sent.
            sb.append(entry.getValue().toString());
        }
        sb.append(LoadConfig.kySecret);

        // Lowercasing gives the same hex case for the sign field whatever case MD5Util returns.
        return MD5Util.getMd5(sb.toString(), characterEncoding).toLowerCase();

    }

}
