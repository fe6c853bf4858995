/*
 * Singleton wrapper over OkHttpUtils that sends asynchronous GET, JSON POST and file-upload
 * requests and turns each reply into listener calls. The private constructor installs one shared
 * OkHttpClient, with logging and 10-second connect and read timeouts, when getInstance first
 * creates the instance. GET and POST add api-version and x-version headers, plus a Bearer
 * Authorization header when the static accessToken is non-empty. All three send methods pass the
 * reply to EvInnerHttpCallBack. It parses the body with Gson into the caller's class, picks
 * success or failure from the result, and posts the listener calls through the shared handler.
 */
package com.lanverix.commonlib.http;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvStringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class EvHttpMamager {
    private static final String TAG = EvHttpMamager.class.getSimpleName();
    /**
     * Failure text given to the listener when the call fails or the body is empty.
     */
    private static String NETWORK_ERROR = "您的网络状况不佳，请检查网络连接";
    /**
     * Failure text used when the body does not parse into an EvBaseResponse subclass.
     */
    private static String SERVER_ERROR = "请求失败，请稍后再试";

    /**
     * Lazily created single instance; getInstance fills it and destory clears it.
     */
    private static EvHttpMamager instance;
    /**
     * Static, so one token is shared by every request; an empty value leaves the Authorization
     * header out.
     */
    public static String accessToken = "";
    /**
     * Sent as the api-version header on GET and POST requests.
     */
    public static String appVersion = "1";

    /**
     * Created with the Looper of the thread that builds the instance, so listener calls run on the
     * thread that first called getInstance, which must have a Looper.
     */
    Handler handler = new Handler();

    /**
     * Writes the static field, so the new token applies to every later request from any caller.
     */
    public void updateToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking on later calls, and the
     * inner one stops two threads that both saw null from each building a client.
     */
    public static EvHttpMamager getInstance() {
        if (instance == null) {
            synchronized (EvHttpMamager.class) {
                if (instance == null) {
                    instance = new EvHttpMamager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the OkHttpUtils global client, so every OkHttpUtils request in the process gets
     * this interceptor and these timeouts.
     */
    private EvHttpMamager() {
        //初始化okhttputils

        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("#EvLog", true))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
    }


    /**
     * Delegates with a null header map, which the five-argument form replaces with a new one.
     */
    public <T> void sendAsyncGetJSONRequest(String url, EvHttpResponseListener<T> responseLlistener, Class<T> clazz, String params) {
        sendAsyncGetJSONRequest(url, responseLlistener, clazz, params, null);
    }

    public <T> void sendAsyncGetJSONRequest(String url, EvHttpResponseListener<T> responseLlistener, Class<T> clazz, String params, Map<String, String> headerMap) {

        // A null map becomes a fresh HashMap; a caller's map is written into, so the added headers
        // stay in it after the call.
        headerMap = headerMap == null ? new HashMap() : headerMap;
        headerMap.put("api-version", appVersion);
        // The app's version name and code joined by a dot, e.g. name 2.1 and code 15 give 2.1.15.
        headerMap.put("x-version", EvCommonUtil.getAppVersionName(EvAppContext.getAppContext()) + "." + EvCommonUtil.getAppVersionCode(EvAppContext.getAppContext()));

        // Without a token, no Authorization header is added at all.
        if (!EvStringUtil.isEmpty(accessToken)) {
            headerMap.put("Authorization", "Bearer " + accessToken);
        }


        // The whole params string goes into one query parameter named param.
        GetBuilder getBuilder = OkHttpUtils.get()
                .addParams("param", params)
                .headers(headerMap)
                .url(url);
        // execute returns at once; the result reaches the listener only through
        // EvInnerHttpCallBack.
        getBuilder.build().execute(new EvInnerHttpCallBack<>(responseLlistener, clazz));
    }


    public <T> void sendAsyncPostJSONRequest(String url, EvHttpResponseListener<T> responseLlistener, Class<T> clazz, String content) {
        sendAsyncPostJSONRequest(url, responseLlistener, clazz, content, null);
    }

    /**
     * Same headers as the GET path; content is sent as the raw body with a UTF-8 JSON media type.
     */
    public <T> void sendAsyncPostJSONRequest(String url, EvHttpResponseListener<T> responseLlistener, Class<T> clazz, String content, Map<String, String> headreMap) {

        headreMap = headreMap == null ? new HashMap() : headreMap;
        headreMap.put("api-version", appVersion);
        headreMap.put("x-version", EvCommonUtil.getAppVersionName(EvAppContext.getAppContext()) + "." + EvCommonUtil.getAppVersionCode(EvAppContext.getAppContext()));

        if (!EvStringUtil.isEmpty(accessToken)) {
            headreMap.put("Authorization", "Bearer " + accessToken);
        }

        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(headreMap)
                .url(url);
        postStringBuilder.build().execute(new EvInnerHttpCallBack<>(responseLlistener, clazz));
    }

    /**
     * Sends file as a multipart part named images[0] with file name image.jpg and adds no version
     * or Authorization headers. The isFile flag makes the callback check fileid instead of the
     * response code.
     */
    public <T> void uploadFile(String url, File file, EvHttpResponseListener<T> responseLlistener, Class<T> clazz) {
        HashMap<String, String> headerMap = new HashMap<>();

        OkHttpUtils.post()
                .addFile("images[0]", "image.jpg", file)
                .params(headerMap)
                .url(url)
                .build()
                .execute(new EvInnerHttpCallBack<>(responseLlistener, clazz, true));
    }


    /**
     * Cancels OkHttpUtils calls carrying this tag; none of the send methods here set a tag.
     */
    public void cancelRequestWithTag(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Only clears the static instance; the next getInstance builds a new manager and initialises
     * the OkHttpUtils client again.
     */
    public void destory() {
        this.instance = null;
    }


    /**
     * Per-request callback: parseNetworkResponse hands the body string, or null, to onResponse,
     * which decides between success and failure. Results reach the listener only through handler
     * posts.
     */
    class EvInnerHttpCallBack<T> extends Callback {
        private Class<T> clazz;
        private EvHttpResponseListener<T> mResponseListener;
        /**
         * Set only by the upload path; it switches onResponse from the code switch to the fileid
         * check.
         */
        private boolean isFile;
        /**
         * Text given to onFailure; it is read when the posted Runnable runs, not when it is
         * posted.
         */
        private String notifyMsg = "";

        public EvInnerHttpCallBack(EvHttpResponseListener<T> responseListener, Class<T> clazz) {
            this.mResponseListener = responseListener;
            this.clazz = clazz;
        }

        public EvInnerHttpCallBack(EvHttpResponseListener<T> responseListener, Class<T> clazz, boolean isFile) {
            this.mResponseListener = responseListener;
            this.clazz = clazz;
            this.isFile = isFile;
        }

        /**
         * A non-successful HTTP status yields null, which onResponse sends down the same path as
         * an empty body.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        }

        /**
         * Transport failures are logged and reported with NETWORK_ERROR.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e(TAG, call.toString() + e.toString());
            notifyMsg = NETWORK_ERROR;
            postErrorMsg();
        }

        @Override
        public void onResponse(Object response, int id) {
            // The cast holds because parseNetworkResponse returns only a String or null.
            String strNet = (String) response;
            if (EvCommonUtil.isNotNullOrZeroLenght(strNet)) {
                Object objResponse = EvGsonUtil.toType(strNet, clazz);
                // A null parse result, or a class outside EvBaseResponse, is reported as
                // SERVER_ERROR, so clazz must extend EvBaseResponse to ever succeed.
                if (objResponse == null || !(objResponse instanceof EvBaseResponse)) {
                    notifyMsg = SERVER_ERROR;
                    postErrorMsg();
                    return;
                }

                // Upload replies succeed only with a non-empty fileid; the cast needs clazz to be
                // UploadFileResponse or a subclass. On failure notifyMsg keeps its current text,
                // initially empty.
                if (isFile) {
                    UploadFileResponse fileResponse = (UploadFileResponse) objResponse;
                    if (fileResponse.fileid == null || fileResponse.fileid.length() <= 0) {
                        postErrorMsg();
                    } else {
                        postSucessMsg((T) objResponse);
                    }

                } else {
                    EvBaseResponse baseResponse = (EvBaseResponse) objResponse;

                    // Code 0 succeeds. Codes 1000 and 1004 send a local broadcast and fail with an
                    // empty message. Code 80004 fails with a fixed text, and any other code fails
                    // with the server's message.
                    switch (baseResponse.getCode()) {
                        case 0: //成功
                            postSucessMsg((T) objResponse);
                            break;
                        case 1000:
                        case 1004:
                            // Sent through LocalBroadcastManager, so only receivers registered in
                            // this app for this action get it.
                            Intent intent = new Intent();
                            intent.setAction("com.cynonex.kmanager.invalidtoken");
                            LocalBroadcastManager.getInstance(EvAppContext.getAppContext()).sendBroadcast(intent);
                            // Empty text, so the listener gets a failure with no message to show.
                            notifyMsg = "";
                            postErrorMsg();
                            break;
                        case 80004:
                            notifyMsg = "服务器繁忙,请稍后再试";
                            postErrorMsg();
                            break;
                        default:
                            notifyMsg = baseResponse.getMessage();
                            postErrorMsg();
                            break;
                    }

                }


            } else {
                notifyMsg = NETWORK_ERROR;
                postErrorMsg();
            }
        }

        /**
         * onCompleted always runs before onFailure, on the handler's thread.
         */
        private void postErrorMsg() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mResponseListener.onCompleted();
                    mResponseListener.onFailure(notifyMsg);
                }
            });
        }

        /**
         * onCompleted always runs before onSuccessful, on the handler's thread.
         */
        private void postSucessMsg(final T res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mResponseListener.onCompleted();
                    mResponseListener.onSuccessful(res);
                }
            });
        }
    }


}
