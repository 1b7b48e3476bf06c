/*
 * Persists an SDK's login, account and device data on Android, in the app's private
 * SharedPreferences through SPDataUtils and, for some items, in text files under a config
 * directory on external storage. Account and bundle-id lists are turned into JSON with Gson,
 * Base64-encoded and stored as one string or one file line. Readers decode that string and rebuild
 * the list or map with small org.json helpers, returning null when nothing is stored or parsing
 * fails. Bundle ids go to the external file when storage is mounted and always to preferences, and
 * a lookup succeeds if either store has the id. transferOldDataToNewDir imports data from older
 * file locations through the same public setters.
 */
package com.galmeren.jypublictoolslib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeren.jypublictoolslib.base64.Base64;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, and its fields are constants. All state lives in the preference files
 * and external files named by those constants, so calls from different places see the same data.
 */
public class LocalDataStore {
    /**
     * Most of these constants go to SPDataUtils, either as a preferences file name (the .txt
     * values and JY_UPDATE_FILE) or as a key inside one. JY_APP_AD is instead part of an
     * external-storage file name built in addAdFromSP.
     */
    private static final String JY_PHONE_FILE_IN_SP = "tcc_phone_sp.txt";
    private static final String JY_VIPINFO = "tcc_Vip_config.txt";
    private static final String JY_LAST_LOGIN_INFO_IN_SP = "tcc_last_login.txt";
    private static final String JY_UID_BID_FILE_IN_SP = "tcc_uid_bid.txt";
    private static final String JY_USER_DATA_IN_SP = "tcc_user_data.txt";
    private static final String JY_APP_USER_DATA = "tcc_user_data";
    private static final String JY_APP_PHONE_NUMBER = "tcc_phone_number";
    private static final String JY_APP_AD = "tcc_ad_config.txt";
    private static final String JY_VIPKEY = "tcc_vipLaseTime";
    private static final String JY_APP_LAST_LOGIN_INFO = "tcc_last_login_info";
    private static final String JY_APP_UID_BID = "tcc_uid_bid";
    private static final String JY_DEVICE_INFO_IN_SP = "tcc_device_info.txt";
    public static final String JY_RANDOM_INFO_IN_SP = "tcc_random_info.txt";
    public static final String JY_RANDOM_ACCOUNT = "tcc_random_account";
    public static final String JY_RANDOM_PASSWD = "tcc_random_passwd";
    private static final String SDK_File_PATH = "tcc";

    /**
     * Directory under the external storage root that holds the external copies. The file-name
     * constants below start with a slash so they can be appended directly, e.g. root +
     * "/tcc_game/config" + "/tcc_uidbid.txt".
     */
    private static final String JY_DATA_STORE_DIR = "/" + SDK_File_PATH + "_game/config";
    public static final String JY_DOWNLOAD_DIR = "/Download";
    private static final String JY_DATA_STORE_FILENAME = "/" + SDK_File_PATH + "_user_data.txt";
    private static final String JY_DATA_STORE_DEVICE_FILENAME = "/" + SDK_File_PATH + "_device.txt";
    private static final String JY_DATA_STORE_UID_BID_FILENAME = "/" + SDK_File_PATH + "_uidbid.txt";
    /**
     * There is no separator, so the value is "tcc" joined straight to the suffix. The
     * update-length accessors use it as a preferences file name, with JY_UPDATE_FILE_LENGTH as the
     * key inside it.
     */
    public static final String JY_UPDATE_FILE = SDK_File_PATH+"jy_update_file";
    public static final String JY_UPDATE_FILE_LENGTH = SDK_File_PATH+"update_file_length";

    // XOR key for the old SDK config files
    private static final byte encrypt_key[] = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    // Saved accounts hold passwords, so they stay in the app's own preferences and never go to
    // shared external storage, where other apps can read them.
    public static List<Map<String, String>> getAllLocalUsers() {
        // Returns null rather than an empty list when no account list has been saved, so callers
        // must check before iterating.
        return getAllLocalUsersFromSP();
    }

    /**
     * Any saved entry with the same user name is replaced, so each name appears at most once. The
     * new entry is stamped with the current time.
     */
    public static void addLocalUser(String userName, String passwd) {
        addLocalUserFromSP(userName, passwd);
    }

    /**
     * Rewrites the stored list without the named user. If nothing was stored, an empty JSON array
     * is saved, encoded like any other list.
     */
    public static void removeLocalUser(String userName) {
        removeLocalUserFromSP(userName);
    }


