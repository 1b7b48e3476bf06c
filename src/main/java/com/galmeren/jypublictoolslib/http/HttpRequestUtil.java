/*
 * Wraps one shared OkHttpClient (10 s connect, 20 s read) for three jobs: POSTs answered through
 * DataCallBack, a resumable download reported to HttpDownListener, and an image fetch handed to
 * ScreenShot. POST replies are read on the network thread and then passed to the main looper. A
 * transport failure becomes requestNoConnect or requestFailure, depending on connectivity at the
 * moment of delivery. Only the latest download's Call is kept, and that is the one stopDownload
 * cancels.
 */
package com.galmeren.jypublictoolslib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.http.download.HttpDownListener;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ScreenShot;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
    /**
     * Content type of the Gson body sent by okPostJsonRequest.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Posting to this Handler moves POST results onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by all downloads: starting a new one overwrites it, so stopDownload reaches only the
     * most recent.
     */
    private static Call downloadCall;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * For a POST: a 2xx reply goes to requestSuccess; other statuses go to requestFailure;
     * transport errors go to requestFailure while a network is up, otherwise to requestNoConnect.
     */
    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(String message, IOException e);

        void requestNoConnect(String message, String detail);
    }

    public static void okPostJsonRequest(String url, Map<String, Object> params, DataCallBack callBack) {
        // disableHtmlEscaping keeps characters such as < > = & literal instead of Gson's unicode
        // escapes, so the server receives the values as given.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        post(url, RequestBody.create(JSON, json), callBack);
    }

    public static void okPostFormRequest(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field in the map's iteration order; a SortedMap
        // therefore gives fields sorted by key.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        post(url, builder.build(), callBack);
    }

    /**
     * 断点下载: resumes from the length already in filePath (Range); progress is reported as bytes
     * received so far against the total. A 416 (nothing left to fetch) and other HTTP errors go to
     * onFailure(code, message); a download stopped with stopDownload reports nothing.
     */
    public static void okDownloadRequest(String url, String filePath, final HttpDownListener listener) {
        final File file = new File(filePath);
        // Resume point: an existing 1000-byte file sends "Range: bytes=1000-", and a missing file
        // sends "bytes=0-".
        final long start = file.exists() ? file.length() : 0;
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + start + "-").build();
        downloadCall = CLIENT.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by stopDownload lands here too and is reported to no one.
                if (!call.isCanceled()) {
                    listener.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read on this path, so the response is closed here before
                // returning.
                if (!response.isSuccessful()) {
                    listener.onFailure(response.code(), response.message());
                    response.close();
                    return;
                }
                // A 206 means the server honoured the Range, so bytes go after the existing ones.
                // Any other 2xx, such as a full 200 reply, rewrites the file from the start and
                // counts progress from 0.
                boolean append = response.code() == 206;
                long done = append ? start : 0;
                // Example: 1000 bytes on disk and a 206 reply of 500 bytes give done = 1000 and
                // total = 1500; each read then adds to done until it reaches 1500.
                long total = done + response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    // Progress is reported once per read of up to 8 KB, on OkHttp's thread rather
                    // than the main thread.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        listener.onResponse(call, response, done, total);
                    }
                } catch (IOException e) {
                    // Read or write errors take the same path as network failures, so a cancel in
                    // mid-stream also stays silent.
                    onFailure(call, e);
                }
            }
        });
    }

    public static void stopDownload() {
        if (downloadCall != null) {
            // Cancelling makes OkHttp fail the call as cancelled, which onFailure above
            // suppresses.
            downloadCall.cancel();
        }
    }

    /**
     * Fetches an image (the QR code) and saves it to the gallery.
     */
    public static void downBitmap(final Context context, String url) {
        // Results never reach the caller: a failure is only logged, and success is only the saved
        // file.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("downBitmap failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The stream is consumed on OkHttp's thread; closing the response afterwards
                // releases the connection.
                ScreenShot.saveBitmap(context, response.body().byteStream());
                response.close();
            }
        });
    }

    private static void post(String url, RequestBody body, final DataCallBack callBack) {
        Request request = new Request.Builder().url(url).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here on the network thread, since it cannot be read after
                // close() or on the main thread.
                final String result = response.body().string();
                final int code = response.code();
                response.close();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a 500 reply gives requestFailure("HTTP 500", IOException "HTTP
                        // 500: " plus the body), and requestSuccess is skipped.
                        if (code < 200 || code >= 300) {
                            callBack.requestFailure("HTTP " + code, new IOException("HTTP " + code + ": " + result));
                            return;
                        }
                        // An exception from requestSuccess, such as a JSON parse error, is only
                        // logged; requestFailure is not called for it.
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
                // Connectivity is checked on the main thread when the failure is delivered, using
                // the Application held by Common.
                if (!AppInfo.isNetworkAvailable(Common.getInstance().getApplication())) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null.
                    callBack.requestNoConnect("无网络连接", String.valueOf(e.getMessage()));
                } else {
                    callBack.requestFailure(String.valueOf(e.getMessage()), e);
                }
            }
        });
    }
}
