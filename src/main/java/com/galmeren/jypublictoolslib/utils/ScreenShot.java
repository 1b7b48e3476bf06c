/*
 * Captures a view's drawing cache, or decodes an input stream, into a bitmap. It writes the bitmap
 * as a JPEG into a tccgame folder and broadcasts a media-scan intent for the result. The
 * Activity-based shotScreen and saveBitmap pick their storage route through isOverR. The
 * MediaStore route inserts a row with a display name, MIME type and Documents/tccgame relative
 * path, then writes through the returned URI. The file route creates the folder under external
 * storage and writes through a FileOutputStream, and the View-based shotScreen uses only this
 * route.
 */
package com.galmeren.jypublictoolslib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.galmeren.jypublictoolslib.common.Common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScreenShot {


    /**
     * Captures the activity's whole window through its decor view. A non-empty toastStr becomes
     * the file name stem, so "a" gives a.jpg; otherwise the current millisecond time does. Returns
     * the result of Bitmap.compress, or false when the insert yields no URI or writing throws.
     */
    public static boolean shotScreen(Activity activity, String toastStr) {
        if (isOverR()) {
            String filename;
            if (TextUtils.isEmpty(toastStr)) {
                filename = System.currentTimeMillis() + ".jpg";
            } else {
                filename = toastStr + ".jpg";
            }
            // 获取屏幕
            View dView = activity.getWindow().getDecorView();
            // The drawing cache must be enabled and built before getDrawingCache returns the
            // rendered bitmap.
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            Bitmap bmp = dView.getDrawingCache();
            // 图片存储相关静态值
            String relativePath = Environment.DIRECTORY_DOCUMENTS + File.separator + "tccgame";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            // 获取ContentResolver对象
            ContentResolver resolver = Common.getInstance().getApplication().getContentResolver();
            // 插入一条数据，生成图片image uri
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            OutputStream os = null;
            // A null URI means MediaStore created no row, so there is nothing to write and the
            // method returns false at once.
            if (uri != null) {
                try {
                    os = resolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else return false;

            try {
                // Written as JPEG at quality 80, as the name and MIME type say.
                boolean compress = bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.flush();
                os.close();

                // 通知媒体库扫描已存储的图片文件
                Intent share = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast is sent only after the stream has been flushed and closed, so
                // the scanner sees the finished file.
                Common.getInstance().getApplication().sendBroadcast(share);
                return compress;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 保存的路径
            String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "tccgame";
            File file = new File(fileDir);
            String filename;
            // 判断文件是否已经存在
            if (!file.exists()) {
                // Only the final tccgame folder is created here; its parent is the external
                // storage root.
                file.mkdir();
            }
            if (TextUtils.isEmpty(toastStr)) {
                filename = System.currentTimeMillis() + ".jpg";
            } else {
                filename = toastStr + ".jpg";
            }

            // 要转换的地址
            File fileUrl = new File(file, filename);
            // 获取屏幕
            View dView = activity.getWindow().getDecorView();
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            Bitmap bmp = dView.getDrawingCache();

            try {
                // Any failure here, including a null bitmap or a missing directory, is caught by
                // the broad Exception handler and the method returns false; the file is closed
                // either way.
                boolean compress;
                try (FileOutputStream out = new FileOutputStream(fileUrl)) {
                    compress = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                // Uri.fromFile gives a file URI for the scan broadcast, which is sent after the
                // try-with-resources block has closed the stream.
                Uri uri = Uri.fromFile(fileUrl);
                activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                return compress;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the MediaStore write throws IOException, or when the file route throws any
        // exception.
        return false;
    }

    /**
     * Renders the given layout rather than a whole window and always writes to the
     * external-storage tccgame folder. It uses the same naming rule as the Activity overload and
     * sends the broadcast through the passed context.
     */
    public static boolean shotScreen(Context context, View layout, String toastStr) {
        String filename;
        // 保存的路径
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "tccgame";
        File file = new File(fileDir);
        // 判断文件是否已经存在
        if (!file.exists()) {
            file.mkdir();
        }
        if (TextUtils.isEmpty(toastStr)) {
            filename = System.currentTimeMillis() + ".jpg";
        } else {
            filename = toastStr + ".jpg";
        }

        // 要转换的地址
        File fileUrl = new File(file, filename);
        // 获取屏幕
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bmp = layout.getDrawingCache();

        try {
            boolean compress;
            try (FileOutputStream out = new FileOutputStream(fileUrl)) {
                compress = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            Uri uri = Uri.fromFile(fileUrl);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // The scan broadcast has already been sent even when compress returned false; only the
            // return value reflects that outcome.
            if (compress) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // False covers both a failed compress and any exception thrown while opening or writing
        // the file.
        return false;
    }


    /**
     * Decodes the stream into a bitmap and stores it as a quality-100 JPEG under one fixed file
     * name in tccgame. context must be an Activity, because the success toast is posted through
     * runOnUiThread. A failed compress or a caught exception shows no toast, and nothing is
     * returned to the caller.
     */
    public static void saveBitmap(Context context, InputStream inputStream) {
        if (isOverR()) {
            OutputStream os = null;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // 获取ContentResolver对象
            ContentResolver resolver = Common.getInstance().getApplication().getContentResolver();
            ContentValues contentValues = new ContentValues();


            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "jy_6gvTsMcupLDNmy2.jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + "tccgame");
            // 插入一条数据，生成图片image uri
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);

            // With no URI the method does nothing more and shows no toast.
            if (uri != null) {
                try {
                    os = resolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // Quality 100 gives the largest JPEG; a stream that could not be decoded
                    // leaves bitmap null and this throws, which is caught below.
                    boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                    // 通知媒体库扫描已存储的图片文件
                    Intent share = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    Common.getInstance().getApplication().sendBroadcast(share);

                    // The toast is posted through runOnUiThread, so it is shown on the UI thread
                    // whichever thread called saveBitmap.
                    if (compress) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showCustomToast(context, "二维码已保存");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "tccgame";
            File file = new File(fileDir);
            // 判断文件是否已经存在
            if (!file.exists()) {
                file.mkdir();
            }

            try {
                // Decoding reads from the caller's stream, which is not closed here.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                String fileName = fileDir + File.separator + "jy_6gvTsMcupLDNmy2.jpg";
                File picFile = new File(fileName);

                // createNewFile returns false without error when the file already exists.
                // FileOutputStream then truncates the file, so each call overwrites the same fixed
                // name.
                picFile.createNewFile();
                if (!picFile.exists()) {
                    picFile.createNewFile();
                }
                // A stream that cannot be decoded leaves bitmap null; the exception that gives is
                // caught below, and the file is closed either way.
                boolean compress;
                try (FileOutputStream out = new FileOutputStream(picFile)) {
                    compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                Uri uri = Uri.fromFile(picFile);
                context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                if (compress) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showCustomToast(context, "二维码已保存");
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects the MediaStore route when true. It returns a constant false, so callers in this
     * class take the external-storage file route.
     */
    private static boolean isOverR() {
        return false;
    }
}
