/*
 * Shows the user-center web page in a WebView supplied by the attached view and connects that page
 * to native code. userCenter stores the token and activity and calls initWebView, which configures
 * the WebView, decides where each navigation goes, and registers JSInterface so page scripts can
 * call native methods. JSInterface builds signed parameters, fetches VIP data, saves credentials,
 * starts dial, download and activity intents, and answers the page by loading javascript:
 * callbacks on the main thread. File-chooser requests go from OpenFileChromeClient to
 * openFileInput, which parks the page's callback in static fields until onActivityResult delivers
 * the picked URIs. detachView destroys the WebView.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypluginlib.openapi.JYPluginLogic;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.model.JYSdkEditPassBean;
import com.galmeren.jysdklib.mvp.presenter.UserCenterPresenter;
import com.galmeren.jysdklib.mvp.view.UserCenterView;
import com.galmeren.jysdklib.ui.activity.CustomerServiceActivity;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.activity.PasswordBackActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserCenterPresenterImp implements UserCenterPresenter {

    /**
     * Source of the WebView in initWebView; attachView must run before userCenter, and detachView
     * sets it back to null.
     */
    private UserCenterView userCenterView;
    /**
     * Assigned by userCenter only after initWebView returns, so it is read only by later
     * callbacks: JS alerts, the file chooser and the sns save in onPageFinished.
     */
    private Activity mActivity;    //获取activity
    private String access_token;
    /**
     * Taken from the view in initWebView; exit destroys it and clears the field.
     */
    WebView mWebView;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void attachView(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public void detachView() {
        // The WebView is torn down first, while the view reference is still held.
        exit();
        userCenterView = null;
    }

    @Override
    public void userCenter(String access_token, Activity ctx, String url) {
        this.access_token = access_token;
        // mActivity is still unset during this call, so the WebView setup must not read it; only
        // callbacks that fire afterwards see the activity.
        userCenterMethod(ctx, url);
        mActivity = ctx;
    }

    /**
     * onActivityResult matches this code to tell chooser results apart from any other result the
     * activity forwards.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 50000;
    // 上传文件
    protected static ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Static, so one pending chooser callback is shared by every presenter instance; openFileInput
     * answers any earlier one with null before replacing it.
     */
    protected static ValueCallback<Uri[]> mFileUploadCallbackSecond;

    /**
     * Routes the page's file-input requests to openFileInput and shows JS alert() calls as native
     * dialogs.
     */
    private class OpenFileChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        /**
         * The two shorter overloads chain here; accept type and capture are dropped, so any file
         * type is offered and only one file may be chosen.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileInput(uploadMsg, null, false);
        }

        // For Android  >= 5.0
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this callback will be answered later; returning
            // false lets it cancel the request itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                openFileInput(null, uploadMsg,
                        fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Uses mActivity from userCenter; the dialog cannot be cancelled, so the script paused
            // on alert() resumes only through result.confirm() on OK.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }
    }

    /**
     * Bridge object exposed to page scripts as UserCenterJSNative; its methods are called off the
     * main thread, so WebView and UI work is posted to the main looper or run with runOnUiThread.
     */
    public static class JSInterface {
        Context context;
        WebView webView;
        /**
         * Code from the latest VIP check, read by onUserVipLater; it stays 0 until a check
         * succeeds.
         */
        int mVipResultCode;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        //构造方法
        public JSInterface(Activity context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * 修改密码成功保存本地数据
         *
         * @param str
         */
        @JavascriptInterface
        public void onEditPassSuccess(String str) {
            LogUtil.d("onEditPassSuccess");
            // The body is parsed on the bridge thread, and the username and password are stored on
            // the main thread 100 ms later.
            final JYSdkEditPassBean jySdkEditPassBean = GsonUtils.GsonToBean(str, JYSdkEditPassBean.class);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalDataStore.addLocalUser(jySdkEditPassBean.getUsername(), jySdkEditPassBean.getPassword());
                }
            }, 100);
        }

        /**
         * 检测身份证返回
         *
         * @param str
         */
        @JavascriptInterface
        public void onCheckIdSuccess(final String str) {
            final JYSdkEditIdCheckBean jySdkEditIdCheckBean = GsonUtils.GsonToBean(str, JYSdkEditIdCheckBean.class);
            // Only a reply with code 0 updates the real-name flag and the timer: an age of 17
            // starts the timer, 18 or more stops it.
            if (jySdkEditIdCheckBean.getCode() == 0) {
                JYSDKConfig.IS_REAL_NAME_AUTH = jySdkEditIdCheckBean.getData().getReal_name_auth();
                if (jySdkEditIdCheckBean.getData().getAge() < 18) {
                    JYGLogicImp.starTimer();
                } else {
                    JYGLogicImp.stopTimer();
                }
            }
            LogUtil.d("onCheckIdSuccess str:" + str);
        }

        @JavascriptInterface
        public void getUserCenterParam() {
            // Payload shape: {"key": game key, "sdkInfo": common params with params.access_token,
            // "sign": signature of sdkInfo}. TreeMap keeps keys sorted, and the sign is computed
            // after params is added, so the token is covered by it.
            SortedMap<String, Object> map = new TreeMap<>();
            SortedMap<String, Object> paramMap = ParamHelper.mapParam();
            SortedMap<String, Object> params = new TreeMap<>();
            // With no token yet, an empty string is sent rather than leaving the key out.
            params.put("access_token", JYSDKConfig.Token != null ? JYSDKConfig.Token : "");
            paramMap.put("params", params);
            map.put("sdkInfo", paramMap);
            map.put("sign", ParamHelper.createSign("UTF-8", paramMap));
            map.put("key", LoadConfig.JY_GAME_KEY);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String str = gson.toJson(map);
            LogUtil.d(" getUserCenterParam");
            // The JSON text is placed straight into the script call as an object literal argument.
            androidUserCallback(str);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        private void androidUserCallback(final Object str) {
            // WebView methods must run on the main thread, and bridge calls arrive on another
            // thread, so loading is posted to the main looper.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:androidUserCallback(" + str + ")");
                }
            }, 100);
        }

        @JavascriptInterface
        public void getVipParam() {
            // Same common parameters and token as getUserCenterParam, but posted as JSON with no
            // key or sign added.
            SortedMap<String, Object> paramMap = ParamHelper.mapParam();
            SortedMap<String, Object> params = new TreeMap<>();
            params.put("access_token", JYSDKConfig.Token != null ? JYSDKConfig.Token : "");
            paramMap.put("params", params);
            /*   okPost请求 */
            HttpRequestUtil.okPostJsonRequest(com.galmeren.jypublictoolslib.config.HttpUrlConstants.URL_SDK_CHECK_VIP, paramMap, new HttpRequestUtil.DataCallBack() {
                @Override
                public void requestSuccess(final String response) throws Exception {
                    LogUtil.d("===============getVipParam response" + response);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                // Kept so a later onUserVipLater call knows the outcome of this
                                // check.
                                mVipResultCode = code;
                                String message = jsonObject.optString("message");
                                // An error reply may carry no data; the page still gets its callback.
                                JSONObject json = jsonObject.optJSONObject("data");
                                if (json == null) {
                                    json = new JSONObject();
                                }
                                // Missing fields fall back to 0 or an empty string.
                                int money = json.optInt("money");
                                String qq = json.optString("qq");
                                String later_certification = json.optString("later_certification");
                                String immediately_certification = json.optString("immediately_certification");
                                SortedMap<String, Object> params = new TreeMap<>();
                                // Every value is sent as a string, for example code 2 becomes "2"
                                // and money 30 becomes "30".
                                params.put("code", String.valueOf(code));
                                params.put("message", message);
                                params.put("money", String.valueOf(money));
                                params.put("qq", qq);
                                params.put("later_certification", later_certification);
                                params.put("immediately_certification", immediately_certification);
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                String str = gson.toJson(params);
                                LogUtil.d(" getUserCenterParam str:" + str);
                                androidVipParamCallback(str);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void requestFailure(String Msg, IOException e) {
                    LogUtil.d("===============getVipParam response" + Msg);
                }

                @Override
                public void requestNoConnect(String Msg, String failing) {
                    LogUtil.d("===============getVipParam response" + Msg);
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        private void androidVipParamCallback(final Object str) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:androidVipParamCallback(" + str + ")");
                }
            }, 100);
        }

        @JavascriptInterface
        public void onUserVipLater() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a last VIP code of 2 records the time; any other code, including 0
                    // before any check, makes this a no-op.
                    if (mVipResultCode != 2) {
                        return;
                    }
                    // 存储当前时间戳
                    LocalDataStore.updateLastVipPopTime(String.valueOf(System.currentTimeMillis() / 1000));
                }
            });
        }

        @JavascriptInterface
        public void onUserCenterLogout() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 注销
                    JYPluginLogic.getInstance().logout(context, CallbackManager.logoutCallBack);
                    ((Activity) context).finish();
                }
            });
        }

        @JavascriptInterface
        public void onUserCenterGoBackGame() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("=========onUserCenterGoBackGame====");
                    // 未登录时打开找回密码页面
                    if (!JYSDKConfig.IS_LOGIN) {
                        Intent intent = new Intent(context, PasswordBackActivity.class);
                        context.startActivity(intent);
                    }
                    ((Activity) context).finish();
                }
            });
        }

        @JavascriptInterface
        public void onUserCenterPhoneCall(final String str) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("=============" + str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // A missing "tel" key throws JSONException and nothing starts;
                        // {"tel":"10086"} becomes tel:10086, which ACTION_DIAL only fills into the
                        // dialer without calling.
                        String phoneNum = jsonObject.getString("tel");
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onUserCenterQrCodeCapture(final String str) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("====================erweima==========" + str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // The qrcode_url value is handed to downBitmap with the activity context.
                        String url = jsonObject.getString("qrcode_url");
                        HttpRequestUtil.downBitmap(context, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onUserCenterGoCustomerService() {
            LogUtil.d("====================onUserCenterGoCustomerService==========");
            // Runs directly on the bridge thread, unlike the other navigation methods; the extra
            // type 2 is passed to CustomerServiceActivity.
            Intent intent = new Intent(context, CustomerServiceActivity.class);
            intent.putExtra("type", 2);
            context.startActivity(intent);
            ((Activity) context).finish();
        }

        @JavascriptInterface
        public void getWorkOrderSnsAndroid() {
            // Same preferences file that onPageFinished fills with the Base64 of the page's
            // localStorage sns value.
            SharedPreferences preferences = context.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);
            String sns = preferences.getString("sns", "[]");
            // A missing key gives the default "[]"; otherwise the stored Base64 is decoded back to
            // JSON array text.
            if (sns == null || sns.equals("[]")) {
                sns = "[]";
            } else {
                byte[] data = Base64.decode(sns, Base64.DEFAULT);
                sns = new String(data);
            }
            try {
                JSONObject resultJson = new JSONObject();
                // If the decoded text is not a JSON array, JSONException is caught and the page
                // gets no callback.
                JSONArray snsArray = new JSONArray(sns);
                resultJson.put("sns", snsArray);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page receives an object such as {"sns":[...]}.
                        webView.loadUrl("javascript:getWorkOrderSnsAndroidCallback(" + resultJson.toString() + ")");
                    }
                }, 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void exit() {
        // The null check makes repeated exit calls harmless.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 打开用户中心
     *
     * @param activity
     */
    private void userCenterMethod(final Activity activity, String url) {
        // The activity must be a JYSDKUserCenterActivity or the cast fails; the SDK user-center
        // host is passed as the Referer for in-WebView loads.
        initWebView((JYSDKUserCenterActivity) activity, com.galmeren.jypublictoolslib.config.HttpUrlConstants.SDK_USER_CENTER_HOST, url);
    }

    /**
     * 设置WebView进行的相关操作
     */
    @SuppressLint("JavascriptInterface")
    protected void initWebView(final JYSDKUserCenterActivity activity, final String Referer, String url) {
        // Host of the first URL; later http links to any other host leave the WebView.
        final String centerHost = Uri.parse(url).getHost();
        mWebView = userCenterView.getWebView();
        mWebView.setBackgroundColor(2);
        mWebView.requestFocus();
        //开启滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true); //开启js
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        String dbPath = activity.getFilesDir().getAbsolutePath() + "payCache";
        mWebView.getSettings().setDatabasePath(dbPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Plain http resources are not loaded into https pages, which hold the page bridge.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //优先级最高
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //添加打开文件 js回调
        mWebView.setWebChromeClient(new OpenFileChromeClient());
        //设置桥连接器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For the mqqwpa prefix with the app present, the link opens in that app and the
                // center closes; without it, a toast is shown and the URL still falls through to
                // the WebView load below.
                if (url.startsWith("mqqwpa")) {
                    boolean isQQ = AppInfo.isQQClientAvailable(GameSdkLogic.getInstance().getContext());
                    if (isQQ) {

                        Intent QQpintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(QQpintent);
                        activity.finish();
                        return true;
                    } else {
                        Toast.makeText(GameSdkLogic.getInstance().getContext(), "请安装QQ", Toast.LENGTH_LONG).show();
                    }
                } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), centerHost)) {
                    // Other sites open in the browser, away from the page bridge and the token.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host http links and other schemes load here with the Referer header, for
                // example a page on centerHost reached from a link.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", Referer);
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript exists only from API 19.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //支持js
                    view.evaluateJavascript("window.localStorage.getItem('sns');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            // The value arrives JSON-encoded: an absent item gives "null", a
                            // string arrives in quotes with escapes.
                            if (!TextUtils.isEmpty(value.toString()) && !value.toString().equals("null")) {
                                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);// 获得SharedPreferences
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Strips the outer quotes and then every backslash, so ["a"]
                                // received as "[\"a\"]" is saved as ["a"], Base64 encoded for
                                // getWorkOrderSnsAndroid.
                                String unquoted = ((String) value).substring(1, ((String) value).length() - 1);
                                String replace = unquoted.replace("\\", "");
                                String base64Sns = Base64.encodeToString(replace.getBytes(),Base64.DEFAULT);
                                editor.putString("sns", base64Sns);
                                editor.apply();
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Each load error opens a dialog whose refresh button reloads the WebView.
                new android.app.AlertDialog.Builder(activity)
                        .setTitle("网络连接失败")
                        .setMessage("请重试")
                        .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mWebView.reload();
                            }
                        })
                        .show();
            }
        });
        //注册 js 接口，使其可在 js 内被调用
        mWebView.addJavascriptInterface(new JSInterface(activity, mWebView), "UserCenterJSNative");
    }

    /**
     * 打开文件选择
     */
    @SuppressLint("NewApi")
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst,
                                 final ValueCallback<Uri[]> fileUploadCallbackSecond, final boolean allowMultiple) {
        // One of the two new callbacks is null: the older entry points pass only the first,
        // onShowFileChooser passes only the second.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when the page asked for it and the API level is 18 or
        // higher.
        if (allowMultiple) {
            if (Build.VERSION.SDK_INT >= 18) {
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        i.setType("*/*");

        // The picked result comes back through onActivityResult, matched by
        // REQUEST_CODE_FILE_PICKER.
        mActivity.startActivityForResult(Intent.createChooser(i, "选择文件"), REQUEST_CODE_FILE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with any other request code are ignored here.
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            // An OK result without an intent is answered like a cancel, so the page can ask again.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                if (intent != null) {
                    // The older callback takes a single URI.
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;
                        try {
                            // A single pick arrives as the data string and becomes a one-element
                            // array; a multi-pick arrives as ClipData, so 3 items give an array of
                            // 3.
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (Build.VERSION.SDK_INT >= 16) {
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
                        // Clearing it stops the next openFileInput call from answering this
                        // callback a second time.
                        mFileUploadCallbackSecond = null;
                    }
                }
            } else {
                // Cancel path: the pending callback gets null so the page's file input is
                // released.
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
}
