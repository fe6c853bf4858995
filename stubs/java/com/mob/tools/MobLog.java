// Stand-in for MobSDK's MobLog (com.mob.tools): the SDK's log, written through EvLog.
package com.mob.tools;

import android.util.Log;

import com.lanverix.commonlib.util.EvLog;

public class MobLog {
    private static final String TAG = "MobLog";
    private static MobLog instance;

    public static synchronized MobLog getInstance() {
        if (instance == null) {
            instance = new MobLog();
        }
        return instance;
    }

    public void w(Throwable t) {
        EvLog.w(TAG, Log.getStackTraceString(t));
    }

    public void w(String msg) {
        EvLog.w(TAG, msg);
    }

    public void d(Throwable t) {
        EvLog.d(TAG, Log.getStackTraceString(t));
    }

    public void d(String msg) {
        EvLog.d(TAG, msg);
    }
}
