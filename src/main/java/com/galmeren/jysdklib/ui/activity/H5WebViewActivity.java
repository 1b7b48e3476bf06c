/*
 * Fixed-size web page screen. initViews sizes the window by orientation and sets up the WebView,
 * initData loads the h5_url extra, and any of three close views or the back key finishes it.
 * OpenFileChromeClient turns page file inputs into a system content picker. openFileInput stores
 * the WebView's callback in one of two fields, single Uri or Uri array, and onActivityResult hands
 * the picked files or null back to whichever field is set. JavaScript alerts are shown as native
 * dialogs.
 */
package com.galmeren.jysdklib.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;

public class H5WebViewActivity extends SdkBaseActivity {

    private WebView webView;
    private int iv_close_id;
    private ImageView iv_close;
    private int back_type;
    private int goback_id;
    private TextView goback;
    private int close_id;
    private ImageView close;
    /**
     * Pending callback from the older openFileChooser path, which takes a single Uri. After
     * openFileInput, at most one of the two callback fields is non-null.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * Request code that ties onActivityResult back to the picker started in openFileInput.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 50000;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "hy_activity_h5");
    }

    @Override
    public void initViews() {
        // Height in dp is 480 in portrait and 320 otherwise, and width is 340 dp either way. A
        // portrait device therefore gets a 340 x 480 dp window, converted to pixels and truncated
        // to int.
        int height = 320;
        int orientation = getScreenOrientation(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = 480;
        }
        getWindow().setLayout((int) DeviceUtil.getPixelsFromDp(this,340), (int)
                DeviceUtil.getPixelsFromDp(this,height));

        webView = $(ResourcesUtil.getIdId(this, "custom"));
        iv_close_id = ResourcesUtil.getIdId(this, "iv_close");
        goback_id = ResourcesUtil.getIdId(this, "goback");
        close_id = ResourcesUtil.getIdId(this, "close");

        goback = $(goback_id);
        iv_close = $(iv_close_id);
        close = $(close_id);
        // JavaScript, DOM storage, database and app cache are enabled for loaded pages;
        // LOAD_DEFAULT follows normal HTTP cache rules.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);

        webView.getSettings().setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= 16) {
            // These two settings exist only from API 16, hence the version check.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        webView.getSettings().setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // https pages may not load http resources, which the network could alter.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The iv_close view is made visible only after a page has finished loading.
                iv_close.setVisibility(View.VISIBLE);

            }
        });
        webView.setWebChromeClient(new OpenFileChromeClient());
        RelativeLayout rl_title = $(ResourcesUtil.getIdId(this, "rl_title"));
        // The title bar in the layout is not used on this screen.
        rl_title.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {
        setOnClick(iv_close);
        setOnClick(goback);
        setOnClick(close);
    }

    @Override
    public void initData() {
        // Loads whatever address the caller put in h5_url.
        String url = getIntent().getStringExtra("h5_url");
        webView.loadUrl(url);
    }

    /**
     * Left empty; clicks are handled in the onClick override below.
     */
    @Override
    public void processClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Any of the three close controls finishes the screen; other clicks do nothing.
        if (v.getId() == iv_close_id || v.getId() == goback_id || v.getId() == close_id) {
            finish();
        }
    }

    /**
     * Chrome client that routes page file inputs to openFileInput and page alerts to native
     * dialogs.
     */
    private class OpenFileChromeClient extends WebChromeClient {
        // 旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // The shorter overloads pass null for the missing arguments. All of them end in
            // openFileInput, asking for one file with the single-Uri callback.
            openFileChooser(valueCallback, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileInput(valueCallback, null, false);
        }

        // For Android >= 5.0.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app will answer filePathCallback; multiple
            // selection follows the page's MODE_OPEN_MULTIPLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                openFileInput(null, filePathCallback, fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is not cancelable, so OK is the only way out. OK always calls
            // result.confirm, which unblocks the page script, and returning true marks the alert
            // as handled.
            AlertDialog.Builder b = new AlertDialog.Builder(H5WebViewActivity.this);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }
    }

    @SuppressLint("NewApi")
    protected void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst, ValueCallback<Uri[]> fileUploadCallbackSecond, boolean allowMultiple) {
        // A callback still waiting from an earlier pick is answered with null before it is
        // replaced, so no earlier request is left pending.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple) {
            // EXTRA_ALLOW_MULTIPLE exists from API 18; on older devices a multiple request falls
            // back to one file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        intent.setType("*/*");
        // Any MIME type is offered, inside a system chooser titled 选择文件.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            // An OK result without an intent is answered like a cancel below.
            if (resultCode == RESULT_OK && intent != null) {
                if (intent != null) {
                    // The single-Uri callback gets intent.getData() directly and is then cleared,
                    // so each callback is answered once.
                    if (mFileUploadCallbackFirst != null) {
                        Uri result = intent.getData();
                        mFileUploadCallbackFirst.onReceiveValue(result);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;

                        try {
                            // For the Uri array, a data string gives a one-element array.
                            // Otherwise ClipData items are copied in order, so three picked files
                            // give three Uris. If neither exists, null is delivered.
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (intent.getClipData() != null) {
                                        final int numSelectedFiles = intent.getClipData().getItemCount();

                                        dataUris = new Uri[numSelectedFiles];

                                        for (int i = 0; i < numSelectedFiles; i++) {
                                            dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        mFileUploadCallbackSecond = null;
                    }
                }
            } else {
                // Whichever callback is waiting gets null and is cleared.
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen instead of stepping back through web history.
        finish();
    }

    public static int getScreenOrientation(Context c) {
        // Returns a Configuration orientation constant, which initViews compares with
        // ORIENTATION_PORTRAIT.
        return c.getResources().getConfiguration().orientation;
    }
}
