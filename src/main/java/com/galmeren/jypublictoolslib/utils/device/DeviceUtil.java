package com.galmeren.jypublictoolslib.utils.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galmeren.jypublictoolslib.utils.LocalDataStore;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息. Values are read from the Application kept by initDeviceInfo; each getter gives a
 * non-null value, since the values are signed and sent with every request.
 */
public class DeviceUtil {
    private static Application sApp;
    /**
     * Filled on the first getImei call; later calls return it without asking the system again.
     */
    private static String sImei;
    /**
     * Boxed so that null can mean not yet checked, apart from false.
     */
    private static Boolean sRooted;

    public static void initDeviceInfo(Application application) {
        sApp = application;
    }

    /**
     * IMEI where the system still gives it, else ANDROID_ID, else a UUID kept for this install.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        if (sImei == null) {
            // An exception from getDeviceId, for example a SecurityException without phone
            // permission, is treated the same as a null result. Before a new UUID is made, the
            // value saved under device_id is read, so a saved random id is reused whenever
            // LocalDataStore returns it.
            try {
                sImei = ((TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                sImei = null;
            }
            if (sImei == null || sImei.isEmpty()) {
                sImei = getAndroid_Id();
            }
            // getAndroid_Id maps null to "", so sImei is non-null here and only emptiness needs
            // checking.
            if (sImei.isEmpty()) {
                sImei = LocalDataStore.getDeviceInfo("device_id");
                if (sImei == null || sImei.isEmpty()) {
                    sImei = UUID.randomUUID().toString();
                    LocalDataStore.addDeviceInfo("device_id", sImei);
                }
            }
        }
        return sImei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroid_Id() {
        String id = Settings.Secure.getString(sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getInnerIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses. If none is found, or enumeration throws, the loopback text is
            // returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        try {
            WifiInfo info = ((WifiManager) sApp.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetWork() {
        try {
            NetworkInfo info = ((ConnectivityManager) sApp.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    public static String getWifiName() {
        try {
            WifiInfo info = ((WifiManager) sApp.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null && info.getSSID() != null) {
                // The system wraps UTF-8 SSIDs in double quotes. Every quote character is removed,
                // so "\"Home\"" becomes "Home".
                return info.getSSID().replace("\"", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCpuAbi() {
        // The first entry is the most preferred ABI; the length check covers an empty array.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getBrand() {
        // String.valueOf turns a null field into the text "null" instead of returning null.
        return String.valueOf(Build.BRAND);
    }

    public static String getModel() {
        return String.valueOf(Build.MODEL);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.getAddress() != null) {
                return adapter.getAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getSystemBrightness() {
        // Gives 0 when the setting is missing.
        return Settings.System.getInt(sApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean isDeviceRooted() {
        if (sRooted == null) {
            sRooted = false;
            // Checks each listed directory for an su file, and any single match sets the cached
            // result to true. The result is computed once and not rechecked later.
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/"}) {
                if (new File(dir + "su").exists()) {
                    sRooted = true;
                }
            }
        }
        return sRooted;
    }

    public static int getPixelsFromDp(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = sApp.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = sApp.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getBatterylevel() {
        BatteryManager bm = (BatteryManager) sApp.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, returned as text such as
        // "85".
        return bm == null ? "" : String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /**
     * "1" when the device has an orientation sensor, else "0".
     */
    public static String getOrientationSensor() {
        SensorManager sm = (SensorManager) sApp.getSystemService(Context.SENSOR_SERVICE);
        // Also gives "0" when the SensorManager is unavailable.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null ? "1" : "0";
    }
}
