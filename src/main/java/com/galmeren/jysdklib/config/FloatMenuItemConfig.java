package com.galmeren.jysdklib.config;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jysdklib.mvp.model.FloatMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮菜单配置: the items of the config's user_moniter_show, a JSON array of {type, url}. Each item
 * shows the drawable "jy_float_menu_" + type.
 */
public class FloatMenuItemConfig {

    public static List<FloatMenuItem> getMenuItemList() {
        List<FloatMenuItem> items = new ArrayList<>();
        try {
            // An unparseable or absent list gives an empty list rather than an error.
            JSONArray array = new JSONArray(JYSDKConfig.FLOAT_MENUITEM_LIST);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (item != null) {
                    String type = item.optString("type");
                    // For example, type "gift" gives the drawable "jy_float_menu_gift". A missing
                    // type or url becomes "".
                    items.add(new FloatMenuItem(type, "jy_float_menu_" + type, item.optString("url")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
