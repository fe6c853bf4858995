// Stand-in for MobSDK's StreamUtils (com.mob.commons): closes streams quietly, hands out the SDK's context and
// the process's ActivityThread object.
package com.mob.commons;

import android.content.Context;

import com.mob.MobSDK;

import java.io.Closeable;

public class StreamUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    public static Context getContext() {
        return MobSDK.getContext();
    }

    /** 当前进程的 ActivityThread，取不到时返回 null */
    public static Object getActivityObject() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
