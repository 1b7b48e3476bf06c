/*
 * Small file helpers: an existence check, and a read of a whole file into one byte array.
 */
package com.galmeren.jypublictoolslib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtilEx {
    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * The whole file, or null when it is missing or unreadable.
     */
    public static byte[] getFileData(String path) {
        File file = new File(path);
        // The array is sized from the file's length before opening; a missing file reports 0 here,
        // then fails to open, which gives null.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            // read may return fewer bytes than asked, so the loop keeps reading at the offset
            // until the array is full or the stream ends.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
