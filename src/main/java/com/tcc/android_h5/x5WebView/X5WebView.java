/*
 * Hosts an H5 game page in an X5 web view and bridges it to a native SDK implementation. The page
 * calls methods on the object registered as H5SdkJSNative. Each call moves to the UI thread, turns
 * its JSON argument into a RoleParam or PayParam and passes it to sdkImp. Native code answers
 * through the backGame* methods, which call global JavaScript functions on the page. After each
 * page load, three localStorage entries are copied as Base64 into the tcc_userInfo preferences.
 * Requests go through a shared cache interceptor, and a file input opens a system chooser whose
 * result returns through onActivityResult.
 */
package com.tcc.android_h5.x5WebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.tcc.android_h5.cacheWebView.WebResourceRequestAdapter;
import com.tcc.android_h5.cacheWebView.WebResourceResponseAdapter;
import com.tcc.android_h5.dialog.ProgressDialog;
import com.tcc.android_h5.imp.OnStartDialogInterface;
import com.tcc.android_h5.sdk.PayParam;
import com.tcc.android_h5.sdk.RoleParam;
import com.tcc.android_h5.sdk.SDKInterface;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Every constructor funnels into the three-argument one, so any inflation path gets the bridge,
 * settings and both clients installed before a page can load.
 */
public class X5WebView extends WebView {

    /**
     * Cast to Activity for runOnUiThread and startActivityForResult, and used to build
     * AlertDialogs, so the view must be created with an Activity context or those calls fail.
     */
    private Context mContext;
    /**
     * Read by every bridge call only when its posted Runnable runs, so setSdkImp must have been
     * called before the page reaches H5SdkJSNative.
     */
    private SDKInterface sdkImp;


    //优化加进度条
    private ProgressDialog dialog;
    /**
     * Single-Uri chooser callback; onActivityResult answers it first and clears it, but nothing in
     * the shown code assigns it.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Pending multi-Uri chooser callback set by onShowFileChooser; it is answered once and then
     * nulled by onActivityResult.
     */
    private ValueCallback<Uri[]> mFilevalueCallback;
    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult; results
     * carrying any other code are ignored here.
     */
    protected final int REQUEST_CODE_FILE_PICKER = 50000;

