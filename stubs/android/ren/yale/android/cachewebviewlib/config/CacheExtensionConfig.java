/*
 * Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib), which is not served:
 * a small working replacement that hands the work to OkHttp's disk cache. Only the members this
 * project calls.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Which file extensions are cached: the image types X5WebView names, plus any added. */
public class CacheExtensionConfig {
    /**
     * Images only by default; the library's own default list also caches html, js and css.
     */
    private final Set<String> extensions = new HashSet<>(Arrays.asList("png", "jpg", "jpeg", "ico", "gif"));

    public CacheExtensionConfig addExtension(String extension) {
        extensions.add(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        return extensions.contains(extension.toLowerCase());
    }
}
