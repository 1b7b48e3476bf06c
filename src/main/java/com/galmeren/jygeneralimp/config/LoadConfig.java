/*
 * Reads three asset files from a static initializer and copies selected values into public static
 * fields. loadConfigJson parses jyg_config.json for the SDK type, the statistics setting and an
 * optional media name, which it pushes into the tools library's LoadConfig. It then takes the
 * project id from jy_game_config and parses ky_config.json for server, secret and game
 * identifiers. Each step catches its own exceptions, so a missing or unparsable file leaves that
 * step's fields unchanged while the later steps still run. jsonToMap flattens each JSON file to a
 * string map before the lookups.
 */
package com.galmeren.jygeneralimp.config;

import android.content.Context;

import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadConfig {

    public static String kyUrl = "";
    public static String kySecret = "";
    public static String kyGameId = "";
    public static String kyPlatform = "";
    public static String kyAdId = "";
    public static String kyGameCode = "";
    public static String JY_SDK_TYPE = "";
    public static String JY_STA_GLOBAL_STATISTIC = "";
    public static String JY_PROJECT_ID = "";

    static {
        //优先初始化JY_SDK_TYPE
        loadConfigJson(ExtApp.app());
        JYLogUtil.d("LoadConfig:jyg_config", "static");
    }

    public static void loadConfigJson(Context context) {
        //获取JY_SDK_TYPE
        String jygConfig = readFileToString(context, "jyg_config.json");
        try {
            JSONObject dataJson = new JSONObject(jygConfig);
            Map<String, String> dataMap = jsonToMap(dataJson);
            // A key absent from a file that otherwise parses sets the field to null, not to its
            // empty initial value.
            JY_SDK_TYPE = dataMap.get("JY_SDK_TYPE");

            JY_STA_GLOBAL_STATISTIC = dataMap.get("JY_STA_GLOBAL_STATISTIC");

            // JY_MEDIA_NAME is overwritten only when the key is present, so its existing value
            // survives a file without it.
            if (dataMap.containsKey("JY_MEDIA_NAME")) {
                com.galmeren.jypublictoolslib.config.LoadConfig.JY_MEDIA_NAME = dataMap.get("JY_MEDIA_NAME");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取项目id
        String gameConfig = readFileToString(context, "jy_game_config");
        try {
            // Takes the text between the first and second '=': "id=1001" gives "1001" and "a=b=c"
            // gives "b". With no '=' the index throws, the exception is caught and the field keeps
            // its value.
            JY_PROJECT_ID = gameConfig.split("=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        //读取 ky_config.json 的配置
        String strKYConfig = readFileToString(context, "ky_config.json");
        // An absent asset reads back as "", so this return leaves every ky field at its current
        // value.
        if ( (strKYConfig == null) || ("".equals(strKYConfig)) ) {
            return;
        }
        try {
            JSONObject dataJson = new JSONObject(strKYConfig);
            Map<String, String> dataMap = jsonToMap(dataJson);
            kyGameId = dataMap.get("JY_OK_GAME_ID");
            kyPlatform = dataMap.get("JY_OK_PLATFORM");
            kyAdId = dataMap.get("JY_OK_ADID");
            kyGameCode = dataMap.get("JY_GAME_CODE");
            kyUrl = dataMap.get("JY_OK_Server");
            kySecret = dataMap.get("JY_OK_Secret");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the asset as UTF-8 and joins its lines with the line breaks removed. Any failure,
     * including a missing asset, is logged, and whatever was read so far is returned, or "" if
     * nothing was read.
     */
    static String readFileToString(Context context, String fileName) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = br.readLine();
            while(line != null) {
                result += line;
                line = br.readLine();
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.replace("/n", "");
        result.replace(" ", "");
        result.replace("/t","");
        return result;
    }

    /**
     * Flattens a JSON object into one level. Strings are stored as they are. Nested objects, and
     * objects inside arrays, are flattened recursively and their keys are merged without the
     * parent key, so {"a":"1","b":{"c":"2"}} gives {a=1, c=2}. Empty nested objects add nothing,
     * and when keys repeat, the value merged last wins.
     */
    private static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map outMap = new HashMap<>();

        Iterator it = jsonObject.keys();
        while(it.hasNext()){
            String key = (String) it.next();
            Object object;
            try {
                object = jsonObject.get(key);

                if (object instanceof String) {
                    outMap.put(key, (String)object);
                } else  if (object instanceof JSONObject) {
                    JSONObject jsonObj = ((JSONObject)object);
                    if (jsonObj.keys().hasNext()) {
                        Map<String, String> temp = jsonToMap(jsonObj);
                        outMap = setMap(temp, outMap);
                    }
                } else if (object instanceof JSONArray) {
                    JSONArray jsonArray = ((JSONArray)object);
                    for (int ii = 0; ii < jsonArray.length(); ii++) {
                        // An element that is not an object throws here; the catch below then skips
                        // the rest of that array.
                        JSONObject jsonObj = jsonArray.getJSONObject(ii);
                        if (jsonObj.keys().hasNext()) {
                            Map<String, String> temp = jsonToMap(jsonObj);
                            outMap = setMap(temp, outMap);
                        }
                    }
                } else {
                    // Numbers and booleans go in as their text, so they read as strings.
                    outMap.put(key, String.valueOf(object));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outMap;
    }

    /**
     * Copies every entry of fromMap into toMap, overwriting equal keys, and returns toMap, or a
     * new map when toMap is null.
     */
    private static Map<String, String> setMap(Map<String, String> fromMap, Map<String, String> toMap){
        if (toMap == null) {
            toMap = new HashMap<>();
        }
        Set<String> key = fromMap.keySet();
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            String s = (String) it.next();
            toMap.put(s,fromMap.get(s));
        }

        return toMap;
    }
}
