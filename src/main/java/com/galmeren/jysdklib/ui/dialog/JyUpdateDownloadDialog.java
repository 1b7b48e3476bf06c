/*
 * Downloads the update APK from LoadConfig.JY_UPDATE_URL into the Download folder on external
 * storage, shows its progress and opens the system installer for it. One field, UPDATE_STATE,
 * drives the single action button: initData picks install or start by comparing the file on disk
 * with the length saved in LocalDataStore, clicks switch between start and pause, and the download
 * callbacks switch to install once the file is complete. Callbacks that touch views post to the UI
 * thread through the Activity, so the context passed in must be an Activity. The close icon stops
 * the download, reports code 0 to the callback and cancels the dialog.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.http.download.HttpDownListener;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

/**
 * 更新Dialog
 */
public class JyUpdateDownloadDialog extends Dialog implements View.OnClickListener {

    private final int UPDATE_INSTALL = 1001; // 版本已下载，显示安装
    private final int UPDATE_START = 1002; // 版本未下载，显示开始
    private final int UPDATE_PAUSE = 1003; // 版本暂停下载，显示暂停
    private final int UPDATE_CONTINUE = 1004; // 继续下载，显示继续
    TextView textView;
    /**
     * The APK file built in initData; the install branch of onClick hands it to installApp.
     */
    private File jyDataDir;
    /**
     * Target file path set by startdownload and read again by the listener callbacks to measure
     * the finished file.
     */
    private String path;
    private Button btn_dialog_update;
    private TextView update_progress_speed;
    private TextView update_progress_size;
    private ImageView iv_close;
    private RelativeLayout update_content;

    private CharSequence mMessage;
    private Context context;
    /**
     * onClick handles INSTALL, START and PAUSE; every assignment in this class uses one of those
     * three.
     */
    private int UPDATE_STATE = UPDATE_START;
    private JYGCallback mCallback;
    private TextView btn_dialog_msg;
    private ProgressBar ls_progressbar;

