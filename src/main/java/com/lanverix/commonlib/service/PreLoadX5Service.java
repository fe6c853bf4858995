/*
 * Unbound Android service whose creation starts QbSdk's X5 environment setup, with a callback that
 * only logs progress.
 */
package com.lanverix.commonlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanverix.commonlib.util.EvLog;
import com.tencent.smtt.sdk.QbSdk;

public class PreLoadX5Service extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        EvLog.e("开始预加载X5内核...");
        initX5();
    }

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Initialised when the service object is constructed, before onCreate, so cb is non-null when
     * initX5 passes it on.
     */
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean isX5Core) {
            // x5是否使用成功的结果回调
            EvLog.e("onViewInitFinished:" + isX5Core);
        }

        @Override
        public void onCoreInitFinished() {
            EvLog.e("onCoreInitFinished");
        }
    };


    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
