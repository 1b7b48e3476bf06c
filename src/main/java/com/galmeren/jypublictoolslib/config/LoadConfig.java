/*
 * Loads the SDK settings from a JSON asset into public static fields when the class is first
 * initialized. readFileToString joins the asset's lines, jsonToMap flattens the parsed object into
 * one key-to-text map, and loadConfigJson copies selected keys into the fields. Calling
 * loadConfigJson again refreshes these fields, but not URLs already built from them.
 */
package com.galmeren.jypublictoolslib.config;

import android.content.Context;

import com.galmeren.jypublictoolslib.common.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//配置文件读取类
public class LoadConfig {
    /**
     * JY_IS_OPEN_UPDATE, JY_MEDIA_NAME, JY_GDT_ACTIVE, JY_AD_CHANNEL, JY_WORK_ORDER_URL and the
     * three update fields are not assigned by loadConfigJson.
     */
    public static int JY_IS_OPEN_UPDATE = 0; //是否开启更新
    public static String JY_MEDIA_NAME = "";   //媒体名
    public static String JY_PARTNERID = "";     //渠道号
    public static String JY_GDT_ACTIVE = "";     //广点通信道号
    public static String JY_SDK_VERSION = "";   //sdk版本号
    public static String JY_AD = "";  //广告商
    public static String JY_GAMEID = "";   //游戏id
    public static String JY_GAME_KEY = ""; //游戏秘钥
    public static String JY_PAY_KEY = ""; //支付秘钥
    public static String JY_CHANNEL = "1"; //优化字段
    public static String JY_CHANNEL_PAY = "1"; //支付优化字段
    public static String JY_SERVER_URL = "";  //服务器地址
    public static String JY_UPDATE_URL = "";      //更新地址
    public static String JY_UPDATE_VERSION = "0"; //更新版本
    public static String JY_UPDATE_CONTENT = "";  //更新文案
    public static String JY_WORK_ORDER_URL = "";  //工单地址
    public static String JY_AD_CHANNEL = ""; //广点通
    public static boolean JY_DEBUG = false; //调试模式

    static {
        //通过上下文读取配置文件json
        Context context = Common.getInstance().getApplication();
        // With a null context, getAssets throws inside readFileToString, which catches the
        // exception and returns an empty string. Parsing that empty string then fails, so the
        // fields keep their initial values.
        loadConfigJson(context);
    }

    /**
     * 读取配置文件并将字符串解析成json对象
     */
    public static void loadConfigJson(Context context) {
        String strJson = readFileToString(context, "jy_public_config.json");

        try {
            JSONObject jsonObject = new JSONObject(strJson);
            Map<String, String> map = jsonToMap(jsonObject);

            // A key missing from the file sets its field to null instead of keeping the initial
            // value.
            JY_AD = map.get("JY_AD");
            JY_PARTNERID = map.get("JY_PARTNERID");
            JY_GAMEID = map.get("JY_GAMEID");
            JY_SDK_VERSION = map.get("JY_SDK_VERSION");
            JY_GAME_KEY = map.get("JY_GAME_KEY");
            JY_PAY_KEY = map.get("JY_PAY_KEY");
            JY_SERVER_URL = map.get("JY_SERVER_URL");
            // JY_CL is split on a literal dot, so "3.7" gives JY_CHANNEL "3" and JY_CHANNEL_PAY
            // "7". A value with no dot, or a missing key, throws here and is caught below. The
            // fields assigned above keep their new values, and JY_DEBUG is left unchanged.
            String[] arr = map.get("JY_CL").split("\\.");
            JY_CHANNEL = arr[0];
            JY_CHANNEL_PAY = arr[1];
            // jsonToMap stores a JSON boolean true as the text "true", so both true and "true"
            // turn debug on.
            if (map.containsKey("JY_DEBUG"))
                JY_DEBUG = map.get("JY_DEBUG").equals("true");
            else
                JY_DEBUG = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String readFileToString(Context context, String fileName) {
        String result = "";

        try {
            InputStream is = context.getAssets().open(fileName);

            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // An exception partway through returns only the text read so far.
            String line = bf.readLine();
            while (line != null) {
                result += line;
                line = bf.readLine();
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.replace("/n", "").replace(" ", "").replace("/t", "");
        return result;
    }

    /**
     * 将json对象转化成map
     **/
    private static Map<String, String> jsonToMap(JSONObject jsonObject) {
        // Is a raw Map; numbers and booleans go in as their text, so every value reads as a String.
        Map map = new HashMap<>();

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {

                Object object = jsonObject.get(key);
                if (object instanceof String)
                    map.put(key, (String) object);
                else if (object instanceof JSONObject) {
                    JSONObject childObject = (JSONObject) object;
                    // Nested keys are merged into the same flat map, so a nested key that shares a
                    // name with an outer key overwrites it, or is overwritten by it, depending on
                    // iteration order. Empty objects add nothing.
                    if (childObject.keys().hasNext())
                        map = setMap(jsonToMap(childObject), map);
                } else if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every array element must be an object, because getJSONObject otherwise
                        // throws. The catch below then skips the rest of that array, and the loop
                        // moves on to the next key.
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        if (childObject.keys().hasNext())
                            map = setMap(jsonToMap(childObject), map);
                    }
                } else
                    map.put(key, String.valueOf(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Copies each entry of source into dest and returns dest itself, creating a new map only when
     * dest is null.
     */
    private static Map<String, String> setMap(Map<String, String> source, Map<String, String> dest) {
        if (dest == null)
            dest = new HashMap<>();
        for (String sourceKey : source.keySet()) {
            dest.put(sourceKey, source.get(sourceKey));
        }
        return dest;
    }
}