    /**
     * Without a title, with a transparent window and not cancelable, neither the back key nor an
     * outside touch closes the dialog; the close icon and its callback are the way out.
     */
    public JyUpdateDownloadDialog(Context context, JYGCallback mCallback) {
        super(context);
        this.mCallback = mCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        this.context = context;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the match_parent params given to setContentView below decide
        // the dialog's size.
        View view = inflater.inflate(ResourcesUtil.getLayoutId(context, "jy_view_dialog_update"), null);
        btn_dialog_update = view.findViewById(ResourcesUtil.getIdId(context, "btn_dialog_update"));
        update_content = view.findViewById(ResourcesUtil.getIdId(context, "update_content"));
        update_progress_speed = view.findViewById(ResourcesUtil.getIdId(context, "update_progress_speed"));
        update_progress_size = view.findViewById(ResourcesUtil.getIdId(context, "update_progress_size"));
        btn_dialog_msg = view.findViewById(ResourcesUtil.getIdId(context, "btn_dialog_msg"));
        ls_progressbar = view.findViewById(ResourcesUtil.getIdId(context, "ls_progressbar"));
        iv_close = view.findViewById(ResourcesUtil.getIdId(context, "iv_close"));
        setContentView(view, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        btn_dialog_msg.setText(LoadConfig.JY_UPDATE_CONTENT);
        btn_dialog_update.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // When this flag is 1 the close icon is hidden, which leaves the user no way to close the
        // dialog from its own views.
        if (LoadConfig.JY_IS_OPEN_UPDATE == 1) { //强制更新
            iv_close.setVisibility(View.GONE);
        }

        initData();
    }

    /**
     * Runs from onCreate after the views are bound, because it may set the button text. Example:
     * saved length 5,242,880 and a file of 5,242,880 bytes gives INSTALL with the label 安装; a
     * partial file of 3,000,000 bytes gives START and keeps the layout's own label.
     */
    private void initData() {
        String fileNameFromUrl = getFileNameOfUrl(context, LoadConfig.JY_UPDATE_URL);
        // Builds the same folder and file name as startdownload, so a file from an earlier
        // download is found again here.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Download";
        jyDataDir = new File(path, fileNameFromUrl);
        if (!jyDataDir.exists()) { //文件不存在，直接开始
            UPDATE_STATE = UPDATE_START;
        } else {  //文件存在
            long savedLength = LocalDataStore.getJY_UPDATE_FILE_LENGTH(); //记录的文件大小
            long length = jyDataDir.length(); //文件当前大小

            if (savedLength == length) {  //文件完整
                UPDATE_STATE = UPDATE_INSTALL;
                btn_dialog_update.setText("安装");
            } else {  //文件不完整
                UPDATE_STATE = UPDATE_START;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by resource name on every click, matching the lookup used when the
        // views were bound.
        if (id == ResourcesUtil.getIdId(context, "btn_dialog_update")) {
            switch (UPDATE_STATE) {
                case UPDATE_INSTALL:
                    installApp(context, jyDataDir);
                    break;
                case UPDATE_START:
                    // After a download starts the state becomes PAUSE, so the next click stops the
                    // transfer instead of starting another one.
                    startdownload();
                    UPDATE_STATE = UPDATE_PAUSE;
                    btn_dialog_update.setText("暂停");
                    update_content.setVisibility(View.VISIBLE);
                    btn_dialog_update.setBackgroundResource(ResourcesUtil.getDrawableId(context, "jy_code_gray_stroke_btn_full_shape"));
                    break;
                case UPDATE_PAUSE:
                    HttpRequestUtil.stopDownload();
                    btn_dialog_update.setText("继续下载");
                    // Back in START, the next click runs startdownload again on the same target
                    // path.
                    UPDATE_STATE = UPDATE_START;
                    btn_dialog_update.setBackgroundResource(ResourcesUtil.getDrawableId(context, "jy_login_orange_btn_bg_full_shape"));
                    break;
            }

        } else if (id == ResourcesUtil.getIdId(context, "iv_close")) {
            // Closing stops any running download before the caller is told (code 0, empty message)
            // and the dialog is cancelled.
            HttpRequestUtil.stopDownload();
            if (mCallback != null) {
                mCallback.callback(0, "");
            }
            cancel();
        }
    }

    /**
     * Creates the Download folder if needed, fixes path and hands the URL and path to
     * HttpRequestUtil together with a listener that drives the progress views and the switch to
     * INSTALL.
     */
    private void startdownload() {
        final String fileNameFromUrl = getFileNameOfUrl(context, LoadConfig.JY_UPDATE_URL);
        String sdk = Environment.getExternalStorageDirectory().getAbsolutePath();
        File updateDir = new File(sdk + "/Download");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        path = updateDir.getAbsolutePath() + File.separator + fileNameFromUrl;
        HttpRequestUtil.okDownloadRequest(LoadConfig.JY_UPDATE_URL, path, new HttpDownListener() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error only shows a toast; UPDATE_STATE and the button are left as
                // they are.
                ToastUtil.showCustomToast(context, "下载失败");
            }

            @Override
            public void onFailure(int responsecode, String msg) {
                // HTTP 416 (range not satisfiable) is read as the file already being on disk; any
                // other failure code is ignored here.
                if (responsecode == 416) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update_content.setVisibility(View.INVISIBLE);
                            File apkFile = new File(path);

                            // A non-empty file is the only test applied here before the file is
                            // offered for install.
                            if (apkFile != null && apkFile.length() > 0) { //（文件完整）
                                btn_dialog_update.setText("安装");
                                btn_dialog_update.setBackgroundResource(ResourcesUtil.getDrawableId(context, "jy_login_orange_btn_bg_full_shape"));
                                // Storing the length lets initData treat this file as complete the
                                // next time the dialog opens.
                                LocalDataStore.addJY_UPDATE_FILE_LENGTH(apkFile.length()); //记录本地apk文件的大小
                                UPDATE_STATE = UPDATE_INSTALL;
                            } else {//（文件不完整）
                                ToastUtil.showCustomToast(context, "下载失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response, final long mAlreadyDownLength, final long mTotalLength) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unknown (zero) total shows 0%.
                        int percent = mTotalLength > 0 ? (int) (mAlreadyDownLength * 100 / mTotalLength) : 0;
                        // Example: 3,145,728 of 10,485,760 bytes gives 314,572,800 / 10,485,760 =
                        // 30, shown as 30% and set as the bar's progress.
                        update_progress_speed.setText(percent + "%");
                        // Using the same numbers, toMB truncates them to "3MB/10MB".
                        update_progress_size.setText(toMB(mAlreadyDownLength) + "/" + toMB(mTotalLength));
                        ls_progressbar.setProgress(percent);

                        // Both lengths must be positive and equal; then the file's length is
                        // stored, the button turns into the orange install button and the state
                        // becomes INSTALL.
                        if (mAlreadyDownLength > 0 && mTotalLength > 0 && mAlreadyDownLength == mTotalLength) {
                            btn_dialog_update.setText("安装");
                            btn_dialog_update.setBackgroundResource(ResourcesUtil.getDrawableId(context, "jy_login_orange_btn_bg_full_shape"));
                            File apkFile = new File(path);
                            LocalDataStore.addJY_UPDATE_FILE_LENGTH(apkFile.length()); //记录本地apk文件的大小
                            UPDATE_STATE = UPDATE_INSTALL;
                            ToastUtil.showCustomToast(context, "下载成功：" + apkFile.getAbsoluteFile().toString());
                        } else if (mAlreadyDownLength > mTotalLength) {
                            ToastUtil.showCustomToast(context, "下载失败");
                        }
                    }
                });

            }
        });
    }

    /**
     * 从下载地址中取出文件名
     *
     * @param context
     * @param url
     * @return
     */
    public String getFileNameOfUrl(Context context, String url) {
        // Returns null for a null or empty URL. Otherwise it keeps the text after the last '/',
        // e.g. ".../game_v2.apk" gives "game_v2.apk" and ".../latest" gives "latest.apk"; a URL
        // ending in '/' gives the app package plus ".apk". Since contains is used, a name such as
        // "a.apk.zip" is kept unchanged.
        if (null == url || "".equals(url))
            return null;

        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if ("".equals(fileName) || fileName == null) {
            fileName = AppInfo.getAppPackage() + ".apk";
        } else {

            if (!fileName.contains(".apk")) {
                fileName += ".apk";
            }
        }
        System.out.println("下载的文件名：" + fileName);
        return fileName;
    }

    /**
     * Whole megabytes by integer division, so 1,572,864 bytes reads as 1MB.
     */
    private String toMB(long bytes) {
        return (int) (bytes / 1024 / 1024) + "MB";
    }

    /**
     * 安装应用
     *
     * @param context
     */
    public static void installApp(Context context, File jyDataDir) {
        // Returns without doing anything when the file is null or no longer on disk.
        if (jyDataDir == null) {
            return;
        }
        if (!jyDataDir.exists()) return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上状态需要用FileProvider处理
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, AppInfo.getAppPackage() + ".fileProvider", jyDataDir);
        } else {
            //7.0以下状态
            uri = Uri.fromFile(jyDataDir);
            // setFlags replaces all flags, so only this pre-7.0 branch carries
            // FLAG_ACTIVITY_NEW_TASK and only the other branch carries the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The APK MIME type lets the system route ACTION_VIEW to its package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
