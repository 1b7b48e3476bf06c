/*
 * Applies the server's SDK config response to static settings. It reads the "data" object and
 * copies each field that is present into JYSDKConfig or the tools library's LoadConfig, leaving
 * absent fields unchanged. Fields are applied in order inside one try block, so a JSONException
 * from any getter stops the rest from being applied, while fields set before it stay set.
 */
package com.galmeren.jygeneralimp.http;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleConfig {
    public static void handle(String response) {
        try {
            // A response that is not JSON, or has no "data" key, changes nothing.
            JSONObject json = new JSONObject(response);
            if (!json.has("data")) {
                return;
            }
            JSONObject jsonData = (JSONObject)json.get("data");
            if (jsonData.has("h5_url")) {
                JYSDKConfig.h5_url = jsonData.getString("h5_url");
            }
            if (jsonData.has("iOS_return_url")) {
                JYSDKConfig.iOS_return_url = jsonData.getString("iOS_return_url");
            }
            //后台配置登录后是否是否显示绑定手机    1=绑定,0=不绑定
            if(jsonData.has("bind_phone")) {
                // org.json's getInt also accepts numeric strings such as "1"; other text throws
                // and ends the update at this field.
                JYSDKConfig.IS_BIND_PHONE = jsonData.getInt("bind_phone");
            }
            //后台配置登录后是否是否要实名认证    1=认证,0=不认证
            if(jsonData.has("real_name_auth")) {
                JYSDKConfig.REAL_NAME_AUTH = jsonData.getInt("real_name_auth");
            }

            //防沉迷    1.开启 0.关闭
            if(jsonData.has("anti_indulge")) {
                JYSDKConfig.ANTI_INDULGENCE = jsonData.getInt("anti_indulge");
            }
            //屏幕方向    1=竖屏，0=横屏
            if(jsonData.has("direction")) {
                JYSDKConfig.DIRECTION = jsonData.getInt("direction");
            }
            //快登默认的快登方式    1=游客登录；0=设备登录
            if(jsonData.has("quick_login")) {
                JYSDKConfig.QUICK_LOGIN = jsonData.getInt("quick_login");
            }
            //海外定制：客服联系方式
            if(jsonData.has("customer_service")) {
                JYSDKConfig.CUSTOMER_SERVICE = jsonData.getString("customer_service");
            }
            //用户监测功能悬浮窗展示的集合，留空则为全部展示
            //visitor=游客，quick=快登，game=游戏大厅，sign=每日签到，limit=限购任务，coupon=代金券，rebate=返利，
            //friend=邀请好友，customer=客服
            if(jsonData.has("user_moniter_show")) {
                // Stored as the array's JSON text, for example ["visitor","quick"], not as a list.
                JYSDKConfig.FLOAT_MENUITEM_LIST = jsonData.getJSONArray("user_moniter_show").toString();
            }

            //-1=默认是没返回或没成功,0=关闭登陆,1=正常登陆    后台字段切换跳转路径
            if (LoadConfig.JY_CHANNEL.equals("0")) {
                if (jsonData.has("login_switch")) {
                    LoadConfig.JY_CHANNEL = "" + jsonData.getInt("login_switch");
                }
            }
            if (jsonData.has("update_url")) {
                LoadConfig.JY_UPDATE_URL = jsonData.getString("update_url");
            }
            if (jsonData.has("update_version")) {
                // An empty update_version is ignored, so the previously known version stays.
                if (!jsonData.getString("update_version").equals("")) {
                    LoadConfig.JY_UPDATE_VERSION = jsonData.getString("update_version");
                }
            }
            if (jsonData.has("update_content")) {
                LoadConfig.JY_UPDATE_CONTENT = jsonData.getString("update_content");
            }

            // media_report_config may be absent; work_order_url and is_open_update still apply.
            JSONObject mediaReportConfig = jsonData.optJSONObject("media_report_config");
            // When a GDT block exists without media_active, JY_GDT_ACTIVE is reset to "".
            if (mediaReportConfig != null && mediaReportConfig.has("GDT")) {
                JSONObject gdtConfig = mediaReportConfig.getJSONObject("GDT");
                LoadConfig.JY_GDT_ACTIVE = gdtConfig.has("media_active") ? gdtConfig.getString("media_active") : "";
            }

            if(jsonData.has("work_order_url")) {
                LoadConfig.JY_WORK_ORDER_URL = jsonData.getString("work_order_url");
            }

            if(jsonData.has("is_open_update")) {
                LoadConfig.JY_IS_OPEN_UPDATE = jsonData.getInt("is_open_update");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
