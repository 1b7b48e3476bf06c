/*
 * Sets up the application process for web content. After the base application's setup it applies
 * TBS loader options and starts X5 environment initialization with a callback that only logs. It
 * then installs a process-wide cache for WebView resources through the WebViewCacheInterceptorInst
 * singleton.
 */
package com.tcc.android_h5.app;

import android.os.AsyncTask;

import com.galmeren.jygeneralimp.api.JYGApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * 描述 : 程序入口
 */
public class H5Application extends JYGApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Both callbacks only print to stdout. Whether the X5 core loaded (isX5Core) does not change
        // what the app does next.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                System.out.println(" onViewInitFinished=============" + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                System.out.println(" onCoreInitFinished=============");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

        initCacheWebView();
    }

    private void initCacheWebView(){
        // The cache lives under the app cache directory and is capped at 100 MiB (1024*1024*100 =
        // 104,857,600 bytes), with 20-second connect and read timeouts.
        WebViewCacheInterceptor.Builder builder=new WebViewCacheInterceptor.Builder(this);
        builder.setCachePath(new File(getCacheDir(),"cache_path_name"))
                .setCacheSize(1024L*1024L*100L)
                .setConnectTimeoutSecond(20)
                .setReadTimeoutSecond(20);
        CacheExtensionConfig config=  new CacheExtensionConfig();
        // Adds json to the file extensions the cache config accepts.
        config.addExtension("json");
        builder.setCacheExtensionConfig(config);
        // Returning true for every URL lets every request pass this filter, so only the extension
        // config narrows what is cached.
        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(String url) {
                return true;
            }
        });
        // The built configuration goes into the shared singleton returned by getInstance.
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    /**
     * When executed, runs initCacheWebView on a background thread and returns no result.
     */
    private class InitAsyncTask extends AsyncTask<String,Integer,String> {

        @Override
        protected String doInBackground(String[] objects) {

            initCacheWebView();
            return null;
        }
    }
}
