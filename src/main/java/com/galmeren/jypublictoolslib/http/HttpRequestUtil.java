package com.galmeren.jypublictoolslib.http;

import android.os.Handler;
import android.os.Looper;

import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求. Requests run on OkHttp's threads; every DataCallBack call is delivered on the main
 * thread, and anything requestSuccess throws is caught there.
 */
public class HttpRequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(String message, IOException e);

        void requestNoConnect(String message, String detail);
    }

    public static void okPostJsonRequest(String url, Map<String, Object> params, DataCallBack callBack) {
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        post(url, RequestBody.create(JSON, json), callBack);
    }

    public static void okPostFormRequest(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        post(url, builder.build(), callBack);
    }

    private static void post(String url, RequestBody body, final DataCallBack callBack) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callBack, new IOException(e.getMessage(), e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                final int code = response.code();
                response.close();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code < 200 || code >= 300) {
                            callBack.requestFailure("HTTP " + code, new IOException("HTTP " + code + ": " + result));
                            return;
                        }
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            LogUtil.d("requestSuccess failed: " + e);
                        }
                    }
                });
            }
        });
    }

    private static void deliverFailure(final DataCallBack callBack, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!AppInfo.isNetworkAvailable(Common.getInstance().getApplication())) {
                    callBack.requestNoConnect("无网络连接", String.valueOf(e.getMessage()));
                } else {
                    callBack.requestFailure(String.valueOf(e.getMessage()), e);
                }
            }
        });
    }
}
