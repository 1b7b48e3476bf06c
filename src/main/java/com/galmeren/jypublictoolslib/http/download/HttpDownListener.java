/*
 * Callbacks for an OkHttp download: each response with bytes received so far and total length,
 * plus two failure paths.
 */
package com.galmeren.jypublictoolslib.http.download;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public interface HttpDownListener {
    void onResponse(Call call, Response response,long currentSize,long contentLength);
    void onFailure(Call call, IOException e);
    void onFailure(int errorCode, String message);
}