    public static String getLastLoginPhoneNum() {
        // Returns "" until updateLastLoginPhoneNum has stored a number.
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_PHONE_FILE_IN_SP, JY_APP_PHONE_NUMBER, "");
    }

    public static void updateLastLoginPhoneNum(String phoneNum) {
        // Overwrites the single stored number, so only the latest one is kept.
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_PHONE_FILE_IN_SP, JY_APP_PHONE_NUMBER, phoneNum);

    }

    ////////vip弹窗时间更新例子//////////////////
    public static String getLastVipPopTime() {
        //获取上次vip的时间
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_VIPINFO, JY_VIPKEY, "946656000");
    }

    /**
     * Writes the argument under JY_VIPKEY in the JY_VIPINFO preferences file, the entry that
     * getLastVipPopTime reads. Until this is called, that getter returns its fixed default string.
     */
    public static void updateLastVipPopTime(String phoneNum) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_VIPINFO, JY_VIPKEY, phoneNum);
    }

    public static UserData getLastLoginUser() {
        // Stored as plain Gson JSON, without the Base64 layer that the account and bundle-id lists
        // use.
        String userData = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, "");
        if (!userData.isEmpty()) {
            return new Gson().fromJson(userData, UserData.class);
        }
        // When the stored string is empty, a new UserData is returned instead of null.
        return new UserData();

    }

    public static void updateLastLoginUser(UserData userData) {
        // Only one last-login user is kept; each call replaces the previous JSON.
        String userDataString = new Gson().toJson(userData);
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, userDataString);
    }


    public static void removeLastLoginUser() {
        // Clears the entry whoever it belongs to, unlike the overload below, which checks the user
        // name first.
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, null);
    }

    public static void removeLastLoginUser(String userName) {
        String userData = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, "");
        if (!userData.isEmpty()) {
            UserData data = new Gson().fromJson(userData, UserData.class);
            // The entry is cleared only when its user name equals userName exactly; the comparison
            // is case-sensitive. Otherwise the stored user is left as it was.
            if (data.getUser_name().equals(userName)) {
                SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, null);
            }
        }
    }

    // Device identifiers, like saved accounts, stay in the app's own preferences.
    public static String getDeviceInfo(String infos) {
        // Each device field is its own key in the JY_DEVICE_INFO_IN_SP file, so "" means this
        // field was never stored.
        return getDeviceInfoFromSP(infos);
    }

    public static void addDeviceInfo(String infoName, String infoValue) {
        // Overwrites only this field; other device fields in the same preferences file are
        // unchanged.
        addDeviceInfoFromSP(infoName, infoValue);
    }

    public static String getRandomAccount() {
        // Returns "" until updateRandomAccount has stored a value.
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_RANDOM_INFO_IN_SP, JY_RANDOM_ACCOUNT, "");
    }

    public static void updateRandomAccount(String randomAccount) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_RANDOM_INFO_IN_SP, JY_RANDOM_ACCOUNT, randomAccount);
    }

    public static String getRandomPasswd() {
        // Returns "" until updateRandomPasswd has stored a value; it shares the
        // JY_RANDOM_INFO_IN_SP file with the random account.
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_RANDOM_INFO_IN_SP, JY_RANDOM_PASSWD, "");
    }

    public static void updateRandomPasswd(String randomPasswd) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_RANDOM_INFO_IN_SP, JY_RANDOM_PASSWD, randomPasswd);
    }

    /**
     * Records bid in the external file when storage is mounted, then in preferences. Each add
     * returns early if bid is already in its list, so repeated calls keep one copy per store. The
     * log lines before and after print both lists for debugging.
     */
    public static void addUidInBundleId(String bid) {
        LogUtil.d("=======get all uid bid from SD:" + getAllUidBidFromSD());
        LogUtil.d("=======get all uid bid from SP:" + getAllUidBidFromSP());
        // The mounted check comes first because saveDataToSD creates directories and files on
        // external storage.
        if (isSDCardAvailable()) {
            addUidInBundleIdFormSD(bid);
        }
        // Preferences are written whether or not the external write ran, so this store always gets
        // the id.
        addUidInBundleIdFormSP(bid);
        LogUtil.d("=======get all uid bid from SD:" + getAllUidBidFromSD());
        LogUtil.d("=======get all uid bid from SP:" + getAllUidBidFromSP());
    }

    /**
     * True when either store holds bid. If app data is cleared but the external file remains, the
     * id is still found, and the same holds the other way round.
     */
    public static boolean isUidInBundleId(String bid) {
        if (isSDCardAvailable()) {
            // The || short-circuits, so preferences are read only when the external list does not
            // contain the id.
            if (isUidInBundleIdFromSD(bid) ||
                    isUidInBundleIdFromSP(bid)) {
                LogUtil.d(bid + "is in SD or SP============");
                return true;
            }
        } else if (isUidInBundleIdFromSP(bid)) {
            LogUtil.d(bid + "is in SP============");
            return true;
        }
        LogUtil.d(bid + "is not in SD or SP============");
        return false;
    }

    /**
     * Read-modify-write of the external list: it returns early if bid is present, otherwise it
     * appends and rewrites the whole file. For example, a stored ["a"] plus "b" is written back as
     * the Base64 of ["a","b"].
     */
    private static void addUidInBundleIdFormSD(String bid) {
        List<String> list = getAllUidBidFromSD();
        // A missing or unparsable file yields null, so the list starts empty. Whatever the file
        // held before is then overwritten with the new one-item list.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(bid)) {
                    return;
                }
            }
        }
        list.add(bid);
        String userDataListString = new Gson().toJson(list);
        // Only the Base64 text of the JSON array is written; the readers decode exactly this one
        // value from the first line.
        saveDataToSD(JY_DATA_STORE_UID_BID_FILENAME,
                Base64.encode(userDataListString.getBytes()));
    }

    /**
     * Same rules as the external variant, but the encoded list is stored as one preferences string
     * under JY_APP_UID_BID.
     */
    private static void addUidInBundleIdFormSP(String bid) {
        List<String> list = getAllUidBidFromSP();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(bid)) {
                    return;
                }
            }
        }
        list.add(bid);
        String userDataListString = new Gson().toJson(list);
        String encode = Base64.encode(userDataListString.getBytes());
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_UID_BID_FILE_IN_SP, JY_APP_UID_BID, encode);
    }


    /**
     * Linear scan with exact String equality. An absent or unreadable file counts as not found
     * rather than an error.
     */
    private static boolean isUidInBundleIdFromSD(String bid) {
        List<String> list = getAllUidBidFromSD();
        LogUtil.d("=======get all uid bid from SD:" + list);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(bid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the preferences copy; an empty entry gives null and so false.
     */
    private static boolean isUidInBundleIdFromSP(String bid) {
        List<String> list = getAllUidBidFromSP();
        LogUtil.d("=======get all uid bid from SP:" + list);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(bid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the list without userName, then appends the new entry. The most recently added
     * account therefore sits at the end of the stored array.
     */
    private static void addLocalUserFromSP(String userName, String passwd) {
        List<Map<String, String>> users = withoutUser(getAllLocalUsersFromSP(), userName);
        Map<String, String> newUser = new HashMap<>();
        newUser.put("username", userName);
        newUser.put("passwd", passwd);
        // updatetime is epoch milliseconds as a decimal string, since every value in these maps is
        // a String.
        newUser.put("updatetime", String.valueOf(System.currentTimeMillis()));
        users.add(newUser);
        // The whole list is re-encoded and overwritten in one preferences write.
        saveLocalUsersToSP(users);
    }

    private static List<Map<String, String>> getAllLocalUsersFromSP() {
        // An empty string means no list has been stored, and null is returned rather than an empty
        // list.
        String users = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_USER_DATA_IN_SP, JY_APP_USER_DATA, "");
        if (users.equals("")) {
            return null;
        }
        // The stored value is Base64 of a JSON array of objects. parseListForJson returns null if
        // the decoded text is not such an array.
        return parseListForJson(new String(Base64.decode(users)));
    }

    /**
     * Copies every entry whose "username" differs from userName into a new list and leaves the
     * input list untouched; a null input gives an empty list. Entries without a "username" key are
     * kept, because equals(null) is false. userName must be non-null, since it is the receiver of
     * equals.
     */
    private static List<Map<String, String>> withoutUser(List<Map<String, String>> users, String userName) {
        List<Map<String, String>> rest = new ArrayList<>();
        if (users != null) {
            for (Map<String, String> user : users) {
                if (!userName.equals(user.get("username"))) {
                    rest.add(user);
                }
            }
        }
        return rest;
    }

    private static void saveLocalUsersToSP(List<Map<String, String>> users) {
        // Serialises with Gson, Base64-encodes the JSON text and replaces the whole stored list.
        String userDataListString = new Gson().toJson(users);
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_USER_DATA_IN_SP, JY_APP_USER_DATA, Base64.encode(userDataListString.getBytes()));
    }

    /**
     * Reads the bundle-id list from external storage. When isOverR() is true it finds the file
     * through a MediaStore query; otherwise it opens it by path under the config directory. In
     * both cases the first line is Base64-decoded and parsed as a JSON string array, and a missing
     * file, empty query or any read or parse failure gives null.
     */
    private static List<String> getAllUidBidFromSD() {
        if (isOverR()) {
            String filePath = "";
            String dataStoreFileName = JY_DATA_STORE_UID_BID_FILENAME;
            // The leading slash is removed to match MediaStore's DISPLAY_NAME, e.g.
            // "/tcc_uidbid.txt" becomes "tcc_uidbid.txt".
            String fileName = dataStoreFileName.replace("/", "");
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = null;
            // Limits rows to files whose parent folder is named config, the last segment of the
            // directory that saveDataToSD uses.
            String selection = "bucket_display_name=?";
            String[] selectionArgs = new String[]{"config"};
            Cursor query;
            try {
                query = Common.getInstance().getApplication()
                        .getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                if (query == null || query.getCount() == 0) {
                    return null;
                }
                while (query.moveToNext()) {
                    // The first row whose display name matches wins, and its DATA column gives the
                    // absolute file path that is opened below.
                    if (query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)).equals(fileName)) {
                        filePath = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        break;
                    }
                }
                if (query != null) {
                    query.close();
                }
                // With no matching row, filePath stays "" and is treated as not found.
                if (filePath == null || "".equals(filePath)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(filePath)));
                // Only the first line is read and decoded; any exception from reading, decoding or
                // parsing is caught and logged, and the method falls through to return null.
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseSimpleListForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            String dataStore = JY_DATA_STORE_UID_BID_FILENAME;
            // Path form: <external root>/tcc_game/config/tcc_uidbid.txt. Both the directory and
            // the file must already exist, or null is returned without creating anything.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = path + JY_DATA_STORE_DIR;
            File dataStoreDirFile = new File(pathName);
            String dataStorePathName = dataStoreDirFile.getPath() + dataStore;
            if (!dataStoreDirFile.exists()) {
                return null;
            }
            File dataStoreFile = new File(dataStorePathName);
            if (!dataStoreFile.exists()) {
                return null;
            }

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataStoreFile)));
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseSimpleListForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }

    /**
     * Returns null for an empty entry; otherwise it Base64-decodes the string and parses it as a
     * JSON array of strings.
     */
    private static List<String> getAllUidBidFromSP() {
        String uidBid = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_UID_BID_FILE_IN_SP, JY_APP_UID_BID, "");
        if (uidBid.equals("")) {
            return null;
        }
        byte[] decode = Base64.decode(uidBid);
        return parseSimpleListForJson(new String(decode));
    }

    /**
     * Imports data from older locations. It does nothing if the current user-data or device file
     * already exists in the config directory, or if the old data.txt is absent. Otherwise it
     * imports saved accounts from data.txt, the last-login user and device fields from the older
     * config file, and the last phone number from an earlier preference key, each through the
     * current public setters.
     */
    public static void transferOldDataToNewDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String pathName = path + JY_DATA_STORE_DIR;
        File dataStoreDirFile = new File(pathName);
        if (dataStoreDirFile.exists()) {
            String dataStorePathName = dataStoreDirFile.getPath() + JY_DATA_STORE_FILENAME;
            String dataDevicePathName = dataStoreDirFile.getPath() + JY_DATA_STORE_DEVICE_FILENAME;
            File dataStoreFile = new File(dataStorePathName);
            File dataDeviceStoreFile = new File(dataDevicePathName);
            if (dataStoreFile.exists() || dataDeviceStoreFile.exists()) {
                /**
                 * 数据已经存在，不需要转移
                 */
                return;
            }
        }
        // Path of the old account file, under the external storage root.
        String oldDataFilePathName = path + "/dkmgame/data.txt";
        File oldFile = new File(oldDataFilePathName);
        if (!oldFile.exists()) {
            /**
             * 旧数据不存在，不需要转移
             */
            return;
        }
        /**
         * 1、SD卡上转移旧用户数据
         */
        FileUtilEx.getFileData(oldDataFilePathName);
        Map<String, String> userData = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(oldFile)));
            // data.txt holds one Base64 line whose JSON object has an "AllLoginUser" field, which
            // itself maps user names to passwords. For example, {"AllLoginUser":{"bob":"pw"}}
            // imports bob with password pw, because parseMapForJson returns the nested object as
            // its JSON text.
            byte[] line = Base64.decode(bufferedReader.readLine());
            Map<String, String> dataMap = parseMapForJson(new String(line));
            String userDatas = dataMap.get("AllLoginUser");
            // Any failure in this block leaves userData null, so the import loop below is skipped.
            userData = parseMapForJson(userDatas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each account goes through addLocalUser, so a name already saved is replaced, and every
        // imported entry gets the current time as updatetime.
        if (userData != null && !userData.isEmpty()) {
            for (String username : userData.keySet()) {
                addLocalUser(username, userData.get(username));
            }
        }

        /**
         * 2、转移旧版上次登陆的老用户数据
         */
        String path1 = path + "/Android/data/Jy_GameSdk/Config/" +
                Common.getInstance().getApplication().getPackageName() + "/GameSdk_config.cfg";
        if (FileUtilEx.isExist(path1)) {
            byte[] data = FileUtilEx.getFileData(path1);
            if (data != null && data.length > 0) {
                // The config file's bytes are XOR-decoded in place with encrypt_key before being
                // read as JSON. Its userDataFilePath field names a second file, holding the
                // last-login UserData, which is decoded the same way.
                unEncrypt(data);
                String json = new String(data);
                String userJsonDataPath = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when the field is absent; the catch then leaves
                        // userJsonDataPath null, so the next step is skipped.
                        userJsonDataPath = jsonObject.getString("userDataFilePath");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(userJsonDataPath) && FileUtilEx.isExist(userJsonDataPath)) {
                    data = FileUtilEx.getFileData(userJsonDataPath);
                    if (data != null && data.length > 0) {
                        unEncrypt(data);
                        String userDataJson = new String(data);
                        if (!TextUtils.isEmpty(userDataJson)) {
                            // The parsed UserData replaces any current last-login entry.
                            UserData oldUserData = GsonUtils.fromJson(userDataJson, UserData.class);
                            updateLastLoginUser(oldUserData);
                        }
                    }
                }
            }
        }

        /**
         * 3、转移旧版deviceId数据
         */
        String path2 = path + "/Android/data/Jy_GameSdk/Config/" +
                Common.getInstance().getApplication().getPackageName() + "/GameSdk_config.cfg";
        // Reads the decoded config file as a flat JSON object and stores each field as a
        // device-info entry under its own key.
        if (FileUtilEx.isExist(path2)) {
            byte[] data = FileUtilEx.getFileData(path2);
            if (data != null && data.length > 0) {
                unEncrypt(data);
                String userDataJson = new String(data);
                if (!TextUtils.isEmpty(userDataJson)) {
                    try {
                        // On a parse failure deviceMap is null and the loop throws; the catch logs
                        // it, so no fields are imported.
                        Map<String, String> deviceMap = parseMapForJson(userDataJson);
                        for (String key : deviceMap.keySet()) {
                            addDeviceInfo(key, deviceMap.get(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        /**
         * 4、转移最近一次登陆手机号
         */
        String phone = SPDataUtils.getInstance().getString("loginV4Method_phonenum", "");
        // Copies the phone number saved under the earlier "loginV4Method_phonenum" key, read
        // through SPDataUtils.getString without a file name. An empty value leaves the current
        // stored number as it is.
        if (!phone.isEmpty()) {
            updateLastLoginPhoneNum(phone);
        }
    }

    /**
     * Same lookup as getAllUidBidFromSD, but for the user-data file; the decoded line is parsed as
     * a JSON array of objects with parseListForJson.
     */
    private static List<Map<String, String>> getAllLocalUsersFromSD() {
        if (isOverR()) {
            String filePath = "";
            String dataStoreFileName = JY_DATA_STORE_FILENAME;
            String fileName = dataStoreFileName.replace("/", "");
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = null;
            String selection = "bucket_display_name=?";
            String[] selectionArgs = new String[]{"config"};
            Cursor query;
            try {
                query = Common.getInstance().getApplication()
                        .getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                if (query == null || query.getCount() == 0) {
                    return null;
                }
                while (query.moveToNext()) {
                    if (query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)).equals(fileName)) {
                        filePath = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        break;
                    }
                }
                if (query != null) {
                    query.close();
                }
                if (filePath == null || "".equals(filePath)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(filePath)));
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseListForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            String dataStore = JY_DATA_STORE_FILENAME;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = path + JY_DATA_STORE_DIR;
            File dataStoreDirFile = new File(pathName);
            String dataStorePathName = dataStoreDirFile.getPath() + dataStore;
            if (!dataStoreDirFile.exists()) {
                return null;
            }
            File dataStoreFile = new File(dataStorePathName);
            if (!dataStoreFile.exists()) {
                return null;
            }

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataStoreFile)));
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseListForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }


    }

    /**
     * External-file variant of adding an account. It reads the list with getAllLocalUsersFromSD
     * (starting empty if that returns null), removes entries with this user name found by the
     * scan, appends the new entry, and rewrites the whole file as Base64 JSON through
     * saveDataToSD.
     */
    private static void addLocalUserFromSD(String userName, String passwd) {
        Map<String, String> newUser = new HashMap<>();
        newUser.put("username", userName);
        newUser.put("passwd", passwd);
        newUser.put("updatetime", String.valueOf(System.currentTimeMillis()));

        List<Map<String, String>> oldUserList = getAllLocalUsersFromSD();
        if (oldUserList == null) {
            oldUserList = new ArrayList<>();
        } else {
            for (int i = 0; i < oldUserList.size(); i++) {
                Map tmp = oldUserList.get(i);
                // containsKey is checked first because an entry without "username" would give null
                // here, and equals would then throw.
                if (tmp.containsKey("username") && tmp.get("username").equals(userName)) {
                    oldUserList.remove(tmp);
                }
            }
        }
        oldUserList.add(newUser);

        String userDataListString = new Gson().toJson(oldUserList);
        saveDataToSD(JY_DATA_STORE_FILENAME, Base64.encode(userDataListString.getBytes()));
    }

    /**
     * Returns without writing when no list can be read, so no file is created for a removal.
     * Otherwise it rewrites the file after the scan drops matching entries.
     */
    private static void removeLocalUserFromSD(String userName) {
        List<Map<String, String>> oldUserList = getAllLocalUsersFromSD();
        if (oldUserList == null) {
            return;
        } else {
            for (int i = 0; i < oldUserList.size(); i++) {
                Map tmp = oldUserList.get(i);
                if (tmp.containsKey("username") && tmp.get("username").equals(userName)) {
                    oldUserList.remove(tmp);
                }
            }
        }

        String userDataListString = new Gson().toJson(oldUserList);
        saveDataToSD(JY_DATA_STORE_FILENAME, Base64.encode(userDataListString.getBytes()));
    }

    /**
     * Reads the external device file, whose first line is the Base64 of a JSON object mapping
     * field names to string values. It returns null under the same conditions as the other
     * external readers.
     */
    private static Map<String, String> getDeviceInfoFromSD() {
        if (isOverR()) {
            String filePath = "";
            String dataStoreFileName = JY_DATA_STORE_DEVICE_FILENAME;
            String fileName = dataStoreFileName.replace("/", "");
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = null;
            String selection = "bucket_display_name=?";
            String[] selectionArgs = new String[]{"config"};
            Cursor query;
            try {
                query = Common.getInstance().getApplication()
                        .getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                if (query == null || query.getCount() == 0) {
                    return null;
                }
                while (query.moveToNext()) {
                    if (query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)).equals(fileName)) {
                        filePath = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        break;
                    }
                }
                if (query != null) {
                    query.close();
                }
                if (filePath == null || "".equals(filePath)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(filePath)));
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseMapForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            String dataStore = JY_DATA_STORE_DEVICE_FILENAME;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = path + JY_DATA_STORE_DIR;
            File dataStoreDirFile = new File(pathName);
            String dataStorePathName = dataStoreDirFile.getPath() + dataStore;
            if (!dataStoreDirFile.exists()) {
                return null;
            }
            File dataStoreFile = new File(dataStorePathName);
            if (!dataStoreFile.exists()) {
                return null;
            }

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataStoreFile)));
                byte[] line = Base64.decode(bufferedReader.readLine());
                return parseMapForJson(new String(line));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }

    private static String getDeviceInfoFromSP(String infos) {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infos, "");
    }
    /**
     * Same preferences file and key scheme as getDeviceInfo; the bodies are identical, and only
     * the visibility differs.
     */
    public static String getOaidFromSP(String infos) {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infos, "");
    }

    /**
     * Read-modify-write of the external device file. It loads the map, or starts a new one if that
     * fails, puts the value (replacing any earlier one with the same name) and rewrites the file.
     */
    private static void addDeviceInfoFromSD(String infoName, String infoValue) {
        Map<String, String> deviceInfo = getDeviceInfoFromSD();
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
        }
        deviceInfo.put(infoName, infoValue);

        String deviceInfoListString = new Gson().toJson(deviceInfo);
        saveDataToSD(JY_DATA_STORE_DEVICE_FILENAME, Base64.encode(deviceInfoListString.getBytes()));
    }

    private static void addDeviceInfoFromSP(String infoName, String infoValue) {
        // One preference key per field, so storing one field does not touch the others.
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoName, infoValue);

    }
    /**
     * Performs the same write as addDeviceInfo in the same file, so OAID names and other device
     * field names share one key space.
     */
    public static void addOaidFromSP(String infoName, String infoValue) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, infoName, infoValue);

    }
    /**
     * Returns 0 until addJY_UPDATE_FILE_LENGTH has stored a length.
     */
    public static long getJY_UPDATE_FILE_LENGTH() {
        return SPDataUtils.getInstance().getPreferencesLong(Context.MODE_PRIVATE, JY_UPDATE_FILE, JY_UPDATE_FILE_LENGTH, 0);
    }

    /**
     * Stored as a long under JY_UPDATE_FILE_LENGTH in the JY_UPDATE_FILE preferences file,
     * overwriting the previous value.
     */
    public static void addJY_UPDATE_FILE_LENGTH(long UPDATE_FILE_LENGTH ) {
        SPDataUtils.getInstance().setPreferencesLong(Context.MODE_PRIVATE, JY_UPDATE_FILE, JY_UPDATE_FILE_LENGTH, UPDATE_FILE_LENGTH);

    }
    public static void addAdFromSP(String infoValue ) {
        // A value equal to "1" is stored nowhere, so both copies keep their previous content.
        // infoValue must be non-null, because equals is called on it.
        if (!infoValue.equals("1")) {
            SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, "ad_config", infoValue);
            // The external name is the app package followed by JY_APP_AD, passed to saveDataToSD
            // without a leading slash.
            saveDataToSD(AppInfo.getAppPackage()+JY_APP_AD, infoValue);
        }
    }
    /**
     * The preference value wins. If it is empty, the external file is used, and if that is missing
     * or blank too, LoadConfig.JY_AD is used. The chosen fallback is written back through
     * addAdFromSP so both stores hold it next time, unless it is "1". Example: preference "" and
     * file "x" store "x" in both places and return "x".
     */
    public static String getAdFromSP() {
        String fromFile = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE, JY_DEVICE_INFO_IN_SP, "ad_config", "");
        String fileAd = getfileFromSD(AppInfo.getAppPackage() + JY_APP_AD);
        if (fromFile.equals("")) {
            // fileAd is null when the file is missing, empty or unreadable, and "" when its first
            // line is blank; both lead to the LoadConfig default.
            if (fileAd ==null||fileAd.equals("")){
                addAdFromSP(LoadConfig.JY_AD);
                fromFile = LoadConfig.JY_AD;
            }else {
                addAdFromSP(fileAd);
                fromFile = fileAd;
            }
        }else {
            // Restores the external copy when only the preference holds a value. A file that
            // exists with a blank first line is not rewritten, because fileAd is then "" rather
            // than null.
            if (fileAd ==null&&!fromFile.equals("1")){
                saveDataToSD(AppInfo.getAppPackage() + JY_APP_AD, fromFile);
            }
        }
        return fromFile;
    }

    /**
     * Returns false, so each external-storage helper here takes the java.io path under
     * Environment.getExternalStorageDirectory() rather than the MediaStore branch.
     */
    private static boolean isOverR() {
        return false;
    }

    /**
     * True only for MEDIA_MOUNTED; read-only mounts and absent or removed storage all count as
     * unavailable.
     */
    private static boolean isSDCardAvailable() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the content of fileName with fileContent. With isOverR() true, it finds the file
     * through MediaStore in a config folder and rewrites it, or inserts a new text/plain entry.
     * Otherwise it creates the config directory and file as needed and writes with FileWriter.
     * Errors are printed, not thrown, so callers cannot tell whether a write succeeded.
     */
    private static void saveDataToSD(String fileName, String fileContent) {
        if (isOverR()) {
            String filePath = "";
            String dataStoreFileName = fileName;
            // The slash is removed so the name matches DISPLAY_NAME in the query and is valid as
            // the display name of a new entry.
            String fName = dataStoreFileName.replace("/", "");
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = null;
            String selection = "bucket_display_name=?";
            String[] selectionArgs = new String[]{"config"};
            Cursor query = Common.getInstance().getApplication()
                    .getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            if (query != null) {
                while (query.moveToNext()) {
                    String fileNameCur = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                    if (fileNameCur.equals(fName)) {
                        filePath = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        break;
                    }
                }
            }
            if (query != null) {
                query.close();
            }
            if (filePath == null || "".equals(filePath)) {
                ContentResolver resolver = Common.getInstance().getApplication().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, fName);
                contentValues.put(MediaStore.DownloadColumns.MIME_TYPE, "text/plain");
                // The relative path ends in the config folder, so later lookups by
                // bucket_display_name "config" find this entry.
                contentValues.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + JY_DATA_STORE_DIR);
                Uri create = resolver.insert(uri, contentValues);
                if (create != null) {
                    OutputStream os = null;
                    try {
                        os = resolver.openOutputStream(create);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the newly inserted entry.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(create);
                    Common.getInstance().getApplication().sendBroadcast(scanIntent);
                    try {
                        os.write(fileContent.getBytes());
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                try {
                    // FileOutputStream opened without append truncates the file, so old content is
                    // replaced rather than extended.
                    FileOutputStream fos = new FileOutputStream(new File(filePath));
                    try {
                        fos.write(fileContent.getBytes());
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String dataStore = fileName;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = path + JY_DATA_STORE_DIR;
            File dataStoreDirFile = new File(pathName);
            // fileName is appended directly, so it needs a leading slash to land inside the config
            // directory, as the JY_DATA_STORE_* names have.
            String dataStorePathName = dataStoreDirFile.getPath() + dataStore;
            if (!dataStoreDirFile.exists()) {
                // mkdirs also creates missing parent directories. If it fails, createNewFile or
                // FileWriter below throws, and the catch logs it.
                dataStoreDirFile.mkdirs();
            }
            File dataStoreFile = new File(dataStorePathName);
            BufferedWriter dataFileWriter = null;
            try {
                if (!dataStoreFile.exists()) {
                    dataStoreFile.createNewFile();
                }
                // FileWriter without append truncates, so the file holds only the latest content,
                // encoded in the platform default charset.
                dataFileWriter = new BufferedWriter(new FileWriter(dataStoreFile));
                dataFileWriter.write(fileContent);
                dataFileWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dataFileWriter != null) {
                    try {
                        dataFileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns a JSON array of objects into a list of maps, reading each value with getString, which
     * turns numbers and booleans into text. For example, [{"username":"a","n":1}] gives one map
     * with n mapped to "1". Invalid JSON, or any element that is not an object, makes the whole
     * result null rather than a partial list.
     */
    private static List<Map<String, String>> parseListForJson(String jsonData) {
        List<Map<String, String>> result = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                JSONArray jsonKeys = jsonObject.names();
                // names() returns null for an empty object, so {} becomes an empty map instead of
                // failing.
                if (jsonKeys != null) {
                    for (int j = 0; j < jsonKeys.length(); j++) {
                        String key = jsonKeys.getString(j);
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                }
                result.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Turns a flat JSON object into a map, with values converted by getString. A nested object
     * comes back as its JSON text, which lets transferOldDataToNewDir parse the AllLoginUser value
     * a second time. Invalid input gives null.
     */
    private static Map<String, String> parseMapForJson(String jsonData) {
        Map<String, String> result = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = jsonObject.getString(key);
                result.put(key, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Turns a JSON array into strings, converting each element with getString. Invalid input
     * yields null, never a partial list.
     */
    private static List<String> parseSimpleListForJson(String jsonData) {
        List<String> result = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                String tmp = jsonArray.getString(i);
                result.add(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * XORs each byte in place with the key, cycling through it: byte i uses encrypt_key[i %
     * keylen], so with the six-byte key, byte 7 uses index 1. The caller's array is modified, and
     * no copy is returned.
     */
    private static void unEncrypt(byte[] data) {
        if (data != null && data.length > 0) {
            int length = data.length;
            int keylen = encrypt_key.length;
            for (int i = 0; i < length; i++) {
                data[i] ^= encrypt_key[i % keylen];
            }
        }
    }

    /**
     * Same transform as unEncrypt. XOR is its own inverse, so applying either method twice
     * restores the original bytes.
     */
    private static void encrypt(byte[] data) {
        if (data != null && data.length > 0) {
            int length = data.length;
            int keylen = encrypt_key.length;
            for (int i = 0; i < length; i++) {
                data[i] ^= encrypt_key[i % keylen];
            }
        }
    }

    /**
     * Returns the raw first line of an external file without Base64 decoding. It returns null when
     * the directory, file or line is absent or reading fails; with the java.io path, fileName is
     * appended to the config directory just as in saveDataToSD.
     */
    private static String getfileFromSD(String fileName) {
        if (isOverR()) {
            String filePath = "";
            String dataStoreFileName = fileName;
            String fName = dataStoreFileName.replace("/", "");
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = null;
            String selection = "bucket_display_name=?";
            String[] selectionArgs = new String[]{"config"};
            Cursor query;
            try {
                query = Common.getInstance().getApplication()
                        .getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                if (query == null || query.getCount() == 0) {
                    return null;
                }
                while (query.moveToNext()) {
                    if (query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)).equals(fName)) {
                        filePath = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        break;
                    }
                }
                if (query != null) {
                    query.close();
                }
                if (filePath == null || "".equals(filePath)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(filePath)));
                // Only the first line is returned; any later lines in the file are ignored.
                return bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            String dataStore = fileName;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = path + JY_DATA_STORE_DIR;
            File dataStoreDirFile = new File(pathName);
            String dataStorePathName = dataStoreDirFile.getPath() + dataStore;
            if (!dataStoreDirFile.exists()) {
                return null;
            }
            File dataStoreFile = new File(dataStorePathName);
            if (!dataStoreFile.exists()) {
                return null;
            }

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataStoreFile)));
                return bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }

    /**
     * Filters the stored list with withoutUser and saves the rest. If no list was stored, the
     * result is an empty array.
     */
    private static void removeLocalUserFromSP(String userName) {
        saveLocalUsersToSP(withoutUser(getAllLocalUsersFromSP(), userName));
    }


}
