/*
 * Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib), which is not served:
 * a small working replacement that hands the work to OkHttp's disk cache. Only the members this
 * project calls.
 */
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
    /** Whether this URL goes through the cache. */
    boolean interceptor(String url);
}
