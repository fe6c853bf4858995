/*
 * Shows toasts through one reused static Toast, so a new message replaces the visible one instead
 * of queuing behind it. Each show resets a cancel timer on a static Handler: 3000 ms for
 * LENGTH_SHORT and 5000 ms otherwise. When the timer fires the toast is cancelled, so the visible
 * time is set here.
 */
package com.lanverix.commonlib.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class EvToastUtil {

    private static Toast mToast;
    /**
     * Created when the class loads, so it binds to the Looper of the thread that first touches
     * EvToastUtil, and the cancel runs on that thread.
     */
    private static Handler mHandler = new Handler();
    private static Runnable cancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };
    private static int GRAVITY = Gravity.BOTTOM;

    public static void showLong(final Context mContext, String text) {
        show(mContext, text, Toast.LENGTH_LONG);
    }

    public static void showShort(final Context mContext, String text) {
        show(mContext, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final Context mContext, int resId) {
        show(mContext, resId, Toast.LENGTH_LONG);
    }

    public static void showShort(final Context mContext, int resId) {
        show(mContext, resId, Toast.LENGTH_SHORT);
    }

    public static void show(final Context mContext, String text, int duration) {

        // Text that EvStringUtil.isEmpty accepts returns before touching the timer, so a toast
        // already showing keeps its own cancel time.
        if (EvStringUtil.isEmpty(text)) {
            return;
        }

        // Dropping the previous timer first keeps an earlier message's cancel from cutting the new
        // one short.
        mHandler.removeCallbacks(cancelToastRunnable);
        if (mToast != null) {
            mToast.setText(text);
            mToast.setDuration(duration);
        } else {
            // Built from the application context, so the static field does not hold the Context
            // passed in.
            mToast = Toast.makeText(mContext.getApplicationContext(), text, duration);
        }
        // cancel the toast after a fixed time
        if (duration == Toast.LENGTH_SHORT) {
            mHandler.postDelayed(cancelToastRunnable, 3000);
        } else {
            mHandler.postDelayed(cancelToastRunnable, 5000);
        }
        mToast.show();
    }

    public static void show(final Context mContext, int resId, int duration) {
        // The resource id is resolved with the caller's Context before the text path runs.
        show(mContext, mContext.getString(resId), duration);
    }

}
