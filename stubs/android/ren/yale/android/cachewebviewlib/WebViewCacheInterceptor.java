/*
 * Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib), which is not served:
 * a small working replacement that hands the work to OkHttp's disk cache. Only the members this
 * project calls.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/** Fetches cacheable resources through OkHttp with a disk cache; served from the cache when offline. */
public class WebViewCacheInterceptor {
    private final Context context;
    private final OkHttpClient client;
    private final CacheExtensionConfig extensions;
    private final ResourceInterceptor resourceInterceptor;

    private WebViewCacheInterceptor(Builder b) {
        context = b.context.getApplicationContext();
        extensions = b.extensions;
        resourceInterceptor = b.resourceInterceptor;
        client = new OkHttpClient.Builder()
                .cache(new Cache(b.cachePath, b.cacheSize))
                .connectTimeout(b.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(b.readTimeout, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws java.io.IOException {
                        // Web resources are kept even when the server sends no cache headers.
                        return chain.proceed(chain.request()).newBuilder().removeHeader("Pragma")
                                .header("Cache-Control", "max-age=" + TimeUnit.DAYS.toSeconds(365)).build();
                    }
                })
                .build();
    }

    WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        String path = httpUrl.encodedPath();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension.isEmpty() || !extensions.canCache(extension)
                || !resourceInterceptor.interceptor(url)) {
            return null;
        }
        Request.Builder request = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (!isOnline()) {
            request.cacheControl(CacheControl.FORCE_CACHE);
        }
        try {
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            return new WebResourceResponse(mime != null ? mime : "text/plain", "UTF-8", response.code(),
                    response.message().isEmpty() ? "OK" : response.message(), responseHeaders, response.body().byteStream());
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Unlike the library's builder, no field here gets a default: an unset path or config stays
     * null, and an unset size or timeout stays 0, which OkHttp reads as no timeout.
     */
    public static class Builder {
        private final Context context;
        private File cachePath;
        private long cacheSize;
        private long connectTimeout;
        private long readTimeout;
        private CacheExtensionConfig extensions;
        private ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            extensions = config;
            return this;
        }

        public void setResourceInterceptor(ResourceInterceptor interceptor) {
            resourceInterceptor = interceptor;
        }

        WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
