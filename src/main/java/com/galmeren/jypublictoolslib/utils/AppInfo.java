/*
 * Reads facts about the running app and device: version, label, icon and logo ids, requested
 * permissions, signing certificate, declared activity classes, network state, API level, the
 * default time zone's offset text and whether a fixed package is installed. Most methods reach the
 * PackageManager through the application returned by Common.getInstance().getApplication(), so
 * Common must already hold an application before they are called; the two network and package
 * checks take a Context instead. Failed lookups yield null, 0 or an empty string instead of
 * throwing. createGmtOffsetString and appendNumber build the offset text that getCurrentTimeZone
 * returns.
 */
package com.galmeren.jypublictoolslib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.galmeren.jypublictoolslib.common.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AppInfo {
    /**
     * 获取 versionName
     */
    public static String getVersionName() {
        // Stays null when the package lookup fails, so callers must handle a null name.
        String versionName = null;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionName
            versionName = Common.getInstance().getApplication().getPackageManager().
                    getPackageInfo(Common.getInstance().getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取 versionCode
     */
    public static int getVersionCode() {
        // 0 signals that the lookup failed.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = Common.getInstance().getApplication().getPackageManager().
                    getPackageInfo(Common.getInstance().getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取 appName
     */
    public static String getAppName() {
        // Returns an empty string rather than null on failure, and the exception is dropped
        // without logging.
        String app_name = "";
        try {
            PackageManager packageManager = Common.getInstance().getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Common.getInstance().getApplication().getPackageName(), 0);
            app_name = applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return app_name;
    }

    /**
     * 获取 app包名
     *
     * @return 包名
     */
    public static String getAppPackage() {
        return Common.getInstance().getApplication().getPackageName();
    }

    /**
     * 获取 app图标
     *
     * @return 资源图片id
     */
    public static int getAppIconId() {
        // The icon field is a drawable resource id; 0 means no icon was declared or the lookup
        // failed.
        int app_icon = 0;
        try {
            app_icon = Common.getInstance().getApplication().getPackageManager().getApplicationInfo(getAppPackage(), 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_icon;
    }

    /**
     * 获取 应用logo资源id
     *
     * @return logo
     */
    public static int getAppLogo() {
        // 0 means the manifest declares no logo or the lookup failed.
        int app_logo = 0;
        try {
            app_logo = Common.getInstance().getApplication().getPackageManager().getApplicationInfo(getAppPackage(), 0).logo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_logo;
    }

    /**
     * 获取 AndroidManifest.xml中所有的权限信息
     *
     * @param process 包名
     * @return 权限列表
     */
    public static String[] getAppPremission(String process) {
        // Works for any installed package name; requestedPermissions is null when that package
        // requests no permissions, as well as on lookup failure.
        String[] premissions = null;
        try {
            premissions = Common.getInstance().getApplication().getPackageManager().getPackageInfo(process, PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return premissions;
    }

    /**
     * 获取应用签名
     *
     * @param packageName 包名
     * @return 签名字符串
     */
    public static String getAppSignature(String packageName) {
        String signatureStr = null;
        try {
            Signature[] signatures = Common.getInstance().getApplication().getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is returned, encoded by toCharsString as hex characters.
            signatureStr = signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signatureStr;
    }

    /**
     * 检测网络是否可用
     *
     * @param context
     * @return 是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below turns into false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * 当前android api是否为16及以上
     *
     * @return
     */
    public static boolean SupportAndroidVersion() {
        // JELLY_BEAN is API level 16, so devices at 16 or higher return true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? true : false;
    }

    /**
     * 获取清单中所有activity类型类集合，排除传入的类
     *
     * @param exceptActivities 需排除的类
     * @return
     */
    public static final List<Class> getActivitiesClass(List<Class> exceptActivities) {
        // Returned even when the lookup throws, so callers get an empty or partial list, never
        // null.
        List<Class> classes = new ArrayList<Class>();
        try {
            PackageInfo packageInfo = Common.getInstance().getApplication().getPackageManager().getPackageInfo(getAppPackage(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    try {
                        Class clazz;
                        // Manifest entries hold fully qualified names; entries whose class cannot
                        // be loaded or is not an Activity subclass are skipped.
                        if (Activity.class.isAssignableFrom(clazz = Class.forName(info.name))) {
                            classes.add(clazz);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
                // Removal uses Class equality, so only the listed classes are dropped, not their
                // subclasses.
                if (exceptActivities != null)
                    classes.removeAll(exceptActivities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classes;
    }


    /**
     * getRawOffset ignores daylight saving, so the text shows the standard offset all year; a raw
     * offset of 28800000 ms gives GMT+08:00.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops sub-minute parts. Worked example with both flags true: -19800000
        // ms gives -330 minutes, sign '-', magnitude 330, hours 330/60 = 5 padded to "05", minutes
        // 330%60 = 30, result "GMT-05:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // 9 is the length of the longest result, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads value with zeros to count digits, e.g. 5 with count 2 gives "05"; values already
     * that long or longer are appended unchanged.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for an exact match on one fixed package name; returns
        // false when the list is null or nothing matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

}
