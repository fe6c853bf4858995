/*
 * Stand-in for OkHttpUtils (com.zhy:okhttputils): the OkHttp interceptor that logs each request and, when asked,
 * its response body (read through a peek so the caller still gets the whole body).
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(tag, "method : " + request.method() + " url : " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.e(tag, "code : " + response.code() + " body : " + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
