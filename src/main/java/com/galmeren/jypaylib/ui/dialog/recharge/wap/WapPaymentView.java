/*
 * Dialog that fills itself with a WebView showing the page at webUrl. The three setters must run
 * before the dialog is first shown, because onCreate reads their values once. It hands the order
 * and plugin params to PayOrderManager, flags a payment in progress, then loads the page. Closing
 * through dismiss() runs PayOrderManager's resume step with the dialog's context.
 */
package com.galmeren.jypaylib.ui.dialog.recharge.wap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeren.jypaylib.base.BaseDialog;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.manager.PayOrderManager;

/**
 * 网页支付: shows the payment page of the order. Opening it marks the order as being paid, so
 * PayOrderManager checks it when the game's Activity resumes; closing it runs that check too.
 * Links that are not http(s) (the pay apps) are handed to the system.
 */
public class WapPaymentView extends BaseDialog {
    private String webUrl;
    private PayOrderBean payOrderBean;
    private JYPayPluginParam payOrderParam;

    public WapPaymentView(Context context) {
        super(context);
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setPayParam(PayOrderBean payOrderBean) {
        this.payOrderBean = payOrderBean;
    }

    public void setPayOrderParam(JYPayPluginParam payOrderParam) {
        this.payOrderParam = payOrderParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code and given the whole dialog; JavaScript is on so the payment
        // page's scripts can run.
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets http and https pages load inside the WebView itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // true stops the WebView from trying to load a scheme it cannot show.
                return true;
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // All three PayOrderManager updates happen before loadUrl, so the order is already marked
        // as being paid when the page can send the user to another app.
        PayOrderManager.getInstance().setPayOrderBean(payOrderBean);
        PayOrderManager.getInstance().setJyPayPluginParam(payOrderParam);
        PayOrderManager.getInstance().setIsPay(true);
        webView.loadUrl(webUrl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so the pay check starts only once the dialog is gone.
        PayOrderManager.getInstance().onResume(mContext);
    }
}
