/*
 * Shows the user agreement: the layout and view ids are found by name through ResourcesUtil, the
 * WebView loads the page AssetsUtil returns for userArgeement.html, and the back control just
 * finishes the activity, returning to whichever screen opened it.
 */
package com.galmeren.jysdklib.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.AssetsUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;

public class JYSdkUserAgreementActivity extends SdkBaseActivity {

    private TextView goback;
    WebView webview_content;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_user_agreement");
    }

    @Override
    public void initViews() {
        int goback_id = ResourcesUtil.getIdId(this, "goback");
        int webview_content_id = ResourcesUtil.getIdId(this, "webview_content");
        goback = $(goback_id);
        webview_content = $(webview_content_id);
        // The asset name is passed exactly as spelled here, so renaming the HTML asset means
        // changing this string too.
        String url = AssetsUtil.getHtml("userArgeement.html");
        webview_content.loadUrl(url);
    }

    @Override
    public void initListener() {
        setOnClick(goback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void processClick(View v) {
        // The id is looked up by name again on each click instead of being cached, and resolves to
        // the same value found in initViews.
        if (v.getId() == ResourcesUtil.getIdId(this, "goback")) {
            goBackSdkRegist();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goBackSdkRegist() {
        finish();
    }


}
