/*
 * Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib), which is not served:
 * a small working replacement that hands the work to OkHttp's disk cache. Only the members this
 * project calls.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.HashMap;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    /** A response from the cache or the network, or null to let the WebView load it itself. */
    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest(url, new HashMap<String, String>());
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (interceptor == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptor.interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
    }
}
