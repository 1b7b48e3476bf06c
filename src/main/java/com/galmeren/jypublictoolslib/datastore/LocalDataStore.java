/*
 * Stores device-related strings as key/value pairs in a private preference store named by
 * JY_DEVICE_INFO_IN_SP, reached through SPDataUtils by the public getDeviceInfo and addDeviceInfo.
 * The class also holds a file-based store on external storage: one line of Base64-encoded JSON in
 * tccdevice.txt under tccgame/config. That file is read whole into a map, changed and written back
 * whole. isOverR chooses between a MediaStore lookup and a direct path under the external storage
 * root. JSON parsing helpers and a pair of in-place XOR routines complete the class.
 */
package com.galmeren.jypublictoolslib.datastore;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.galmeren.jypublictoolslib.base64.Base64;
import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.utils.SPDataUtils;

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
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the class keeps no per-instance state; the only shared state is the
 * preference store and the external file that the constants below name.
 */
public class LocalDataStore {

    /**
     * Key for encrypt and unEncrypt; they cycle through it by byte index modulo its length of six.
     */
    private static final byte[] encrypt_key = {0x00,0x00,0x00,0x00,0x00,0x00};
    private static final String JY_LAST_LOGIN_INFO_IN_SP = "last_login.txt";
    /**
     * Preference store name used by both getDeviceInfoFromSP and addDeviceInfoFromSP, so a value
     * written through one is read back through the other.
     */
    private static final String JY_DEVICE_INFO_IN_SP = "device_info.txt";
    // 其他信息保存序列化到SP
    public static final String JY_RANDOM_INFO_IN_SP = "random_info.txt";
    private static final String JY_PHONE_FILE_IN_SP = "phone_sp.txt";
    // 机器信息的旧文件存储（外部存储上），设备信息已不再写入
    private static final String SDK_File_PATH = "tcc";
    /**
     * Appended to the external storage root in the direct-file branch and to the Documents
     * relative path in the MediaStore branch; the leading slash makes plain concatenation form a
     * valid path.
     */
    private static final String JY_DATA_STORE_DIR = "/tccgame/config";
    private static final String JY_DATA_STORE_FILENAME = "/tccdata.txt";
    /**
     * The leading slash lets dir.getPath() + this name form a full path; the MediaStore branch
     * strips the slash to get the display name tccdevice.txt.
     */
    private static final String JY_DATA_STORE_DEVICE_FILENAME = "/tccdevice.txt";

    /**
     * Public key strings for callers to pass as the key argument of getDeviceInfo and
     * addDeviceInfo.
     */
    public static final String JY_IMEI = "android_imei";
    public static final String JY_ANDROID_ID = "app_android_id";
    public static final String JY_MAC_ADDRESS = "app_mac_address";
    public static final String JY_DEVICE_ID = "device_id";
    public static final String JY_DEVICE_NAME = "app_device_name";
    public static final String JY_RANDOM_ACCOUNT = "app_random_account";
    public static final String JY_RANDOM_PASSWD = "app_random_passwd";
    private static final String JY_APP_LAST_LOGIN_INFO = "app_last_login_info";
    private static final String JY_APP_PHONE_NUMBER = "app_phone_number";


    // Device identifiers and the random account stay in the app's own preferences, never on
    // shared external storage, where other apps can read them.
    public static String getDeviceInfo(String key) {
        // Delegates to the preference store; a key that was never written yields the empty-string
        // default passed to SPDataUtils, not null.
        return getDeviceInfoFromSP(key);
    }

    public static void addDeviceInfo(String key, String value) {
        // Writing an existing key replaces its previous value in the preference store.
        addDeviceInfoFromSP(key, value);
    }


    // ## Device info.