    /**
     * Replaced on every onPageFinished and shared by the three localStorage callbacks of that
     * load, which each apply their own key.
     */
    private SharedPreferences.Editor edit;
    private String userId;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The interface is added before any URL is loaded, so the first page already sees
     * H5SdkJSNative.
     */
    public X5WebView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.mContext = context;
        this.addJavascriptInterface(new JSInterface(mContext, this), "H5SdkJSNative");
        initSettings();
        setWebChromeClient();
        setWebViewClient();
        // Alpha byte 00 makes the view fully transparent, so whatever lies behind it shows until
        // the page paints.
        this.setBackgroundColor(Color.parseColor("#00000000"));
    }


    public void setSdkImp(SDKInterface sdkImp) {
        this.sdkImp = sdkImp;
    }

    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    private void initSettings() {
        // Below API 19 images start disabled, and onPageFinished turns them on once the page is
        // done.
        if (Build.VERSION.SDK_INT >= 19) {//4.4及以上直接加载图片，否则等页面加载完成后再加载
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        //--------------------加webview缓存的配置
        getSettings().setJavaScriptEnabled(true);
        //开启app缓存
        getSettings().setAppCacheEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // LOAD_DEFAULT lets the engine use cached resources per normal HTTP cache rules.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );//默认配置
        getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache and the database both live in the application's cache directory, which the
        // system may clear.
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setDatabasePath(appCachePath);
        getSettings().setAllowFileAccess(true);


        // Pages loaded from file URLs may not script other file URLs or other origins, although
        // the view itself may still open files.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowContentAccess(true);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void setWebViewClient() {
        // Replaces any client set earlier; request interception, localStorage syncing and
        // navigation handling all live in this one client.
        setWebViewClient(new WebViewClient() {

            /**
             * 缓存回调地址
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL-only overload passes the URL to the shared cache interceptor, and the
                // adapter converts its response to the X5 response type.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request overload is adapted into the interceptor's request type, so headers
                // and method reach the cache layer; the response is adapted back as above.
                return WebResourceResponseAdapter.adapter(
                        WebViewCacheInterceptorInst.getInstance().interceptRequest(
                                WebResourceRequestAdapter.adapter(request)));
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("====================onPageFinishe");
                // Only true below API 19, where initSettings disabled automatic image loading.
                if (!getSettings().getLoadsImagesAutomatically()) {
                    getSettings().setLoadsImagesAutomatically(true);
                }
                // MODE_PRIVATE keeps the tcc_userInfo file readable only by this app.
                SharedPreferences localStorage = mContext.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);
                edit = localStorage.edit();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript returns the JSON encoding of the result, so a stored
                    // string arrives quoted and escaped, and a missing key arrives as the text
                    // null.
                    view.evaluateJavascript("window.localStorage.getItem('userInfo');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            // Skips missing keys, which evaluate to null, and empty results, so an
                            // earlier saved value is kept.
                            if (!TextUtils.isEmpty(value.toString()) && !value.toString().equals("null")) {
                                String userInfo = value.toString();
                                // Drops the surrounding quotes: the six characters "a\"b" become
                                // a\"b, which unescapeJava then turns into a"b.
                                userInfo = userInfo.substring(1, userInfo.length() - 1);
                                userInfo = StringEscapeUtils.unescapeJava(userInfo);   //将Json中的Unicode转为中文
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android, and Base64.DEFAULT adds a trailing newline and wraps
                                // lines at 76 characters.
                                userInfo = Base64.encodeToString(userInfo.getBytes(), Base64.DEFAULT);
                                edit.putString("userInfo", userInfo);
                                // apply writes asynchronously; callbacks that finish after a later
                                // page load has replaced edit apply through the newer editor.
                                edit.apply();
                            }
                        }
                    });
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Same pipeline as userInfo, stored under accountList.
                    view.evaluateJavascript("window.localStorage.getItem('accountList');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            if (!TextUtils.isEmpty(value.toString()) && !value.toString().equals("null")) {
                                String userInfo = value.toString();
                                userInfo = userInfo.substring(1, userInfo.length() - 1);
                                userInfo = StringEscapeUtils.unescapeJava(userInfo);   //将Json中的Unicode转为中文
                                userInfo = Base64.encodeToString(userInfo.getBytes(), Base64.DEFAULT);
                                edit.putString("accountList", userInfo);
                                edit.apply();
                            }
                        }
                    });
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Same pipeline again, stored under sns; the stored Base64 is also written to
                    // the log.
                    view.evaluateJavascript("window.localStorage.getItem('sns');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            if (!TextUtils.isEmpty(value.toString()) && !value.toString().equals("null")) {
                                String userInfo = value.toString();
                                userInfo = userInfo.substring(1, userInfo.length() - 1);
                                userInfo = StringEscapeUtils.unescapeJava(userInfo);   //将Json中的Unicode转为中文
                                userInfo = Base64.encodeToString(userInfo.getBytes(), Base64.DEFAULT);
                                edit.putString("sns", userInfo);
                                edit.apply();
                                LogUtil.d("============sns=======" + userInfo);
                            }
                        }
                    });
                }

            }

            //拦截页面内的所有跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the client is asked about, so those
                // links and redirects never load in this view.
                return true;
            }

        });
    }


    private void setWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Replaces the engine's alert with a native dialog that the user can dismiss only
                // with OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming releases the page's alert() call; until then the script stays
                        // blocked.
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                // True tells the engine the alert is handled, so it shows no dialog of its own.
                return true;
            }


            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A second chooser opened before the first returns replaces this callback, and
                // only the newer one is answered.
                mFilevalueCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_PICKER);

                // True tells the engine the chooser is in progress, and the page waits for
                // onActivityResult to answer the callback.
                return true;
            }

        });
    }


    private boolean isResources(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.equals("png") || url.equals("jpg") || url.equals("jpeg") || url.equals("ico") || url.equals("gif");
        }
        return false;
    }

    /**
     * @param requestCode  RequestCode
     * @param resultCode   ResultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file picked in the chooser reaches the page only when the host passes this call
        // through with code 50000.
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            // A null data Intent with RESULT_OK falls to the cancel branch, so the page still gets
            // null rather than waiting forever.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(data.getData());
                    mValueCallback = null;
                } else if (mFilevalueCallback != null) {     //Android>5.0
                    // A result without a data string is answered with null, so the page can ask
                    // again.
                    Uri[] uris = null;
                    if (data.getDataString() != null) {
                        uris = new Uri[]{Uri.parse(data.getDataString())};
                    }
                    // Each callback may be answered only once, so it is nulled right after use.
                    mFilevalueCallback.onReceiveValue(uris);
                    mFilevalueCallback = null;
                }

            } else {
                // Cancelled: the pending chooser gets null, so the page's file input works again.
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }
                if (mFilevalueCallback != null) {
                    // Answering null on cancel lets the page's file input open a chooser again.
                    mFilevalueCallback.onReceiveValue(null);
                    mFilevalueCallback = null;
                }
            }
        }
    }


    private OnStartDialogInterface mOnStartDialogInterface;

    private void startMobiePay(String url) throws Exception {
        if (null != mOnStartDialogInterface) {
            mOnStartDialogInterface.start();
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }


    public void setonStartDialog(OnStartDialogInterface onStartDialogInterface) {
        this.mOnStartDialogInterface = onStartDialogInterface;
    }


    /**
     * Instances are built only in the constructor. Methods run on a JavaScript bridge thread, so
     * each one posts its work to the UI thread, where sdkImp and the views may be touched.
     */
    public class JSInterface {

        Context context;
        X5WebView webView;

        /**
         * Work is posted with Activity.runOnUiThread, not with this handler.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());

        public JSInterface(Context context, X5WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * The Activity passed to sdkImp is the view's context, so the SDK acts on the screen that
         * hosts the page.
         */
        @JavascriptInterface
        public void onInit() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.sdkImp.onInit((Activity) context);
                }
            });
        }

        @JavascriptInterface
        public void onLogin() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.sdkImp.onLogin((Activity) context);
                }
            });
        }


        @JavascriptInterface
        public void onLogout() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.sdkImp.onLogout((Activity) context);
                }
            });
        }

        /**
         * Expects all five keys. org.json getString also accepts numbers, so {"roleLevel":12}
         * reads as "12".
         */
        @JavascriptInterface
        public void onCreateRole(final String roleInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("onCreateRole", "JSNative: " + roleInfo);
                    try {
                    /*
                        {"roleId":"roleId",
                        "roleName":"roleName",
                        "roleLevel":"roleLevel",
                        "serverId":"serverId",
                        "serverName":"serverName"}

                     */
                        JSONObject roleJson = new JSONObject(roleInfo);
                        String roleId = roleJson.getString("roleId");
                        String roleName = roleJson.getString("roleName");
                        String roleLevel = roleJson.getString("roleLevel");
                        String serverId = roleJson.getString("serverId");
                        String serverName = roleJson.getString("serverName");

                        RoleParam roleParam = new RoleParam();
                        roleParam.setRole_id(roleId);
                        roleParam.setRole_name(roleName);
                        // Example: "12" becomes 12, while "12.5" or "" throws
                        // NumberFormatException and the report is dropped.
                        roleParam.setRole_level(Integer.parseInt(roleLevel));
                        roleParam.setRole_server_id(serverId);
                        roleParam.setRole_server_name(serverName);

                        webView.sdkImp.onCreateRole((Activity) context, roleParam);
                    } catch (JSONException | NumberFormatException e) {
                        // A missing field or a level that is not a whole number drops the report.
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same parsing as onCreateRole, but forwarded to sdkImp.onRoleUp; a bad field or level
         * also drops the report.
         */
        @JavascriptInterface
        public void onRoleUpLevel(final String roleInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("onRoleUp", "JSNative: " + roleInfo);
                    try {
                    /*
                        {"roleId":"roleId",
                        "roleName":"roleName",
                        "roleLevel":"roleLevel",
                        "serverId":"serverId",
                        "serverName":"serverName"}

                     */
                        JSONObject roleJson = new JSONObject(roleInfo);
                        String roleId = roleJson.getString("roleId");
                        String roleName = roleJson.getString("roleName");
                        String roleLevel = roleJson.getString("roleLevel");
                        String serverId = roleJson.getString("serverId");
                        String serverName = roleJson.getString("serverName");


                        RoleParam roleParam = new RoleParam();
                        roleParam.setRole_id(roleId);
                        roleParam.setRole_name(roleName);
                        roleParam.setRole_level(Integer.parseInt(roleLevel));
                        roleParam.setRole_server_id(serverId);
                        roleParam.setRole_server_name(serverName);

                        webView.sdkImp.onRoleUp((Activity) context, roleParam);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same parsing as onCreateRole, forwarded to sdkImp.onEnterGame.
         */
        @JavascriptInterface
        public void onEnterGame(final String roleInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("onEnterGame", "JSNative: " + roleInfo);
                    try {
                    /*
                        {"roleId":"roleId",
                        "roleName":"roleName",
                        "roleLevel":"roleLevel",
                        "serverId":"serverId",
                        "serverName":"serverName"}

                     */
                        JSONObject roleJson = new JSONObject(roleInfo);
                        String roleId = roleJson.getString("roleId");
                        String roleName = roleJson.getString("roleName");
                        String roleLevel = roleJson.getString("roleLevel");
                        String serverId = roleJson.getString("serverId");
                        String serverName = roleJson.getString("serverName");


                        RoleParam roleParam = new RoleParam();
                        roleParam.setRole_id(roleId);
                        roleParam.setRole_name(roleName);
                        roleParam.setRole_level(Integer.parseInt(roleLevel));
                        roleParam.setRole_server_id(serverId);
                        roleParam.setRole_server_name(serverName);

                        webView.sdkImp.onEnterGame((Activity) context, roleParam);

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }


                }
            });
        }


        /**
         * Needs all eleven page fields; any missing one throws JSONException, and the payment is
         * not started.
         */
        @JavascriptInterface
        public void onPay(final String payInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("onPay", "JSNative: " + payInfo);
                    try {
                        JSONObject roleJson = new JSONObject(payInfo);
                        String cpBill = roleJson.getString("cpBill");
                        // The token comes from JYSDKConfig.Token on the native side, never from
                        // the page's JSON.
                        String access_token = JYSDKConfig.Token;
                        String product_id = roleJson.getString("productId");
                        String product_name = roleJson.getString("productName");
                        String product_desc = roleJson.getString("productDesc");
                        // getInt accepts a number or a numeric string: 600 or "600" gives 600, and
                        // 6.5 is truncated to 6. Text such as "abc" throws JSONException.
                        int product_price = roleJson.getInt("price");
                        String roleId = roleJson.getString("roleId");
                        String roleName = roleJson.getString("roleName");
                        String roleLevel = roleJson.getString("roleLevel");
                        String serverId = roleJson.getString("serverId");
                        String serverName = roleJson.getString("serverName");
                        String extension = roleJson.getString("extension");


                        PayParam payParam = new PayParam();
                        payParam.setAccess_token(access_token);
                        payParam.setCp_order_sn(cpBill);
                        payParam.setProduct_id(product_id);
                        payParam.setProduct_name(product_name);
                        payParam.setProduct_desc(product_desc);
                        // Example: 600 becomes "600". roleLevel is passed on as text here, unlike
                        // the role reports, which parse it to an int.
                        payParam.setProduct_price(product_price + "");
                        payParam.setRole_id(roleId);
                        payParam.setRole_name(roleName);
                        payParam.setRole_level(roleLevel);
                        payParam.setRole_server_id(serverId);
                        payParam.setRole_server_name(serverName);
                        payParam.setExtension(extension);

                        webView.sdkImp.onPay((Activity) context, payParam);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Has no body; a page call to it succeeds only when the bridge object is attached.
         */
        @JavascriptInterface
        public void IsNative() {
        }

    }

    //回调 client端初始化结果
    public void backGameInit(final String content) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // quote turns content into a JavaScript string literal, so a"b becomes "a\"b". A
                // null content goes through String.valueOf first and reaches the page as "null".
                loadUrl("javascript:backGameInit(" + JSONObject.quote(String.valueOf(content)) + ")");
            }
        });
    }

    //回调 client端登录结果
    public void backGameLogin(final String content) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:backGameLogin(" + JSONObject.quote(String.valueOf(content)) + ")");
            }
        });
    }


    //回调 client端退出结果
    public void backGameLogout() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes no argument, so the page's backGameLogout function is called with none.
                loadUrl("javascript:backGameLogout()");
            }
        });
    }

    //回调 client端创建账单结果
    public void backGamePay(final String content) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same quoting as backGameInit; the page must define a global backGamePay function
                // or the call has no effect.
                loadUrl("javascript:backGamePay(" + JSONObject.quote(String.valueOf(content)) + ")");
            }
        });
    }

    //回调 client端上报回调
    public void backGameReport(final String content) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same quoting; the call does nothing unless the page has loaded a global
                // backGameReport.
                loadUrl("javascript:backGameReport(" + JSONObject.quote(String.valueOf(content)) + ")");
            }
        });
    }

}
