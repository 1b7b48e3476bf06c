/*
 * Reads a JSON file from the app's assets and copies two of its values into public static fields.
 * The static initializer runs loadConfigJson once, when the class is first initialized, with the
 * context from ExtApp.app(). readFileToString joins the file's lines, and jsonToMap flattens the
 * parsed object into string pairs. setMap merges nested results into the outer map, so a key found
 * at any depth can be read by its bare name.
 */
package com.galmeren.jypluginlib.openapi.config;

import android.content.Context;

import com.galmeren.jygeneralimp.config.ExtApp;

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

public class LoadConfig {

    /**
     * Both fields stay empty if the asset can't be read or parsed, and become null if the file
     * lacks the key, since Map.get returns null for it.
     */
    public static String JIUYOU_GAMEID = "";
    public static String JIUYOU_ORIENTATION = "";

    static {
        loadConfigJson(ExtApp.app());

    }

    /**
     * 读取配置文件中的参数数据
     *
     */
    public static void loadConfigJson(Context mContext) {

        // A read failure yields an empty string, which the JSONObject constructor rejects; the
        // exception is caught below and both fields keep their values.
        String json = readFileToString(mContext, "jiuyou_config.json");

        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> stringStringMap = jsonToMap(jsonObject);

            JIUYOU_GAMEID = stringStringMap.get("JIUYOU_GAMEID");
            JIUYOU_ORIENTATION = stringStringMap.get("JIUYOU_ORIENTATION");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are appended with no separator, so a file holding {, "a": 1 and } on three lines
     * becomes {"a": 1}; JSON parsing doesn't need the line breaks.
     */
    static String readFileToString(Context context, String path) {
        String fileString = "";
        try {
            InputStream in = context.getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String line = reader.readLine();
            while (line != null) {
                fileString += line;
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the stripped result is not used; the raw content is returned
        fileString.replace("/n", "").replace(" ", "").replace("/t", "");
        return fileString;
    }

    private static Map<String, String> jsonToMap(JSONObject jsonObj) {
        // raw map: non-string leaf values are stored as their text
        Map dataMap = new HashMap<>();
        // Keys are visited in the JSONObject's iteration order, and when the same key appears more
        // than once the value put last wins.
        Iterator<String> it = jsonObj.keys();

        while (it.hasNext()) {
            String key = it.next();

            try {
                Object object = jsonObj.get(key);
                if (object instanceof String) {
                    //如果都是key-value类型的键值对，可以直接转换，并加入map中
                    String data = (String) object;
                    dataMap.put(key, data);
                } else if (object instanceof JSONObject) {
                    JSONObject data = (JSONObject) object;
                    // An empty nested object adds nothing; a non-empty one adds its leaf pairs
                    // under their own names, and the outer key itself is not stored. For {"cfg":
                    // {"JIUYOU_GAMEID": "7"}} the map gets JIUYOU_GAMEID -> "7".
                    if (data.keys().hasNext()) {
                        //嵌套json，继续解析
                        Map<String, String> dataJson = jsonToMap(data);
                        //合并map
                        dataMap = setMap(dataJson, dataMap);
                    }
                } else if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    for (int index = 0; index < jsonArray.length(); index ++) {
                        // getJSONObject throws for an element that isn't an object; the catch
                        // below then skips the rest of this array, but pairs merged from earlier
                        // elements stay, because setMap fills dataMap in place.
                        JSONObject singleObj = jsonArray.getJSONObject(index);
                        if (singleObj.keys().hasNext()) {
                            //嵌套json，继续解析
                            Map<String, String> dataJson = jsonToMap(singleObj);
                            //合并map
                            dataMap = setMap(dataJson, dataMap);
                        }
                    }
                } else {
                    // Numbers, booleans and JSONObject.NULL go in as their text, so a later
                    // String read of such a key gets, for example, "1001".
                    dataMap.put(key, String.valueOf(object));
                }
            } catch (JSONException e) {
                // A failure on one key is printed and the loop goes on with the next key.
                e.printStackTrace();
            }

        }

        return dataMap;
    }

    /**
     * @param srcMap 需要合并的map
     * @param destMap   合并后的map
     * @return java.util.Map<java.lang.String, java.lang.String>
     */
    private static Map<String, String> setMap(Map<String, String> srcMap, Map<String, String> destMap) {
        if (destMap == null) {
            destMap = new HashMap<>();
        }
        // Entries from srcMap overwrite equal keys in destMap, which is filled in place and
        // returned; the null check above only matters when a caller passes null.
        for (String key :srcMap.keySet()) {
            String value = srcMap.get(key);
            destMap.put(key, value);
        }

        return destMap;
    }
}
