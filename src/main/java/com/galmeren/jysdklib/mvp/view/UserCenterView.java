/*
 * A view that hands out the WebView its user center page runs in.
 */
package com.galmeren.jysdklib.mvp.view;

import android.webkit.WebView;

import com.galmeren.jypaylib.base.BaseView;

public interface UserCenterView extends BaseView {
    WebView getWebView();
}
