/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV held in static fields, so text returned by encrypt can be passed back to decrypt. Each method
 * builds a new Cipher per call, and after an exception prints its stack trace and returns null.
 */
package com.galmeren.jypublictoolslib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptionUtil {
    private static final String AES = "AES";//AES加密
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";//CBC模式
    /**
     * Key and IV bytes come from these strings through getBytes() with the platform default
     * charset; AES needs a 16-, 24- or 32-byte key and CBC a 16-byte IV, otherwise init throws and
     * both methods return null.
     */
    private static String pwd ="AES_KEY_16_BYTES";
    private static String iv ="AES_IV_16_BYTES_";
    /**
     * @param content 明文
     * @return 加密后的Base64字符串，失败时返回null
     */
    public static String encrypt(String content) {
        try {
            /**传入需要加密的字符串内容**/
            byte[] byteContent = content.getBytes("UTF-8");
            SecretKeySpec sKeySpec = new SecretKeySpec(pwd.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);// 创建密码器
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());  //使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivSpec);// 初始化
            //执行加密操作
            byte[] result = Base64.encode(cipher.doFinal(byteContent), Base64.DEFAULT);
            // Base64.DEFAULT wraps long output into lines and appends a newline, so the returned
            // string can contain line breaks; decrypt decodes with the same flag.
            return new String(result);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static String decrypt(String content) {
        try {
            // Input must be the Base64 text produced by encrypt; with a different key, IV or
            // damaged data doFinal usually fails its padding check, and null is returned.
            byte[] result = Base64.decode(content, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec sKeySpec = new SecretKeySpec(pwd.getBytes(), AES);
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivSpec);// 初始化
            byte[] decryptedData = cipher.doFinal(result);

            // Decrypted bytes become text with the platform default charset, while encrypt encoded
            // the plaintext as UTF-8; on Android the default charset is UTF-8.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
