package com.tcc.android_h5.cacheWebView;

import android.webkit.WebResourceResponse;

/**
 * The cache interceptor's response handed to the X5 web view; null (nothing cached) stays null, so
 * the web view loads the resource itself.
 */
public class WebResourceResponseAdapter extends com.tencent.smtt.export.external.interfaces.WebResourceResponse {

    private WebResourceResponseAdapter(WebResourceResponse response) {
        // Hands over the same data stream rather than a copy, along with the mime type and
        // encoding.
        super(response.getMimeType(), response.getEncoding(), response.getData());
        // Status, reason phrase and headers are carried over as well, so the X5 side sees the
        // whole response.
        setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        setResponseHeaders(response.getResponseHeaders());
    }

    public static WebResourceResponseAdapter adapter(WebResourceResponse response) {
        return response == null ? null : new WebResourceResponseAdapter(response);
    }
}
