/*
 * Downloads an image through Glide and copies the cached file to external storage, reporting the
 * outcome to an optional listener. doInBackground runs off the main thread: it sets saveLocalPath
 * and returns the file in Glide's cache, or null. onPostExecute runs on the main thread. On null
 * it reports failure; otherwise it starts a worker thread for the copy, then posts the result back
 * to the UI through the Activity. The listener is read only when a result is reported, so it must
 * be set before the task finishes.
 */
package com.cynonex.kmanager.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanverix.commonlib.util.EvFileUtil;

import java.io.File;

/**
 * 图片下载
 */

public class GlideCacheImageAsyncTask extends AsyncTask<String, Void, File> {
    /**
     * Used by Glide, by the file copy and by the Toast, and cast to Activity after the copy, so it
     * must be an Activity.
     */
    private final Context context;
    /**
     * Written in doInBackground and read later in onPostExecute and by the copy thread; AsyncTask
     * makes the background write visible to onPostExecute.
     */
    private String saveLocalPath;

    OnDataFinishedListener onDataFinishedListener;

    public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
        this.onDataFinishedListener = onDataFinishedListener;
    }

    public GlideCacheImageAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(final String... params) {
        // Only the first argument is used. It is read outside the try, so calling execute() with
        // no URL throws instead of returning null.
        String url = params[0];
        // The destination is set before the download, from the SD card path plus whatever
        // EvFileUtil.getLastName extracts from the URL.
        saveLocalPath = EvFileUtil.getSDCardPath() + "/" + EvFileUtil.getLastName(url);
        try {
            Log.i("GlideCache","下载图片:" + url);
            // get() blocks until Glide has the full-size file on disk, which is acceptable only
            // because this runs on the background thread.
            return Glide
                    .with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception ex) {
            // Any download error is reduced to null, which onPostExecute reports as onDataFailed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        if (result == null)  {
            if(onDataFinishedListener != null){
                onDataFinishedListener.onDataFailed();
            }
            return;
        }

        final String path = result.getPath();

        Log.i("GlideCache","图片缓存路径:" + path);
        Log.i("GlideCache","相册保存路径:" + saveLocalPath);

        // The copy runs on a new thread to keep file I/O off the main thread; its outcome is
        // posted back with runOnUiThread so the listener and Toast run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A return of 0 is treated as success; any other value is treated as failure.
                final int result =EvFileUtil.copyFile(context,path,saveLocalPath);

                // A non-Activity context makes this cast throw ClassCastException on the copy
                // thread.
                Activity activity = (Activity)context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result == 0){
                            Log.i("GlideCache","保存相册成功");
                            if(onDataFinishedListener != null) {
                                onDataFinishedListener.onDataSuccessfully(saveLocalPath);
                            }

                            Toast.makeText(context,"保存成功",Toast.LENGTH_LONG).show();

                        }else {
                            if(onDataFinishedListener != null) {
                                onDataFinishedListener.onDataFailed();
                            }

                            Log.i("GlideCache","保存相册失败");
                        }
                    }
                });

            }
        }).start();

    }


    /**
     * onDataSuccessfully receives saveLocalPath as a String; onDataFailed covers both a null
     * download and a non-zero copy result.
     */
    public interface OnDataFinishedListener {
        //图片保存成功, 参数为保存路径
        void onDataSuccessfully(Object data);

        //图片下载或保存失败
        void onDataFailed();
    }
}
