/*
 * Keeps one process-wide OSS client, plus the STS credential data it was built from, and uploads
 * files to a bucket through it. updateConfig must run before uploadImage, because it is the only
 * place that sets both mClient and mData; uploadImage reads the bucket name from mData. Each
 * upload runs asynchronously inside the SDK. Both completion callbacks log details, then post the
 * listener calls onto the main looper, so the listener hears onSuccessful or onFailure followed by
 * onCompleted on the UI thread.
 */
package com.cynonex.kmanager.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cynonex.kmanager.api.AliYunOssSTSResponse;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.http.UploadFileResponse;
import com.lanverix.commonlib.util.EvLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 阿里云OSS上传工具类
 */
public class AliyunOssManager {

    /**
     * Lazy holder idiom: the nested class, and with it the single instance, is initialised on the
     * first getInstance call, and class initialisation runs once, so every caller gets the same
     * object.
     */
    private static class SingletonHolder {
        private static AliyunOssManager mInstance = new AliyunOssManager();
    }

    private AliyunOssManager() {
        // The client stays null until updateConfig builds it, so callers must configure before
        // uploading.
        mClient = null;
    }

    public static AliyunOssManager getInstance() {
        return SingletonHolder.mInstance;
    }

    // 阿里OSS核心对象
    private OSSClient mClient;

    // 阿里云文件信息
    private AliYunOssSTSResponse.DataBean mData;

    /**
     * 更新阿里云OSS的配置
     *
     * @param data 配置信息
     */
    public void updateConfig(Context context, AliYunOssSTSResponse.DataBean data) {

        EvLog.d("更新OSS配置信息:" + data);

        // Each call replaces both the stored data and the client, so uploads started afterwards
        // use the new bucket and credentials.
        this.mData = data;

        String endpoint = data.getEndpoint();
        //从配置信息中获取 key , secret , token
        String ACCESS_KEY_ID = data.getAccessKeyId();
        String ACCESS_KEY_SECRET = data.getAccessKeySecret();
        String SECURITY_TOKEN = data.getSecurityToken();
        // STS temporary credentials: the key pair only works together with its session token, so
        // all three are taken from the same response.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET, SECURITY_TOKEN);
        //配置超时时间、最大并发请求数、重试次数
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // 创建OSSClient
        mClient = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * Exposes the client for direct SDK calls; it returns null until updateConfig has run.
     */
    public OSSClient getClient() {
        return mClient;
    }


    /**
     * 上传图片
     *
     * @param file                 - 上传的文件
     * @param objectKey            - 上传到阿里云上的路径
     * @param uploadFilePath       - 图片在手机上的路径
     * @param evHttpResponseListener - 上传结果回调 成功时返回图片地址
     */
    public void uploadImage(final File file, final String objectKey, final String uploadFilePath, final EvHttpResponseListener evHttpResponseListener) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mData.getBucket(), objectKey, uploadFilePath);
        //上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is only logged, for example currentSize 512000 with totalSize 1024000 at
            // the halfway point; nothing is forwarded to the listener.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                EvLog.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 异步上传
        mClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            // Runs on an SDK worker thread, not the UI thread, which is why the thread name is
            // logged and the listener calls are posted to the main looper below.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                EvLog.d("当前线程:" + Thread.currentThread().getName());
                EvLog.d("PutObject", "UploadSuccess");
                EvLog.d("ETag", result.getETag());
                EvLog.d("RequestId", result.getRequestId());

                //返回结果
                if (evHttpResponseListener != null) {
                    // Code 0 is what marks a successful upload for the listener.
                    UploadFileResponse uploadFileResponse = new UploadFileResponse();
                    uploadFileResponse.setCode(0);
                    uploadFileResponse.setMessage("图片上传成功");

                    //拼接上传成功之后的url
                    String imageUrlStr = "" + mClient.presignPublicObjectURL(mData.getBucket(), objectKey);
                    // The URL is built by the client from the bucket and object key rather than
                    // returned by the upload, and is stored both as fileid and as the only entry
                    // of data.
                    uploadFileResponse.fileid = imageUrlStr;
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrlStr);
                    uploadFileResponse.data = images;
                    //回到主线程返回结果
                    EvLog.d("###图片上传成功:" + imageUrlStr);
                    // The Handler on the main looper moves delivery onto the UI thread, and
                    // onCompleted always runs right after onSuccessful in the same runnable.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            evHttpResponseListener.onSuccessful(uploadFileResponse);
                            evHttpResponseListener.onCompleted();
                        }
                    });

                }
            }


            // Either exception may be null: clientExcepion covers local failures such as network
            // errors, and serviceException covers error responses from the server.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Stays empty when only a client-side error occurred, since only the service
                // exception carries a raw message.
                String rawMsg = "";
                if (serviceException != null) {
                    // 服务异常
                    EvLog.e("ErrorCode", serviceException.getErrorCode());
                    EvLog.e("RequestId", serviceException.getRequestId());
                    EvLog.e("HostId", serviceException.getHostId());
                    EvLog.e("RawMessage", serviceException.getRawMessage());
                    rawMsg = serviceException.getRawMessage();
                }
                EvLog.d("图片上传失败:" + rawMsg);
                //返回结果
                if (evHttpResponseListener != null) {
                    //回到主线程返回结果
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener gets only a fixed text; the service error details
                            // appear only in the log.
                            evHttpResponseListener.onFailure("图片上传失败");
                            evHttpResponseListener.onCompleted();
                        }
                    });

                }

            }
        });

    }

}
