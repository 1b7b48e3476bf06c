/*
 * Builds the nested request parameters sent to the server, signs them and encodes them for a URL.
 * mapParam gathers game, platform, device and client-time values into TreeMaps, so every level
 * keeps its keys in ascending order. createSign and createPaySign walk such a sorted map, join the
 * entries as key=JSON, append a key from LoadConfig and take a lowercase MD5 digest. createUrl
 * turns the whole map into one URL-encoded JSON string. getCurrentTimeZone feeds mapParam through
 * createGmtOffsetString and appendNumber, and the class holds no fields, so the singleton and the
 * static methods behave alike.
 */
package com.galmeren.jypublictoolslib.param;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

public class ParamHelper {


    private ParamHelper() {
    }

    /**
     * The holder class is loaded, and the single instance created, only on the first call here.
     */
    public static ParamHelper getInstance() {
        return ParamHelper.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final ParamHelper INSTANCE = new ParamHelper();
    }

    /**
     * Each call reads device and config values afresh and stamps a new client_ts, so the map, and
     * any signature computed from it, differs between calls. Several numbers are turned into
     * strings with + "" so the JSON carries them quoted.
     */
    public static SortedMap<String, Object> mapParam() {
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        //游戏
        @SuppressWarnings("rawtypes")
        SortedMap game = new TreeMap();
        //游戏ID
        game.put("game_id", LoadConfig.JY_GAMEID);
        game.put("game_name", AppInfo.getAppName());
        game.put("game_version", AppInfo.getVersionCode() + "");
        params.put("game", game);
        // 平台
        @SuppressWarnings("rawtypes")
        SortedMap platform = new TreeMap();
        platform.put("partner_id", LoadConfig.JY_PARTNERID);
        platform.put("ad", LoadConfig.JY_AD);
        platform.put("ad_channel", LoadConfig.JY_AD_CHANNEL);
        platform.put("media_name", LoadConfig.JY_MEDIA_NAME);
        params.put("platform", platform);

        //设备
        @SuppressWarnings("rawtypes")
        SortedMap device = new TreeMap();
        //客户端操作系统类型,android
        device.put("os_type", "android");
        //设备唯一标识,如IMEI码
        device.put("android_imei", DeviceUtil.getImei());
        //mac地址
        device.put("mac", DeviceUtil.getMacAddress());
        //网络类型
        device.put("net_type", DeviceUtil.getNetWork());
        //操作系统版本号
        device.put("os_version", Build.VERSION.RELEASE);
        //sdk版本号
        device.put("sdk_version", LoadConfig.JY_SDK_VERSION);
        //软件包名
        device.put("package_name", AppInfo.getAppPackage());
        //WIFI名称
        device.put("wifi_name", DeviceUtil.getWifiName());
        //设备ID
        device.put("device_id", DeviceUtil.getImei());
        //安卓id
        device.put("android_id", DeviceUtil.getAndroid_Id());
        // When MiitHelper.mOaid fails EmptyUtils.isNotEmpty, the string "unknown" is sent in its
        // place.
        device.put("oaid", EmptyUtils.isNotEmpty(MiitHelper.mOaid) ? MiitHelper.mOaid : "unknown");
        //cpu类型
        device.put("cpu_type", DeviceUtil.getCpuAbi());
        //品牌
        device.put("brand", DeviceUtil.getBrand());
        //设备机型/型号
        device.put("model", DeviceUtil.getModel());
        //蓝牙地址
        device.put("bluetooth", DeviceUtil.getBluetoothAddress());
        //当前屏幕亮度,为0时传-1
        device.put("screen_brightness", (DeviceUtil.getSystemBrightness() == 0 ? -1 : DeviceUtil.getSystemBrightness()) + "");
        //是否root,1代表已root
        device.put("is_root", (DeviceUtil.isDeviceRooted() ? 1 : 0) + "");
        //屏幕分辨率宽
        device.put("screen_width", DeviceUtil.getScreenWidth() + "");
        //屏幕分辨率高
        device.put("screen_height", DeviceUtil.getScreenHeight() + "");
        //电池电量等级
        device.put("battery_level", DeviceUtil.getBatterylevel());
        //内网IP
        device.put("inner_ip", DeviceUtil.getInnerIp());
        //旋转传感器
        device.put("orientation_sensor", DeviceUtil.getOrientationSensor());
        params.put("device", device);

        //其他必传参数
        @SuppressWarnings("rawtypes")
        SortedMap other = new TreeMap();
        //客户端时区,北京时区为：GMT+08:00
        other.put("client_time_zone", getCurrentTimeZone());
        //客户端当前时间戳（13位）
        other.put("client_ts", System.currentTimeMillis() + "");
        // The top level holds device, game, other and platform, and iterates or serializes in that
        // sorted order.
        params.put("other", other);
        return params;
    }

