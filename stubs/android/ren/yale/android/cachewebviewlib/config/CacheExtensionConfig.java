/*
 * Stand-in for the CacheWebView library (ren.yale.android:cachewebviewlib), which is not served:
 * a small working replacement that hands the work to OkHttp's disk cache. Only the members this
 * project calls.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Which file extensions are cached: the static web resources, plus any added; media never. */
public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>(Arrays.asList("html", "htm", "js", "ico", "css", "png",
            "jpg", "jpeg", "gif", "bmp", "ttf", "woff", "woff2", "otf", "eot", "svg", "xml", "swf", "txt", "text",
            "conf", "webp"));
    private static final Set<String> MEDIA = new HashSet<>(Arrays.asList("mp4", "mp3", "ogg", "avi", "wmv", "flv",
            "rmvb", "3gp"));

    public CacheExtensionConfig addExtension(String extension) {
        extensions.add(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        String ext = extension.toLowerCase();
        return extensions.contains(ext) && !MEDIA.contains(ext);
    }
}
