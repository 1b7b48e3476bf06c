/*
 * Shows a URL in a dialog with no title and a transparent background that holds a WebView. The
 * constructor sets up the window and inflates privacy_content at once, so webView exists before
 * SetUrl is called. SetUrl loads the page and returns the dialog so that show can be chained.
 */
package com.tcc.android_h5.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chaomaomao.R;

public class TipDialog extends Dialog {
    WebView webView;
    Context context;
    public TipDialog(@NonNull Context context) {
        super(context);
        this.setCanceledOnTouchOutside(true);
        // requestWindowFeature has to come before setContentView, which InitView calls later in
        // this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置点击外围取消对话框
        this.setCanceledOnTouchOutside(true);

        this.context = context;
        InitView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);
        super.onCreate(savedInstanceState);
    }
    private void InitView()
    {
        setContentView(R.layout.privacy_content);
        webView =(WebView)findViewById(R.id.webview_content);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE fetches each page from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public TipDialog SetUrl(String url)
    {
        webView.loadUrl(url);
        return this;
    }

}
