/*
 * Wraps an X5 resource request so code written against android.webkit.WebResourceRequest can read
 * it. Each getter reads straight through to the wrapped request at call time, so the adapter holds
 * no state of its own.
 */
package com.tcc.android_h5.cacheWebView;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * An X5 resource request seen as the system's, for the cache interceptor.
 */
public class WebResourceRequestAdapter implements WebResourceRequest {
    private final com.tencent.smtt.export.external.interfaces.WebResourceRequest request;

    /**
     * The constructor is private, so instances come only from adapter.
     */
    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        this.request = request;
    }

    /**
     * Each call makes a new wrapper around the given request.
     */
    public static WebResourceRequestAdapter adapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
