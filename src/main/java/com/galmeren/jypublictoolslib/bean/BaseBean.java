/*
 * Groups four sections of request data, platform, device, game and other, as plain mutable beans
 * with one getter and setter per field and no logic between them. A caller builds each nested
 * bean, fills its fields and attaches it with the matching setter. Nothing here validates, copies
 * or derives a value, so a getter returns exactly the reference or number last set. Section and
 * String fields start as null, and int fields start as 0, until set.
 */
package com.galmeren.jypublictoolslib.bean;

/**
 * The outer bean only links the sections. A section left unset stays null, so code reading
 * getDevice().getBrand() must set the device section first or check for null.
 */
public class BaseBean {
    /**
     * Each section field holds the reference passed to its setter, so later changes to that nested
     * bean show through this object.
     */
    private PlatformBean platform;
    private DeviceBean device;
    private GameBean game;
    private OtherBean other;

    public PlatformBean getPlatform() {
        return platform;
    }

    public void setPlatform(PlatformBean platform) {
        this.platform = platform;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Platform section: ad is text and partner_id is a plain int that reads 0 until setPartner_id
     * is called, so a stored 0 cannot be told apart from a value that was never set.
     */
    public static class PlatformBean {
        private String ad;
        private int partner_id;

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public int getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }
    }

    /**
     * Device section with sixteen fields, every one a String, including flag-like and level-like
     * fields such as is_root and screen_brightness. Callers convert booleans and numbers to text
     * before setting them; for example, String.valueOf(true) gives "true".
     */
    public static class DeviceBean {
        private String os_type;
        private String android_imei;
        private String mac;
        private String net_type;
        private String os_ver;
        private String sdk_version;
        private String package_name;
        private String wifi_name;
        private String device_id;
        private String android_id;
        private String oaid;
        private String cpu_type;
        private String brand;
        private String bluetooth;
        private String screen_brightness;
        private String is_root;

        public String getOs_type() {
            return os_type;
        }

        public void setOs_type(String os_type) {
            this.os_type = os_type;
        }

        public String getAndroid_imei() {
            return android_imei;
        }

        public void setAndroid_imei(String android_imei) {
            this.android_imei = android_imei;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getNet_type() {
            return net_type;
        }

        public void setNet_type(String net_type) {
            this.net_type = net_type;
        }

        public String getOs_ver() {
            return os_ver;
        }

        public void setOs_ver(String os_ver) {
            this.os_ver = os_ver;
        }

        public String getSdk_version() {
            return sdk_version;
        }

        public void setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getWifi_name() {
            return wifi_name;
        }

        public void setWifi_name(String wifi_name) {
            this.wifi_name = wifi_name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getAndroid_id() {
            return android_id;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getCpu_type() {
            return cpu_type;
        }

        public void setCpu_type(String cpu_type) {
            this.cpu_type = cpu_type;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public String getScreen_brightness() {
            return screen_brightness;
        }

        public void setScreen_brightness(String screen_brightness) {
            this.screen_brightness = screen_brightness;
        }

        public String getIs_root() {
            return is_root;
        }

        public void setIs_root(String is_root) {
            this.is_root = is_root;
        }
    }

    /**
     * Game section: game_id is an int here, while TestBean's game section stores it as a String,
     * so moving values between the two means formatting it; for example, 1001 becomes "1001".
     */
    public static class GameBean {
        private int game_id;
        private String game_name;
        private String game_version;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getGame_version() {
            return game_version;
        }

        public void setGame_version(String game_version) {
            this.game_version = game_version;
        }
    }

    /**
     * Other section: client_ts is a 32-bit int, so it holds nothing above 2147483647. TestBean's
     * version of this section keeps the same field as a String.
     */
    public static class OtherBean {
        private String client_time_zone;
        private int client_ts;

        public String getClient_time_zone() {
            return client_time_zone;
        }

        public void setClient_time_zone(String client_time_zone) {
            this.client_time_zone = client_time_zone;
        }

        public int getClient_ts() {
            return client_ts;
        }

        public void setClient_ts(int client_ts) {
            this.client_ts = client_ts;
        }
    }
}