    /**
     * 获取当前时区
     *
     * @return GMT+08:00
     */
    public static String getCurrentTimeZone() {

        // getRawOffset leaves out daylight saving, so during summer time the standard offset is
        // still reported.
        TimeZone tz = TimeZone.getDefault();
        return createGmtOffsetString(true, true, tz.getRawOffset());

    }

    /**
     * Creates a GMT-offset String from the given time zone offset in the format
     * (GMT[+-]hh:mm)
     *
     * @param includeGmtPrefix Whether the GMT part should be included.
     * @param includeMinuteSeparator Whether the : separator between hour and minute should be included.
     * @param offsetMillis The offset to format, in milliseconds.
     * @return the formatted String, like {@code GMT-05:00}
     */
    public static String createGmtOffsetString(boolean includeGmtPrefix,
            boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops leftover milliseconds; 28800000 ms gives 480 minutes, later split
        // into 8 hours and 0 minutes for GMT+08:00.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // The offset is made positive so the hour and minute parts carry no second minus;
        // -18000000 ms becomes '-' with 300 minutes, giving GMT-05:00.
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest result, GMT+hh:mm.
        StringBuilder builder = new StringBuilder(9);
        if (includeGmtPrefix) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        // Half-hour zones come out right: 330 minutes gives 5 hours and 30 minutes, printed as
        // 05:30.
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads value with zeros up to count digits; 8 with count 2 gives "08", while a value
     * already that long or longer is appended unchanged.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    @SuppressWarnings("unchecked")
    public static String createSign(String characterEncoding, SortedMap<String, Object> parameters) {
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();// 所有参与传参的参数按照accsii排序（升序）
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            String json = gson.toJson(v);
            // The buffer is empty only before the first entry, since every append contains at
            // least "=".
            if ("".equals(sb.toString())) {
                sb.append(k + "=" + json);
            } else {
                if (null != v && !"sign".equals(k)) {
                    sb.append("&" + k + "=" + json);
                }
            }
        }
        // The logged string is exactly what gets hashed, minus the key appended next.
        JYLogUtil.d("============sign: " + sb.toString());
        sb.append(LoadConfig.JY_GAME_KEY);

        String result = MD5Util.getMd5(sb.toString(), characterEncoding).toLowerCase();

        return result;
    }

    /**
     * Same steps as createSign, except the payment key is appended before hashing, so the two
     * signatures differ for the same map.
     */
    @SuppressWarnings("unchecked")
    public static String createPaySign(String characterEncoding, SortedMap<String, Object> parameters) {
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();// 所有参与传参的参数按照accsii排序（升序）
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(v);
            if ("".equals(sb.toString())) {
                sb.append(k + "=" + json);
            } else {
                if (null != v && !"sign".equals(k)) {
                    sb.append("&" + k + "=" + json);
                }
            }
        }
        JYLogUtil.d("============sign: " + sb.toString());
        sb.append(LoadConfig.JY_PAY_KEY);

        String result = MD5Util.getMd5(sb.toString(), characterEncoding).toLowerCase();

        return result;
    }

    public static String createUrl(String characterEncoding, SortedMap<String, Object> parameters) {

        // The whole map, nested maps included, becomes a single JSON object rather than separate
        // key=value pairs.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String urlParam = gson.toJson(parameters);
        urlParam = toURLEncoded(urlParam);
        LogUtil.d("======createUrl:" + urlParam);
        return urlParam;
    }

    /**
     * 对字符串进行URLEncode编码
     *
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            JYLogUtil.d("toURLEncoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            // URLEncoder applies form encoding, so spaces become + and JSON braces, quotes and
            // colons become percent escapes.
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
        }
        return "";

    }

}