    /**
     * 获取设备信息
     */
    private static String getDeviceInfoFromSP(String key) {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE
                , JY_DEVICE_INFO_IN_SP, key, "");
    }

    /**
     * Returns the whole stored map, or null when the file cannot be found, read or parsed; callers
     * must treat null as "no data".
     */
    private static Map<String, String> getDeviceInfoFromSD() {
        Map<String, String> map = null;
        String sdcard = null;
        String filePath = null;
        if(isOverR()){
            try {
                // MediaStore matches on a bare display name, so the leading slash of the file
                // constant is removed.
                String fileName = JY_DATA_STORE_DEVICE_FILENAME.replace("/","");
                Uri collection = MediaStore.Files.getContentUri("external");
                /** 遍历查询符合的条件的文件*/
                String selection = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=?";
                // Bucket display name is the parent folder's name, so this matches files whose
                // folder is named config, the last segment of JY_DATA_STORE_DIR.
                String[] selectionArgs = new String[]{"config"};
                /**开始条件查询*/
                Cursor cursor = Common.getInstance().getApplication()
                        .getContentResolver().query(collection, null, selection, selectionArgs, null);
                // No rows means no stored file, so there is nothing to parse.
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }
                // The first row whose display name equals the file name wins, and its DATA column
                // supplies the absolute path opened below.
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    /** 保证 文件名的唯一性 */
                    if (displayName.equals(fileName)) {
                        @SuppressLint("Range")
                        String fileFullPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        filePath = fileFullPath;
                        break;
                    }
                }
                cursor.close();
                // Reaching here without a path means no row in a config folder had the expected
                // name.
                if (filePath == null || "".equals(filePath)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Only the first line is read, because saveDataToSD writes the whole store as a single
            // Base64 string with no line breaks.
            try {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
                    String string = reader.readLine();
                    //解密
                    byte[] b = Base64.decode(string);
                    // The decoded bytes become text in the platform default charset, the same
                    // charset getBytes used when the data was saved.
                    String key = new String(b);
                    map = parseMapForJson(key);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(reader != null){
                        reader.close();
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Without MediaStore the path is fixed: external root + /tccgame/config +
            // /tccdevice.txt.
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(sdcard + JY_DATA_STORE_DIR);
            filePath = dir.getPath() + JY_DATA_STORE_DEVICE_FILENAME;
            // A missing folder or file returns the still-null map, just as the MediaStore branch
            // does.
            if (!dir.exists()) {
                return map;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return map;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String string = reader.readLine();
                //解密
                byte[] b = Base64.decode(string);
                String key = new String(b);
                map = parseMapForJson(key);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return map;
    }

    private static void addDeviceInfoFromSP(String key, String value) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_DEVICE_INFO_IN_SP, key, value);
    }

    /**
     * Read-modify-write of the whole map. Example: stored {"device_id":"a"} plus
     * put("app_device_name","b") saves both keys, while putting device_id again replaces "a".
     */
    private static void addDeviceInfoFromSD(String key, String value) {
        Map<String, String> map = getDeviceInfoFromSD();
        // A missing or unreadable file starts a fresh map, so earlier entries that could not be
        // parsed are dropped on this write.
        if(map==null)
            map = new HashMap<>();
        map.put(key,value);
        String json = new Gson().toJson(map);
        // The file holds Base64 of the JSON text, matching the decode step in getDeviceInfoFromSD.
        json = Base64.encode(json.getBytes());
        saveDataToSD(JY_DATA_STORE_DEVICE_FILENAME, json);

    }

    //################# 检查是否存在SDCard ##############
    private static boolean isSDCardAvailable() {
        // True only for MEDIA_MOUNTED; other states, including a read-only mount, give false.
        return Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    // ### Save string data to SDCard.
    /**
     * Save data to SD card.
     */
    private static void saveDataToSD(String fileName, String input) {
        // Replaces the file's entire content with input; nothing is appended.
        String sdcard = null;
        String filePath = null;
        if(isOverR()){
            String displayName = fileName.replace("/", "");

            Uri contentUri = MediaStore.Files.getContentUri("external");
            /** 遍历查询符合的条件的文件*/
            String selection = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=?";
            String[] selectionArgs = new String[]{"config"};
            /**开始条件查询*/
            Cursor cursor = Common.getInstance().getApplication()
                    .getContentResolver().query(contentUri, null, selection, selectionArgs, null);
            // Looks for an existing entry in a config folder first, so that file is overwritten
            // instead of a second one being created.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String fileDisplayName = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    /** 保证 文件名的唯一性 */
                    if (fileDisplayName.equals(displayName)) {
                        @SuppressLint("Range")
                        String fileFullPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        filePath = fileFullPath;
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // No existing entry: a new text/plain entry is inserted under
            // Documents/tccgame/config. Its folder is named config, so the bucket query above
            // finds it on the next call.
            if (filePath == null || "".equals(filePath)) {
                ContentResolver resolver = Common.getInstance().getApplication().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                contentValues.put(MediaStore.Downloads.RELATIVE_PATH,
                        Environment.DIRECTORY_DOCUMENTS + JY_DATA_STORE_DIR);
                Uri insert = resolver.insert(contentUri, contentValues);

                if (insert != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(insert);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    /** 设置内容变化之后需要通知，以找到最新刚创建的文件*/
                    Common.getInstance().getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,insert));
                    // Writes the raw bytes of input in the platform default charset.
                    try {
                        outputStream.write(input.getBytes());
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                try {
                    // FileOutputStream without append truncates the existing file before writing.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                    try {
                        fileOutputStream.write(input.getBytes());
                        fileOutputStream.flush();
                    } catch(IOException e){
                        e.printStackTrace();
                    }finally {
                        if(fileOutputStream != null){
                            try {
                                fileOutputStream.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
            }
        }else{
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(sdcard + JY_DATA_STORE_DIR);
            filePath = dir.getPath() + fileName;
            // Creates the folder chain on first use so the file can be created inside it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(filePath);
            Writer output = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileWriter without append truncates, so the file holds only the latest input.
                output = new BufferedWriter(new FileWriter(file));
                output.write(input);
                output.flush();
            } catch (Exception e) {
                // write failures are ignored; the writer is still closed below
            } finally {
                if(output!=null)
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    // ## JSON parse

    /**
     * 解析json
     * [
     * {
     * "id":"jy_ASDB0297",
     * "video_status":2,
     * "video_id":"a746E0EA51C24905CE655E08C2913DB27jy"
     * },
     * ...
     * ]
     */
    private static List<Map<String, String>> parseListForJson(String json) {
        // Turns a JSON array of flat objects into a list of string maps. getString converts
        // non-string values, so "video_status":2 becomes "2".
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONArray array = new JSONArray(json);
            int i;
            for (i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                JSONArray names = obj.names();
                // names() is null for an empty object; that element is still added as an empty
                // map, which keeps list positions aligned with array positions.
                if (names != null) {
                    int j;
                    for (j = 0; j < names.length(); j++) {
                        String key = names.getString(j);
                        map.put(key, obj.getString(key));
                    }
                }
                list.add(map);
            }
            // Any parse error returns null instead of a partial list.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json到map
     * {
     * "abc": "1123",
     * "key": "value",
     * ......
     * }
     */
    private static Map<String, String> parseMapForJson(String json) {
        // Converts one JSON object into a flat string map; a nested value is stored as its JSON
        // text through getString.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }

            // Malformed input returns null rather than an empty map, which callers take to mean
            // "no stored data".
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // ## encrypt and unencrypt.

    /**
     * Decrypt data.
     */
    private static void unEncrypt(byte[] bytes) {
        // XORs each byte in place with the key byte at i % 6, so byte 7 uses key[1]. Applying the
        // same XOR twice restores the input, which is why this matches encrypt exactly.
        if (bytes != null && bytes.length > 0) {
            int x = bytes.length;
            int y = encrypt_key.length;
            for (int i = 0; i < x; i++) {
                bytes[i] ^= encrypt_key[i % y];
            }
        }

    }


    /**
     * Encrypt data.
     */
    private static void encrypt(byte[] bytes) {
        // Same in-place cyclic XOR as unEncrypt; a null or empty array is left untouched.
        if (bytes != null && bytes.length > 0) {
            int x = bytes.length;
            int y = encrypt_key.length;
            for (int i = 0; i < x; i++) {
                bytes[i] ^= encrypt_key[i % y];
            }
        }
    }

    /**
     * Returns the constant false, so both file methods take the direct-path branch under the
     * external storage root.
     */
    private static boolean isOverR(){
        return false;
    }

}
