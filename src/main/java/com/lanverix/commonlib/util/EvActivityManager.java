package com.lanverix.commonlib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class EvActivityManager {

    private static EvActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized EvActivityManager getInstance() {
        if (instance == null) {
            instance = new EvActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity并退出应用
     */
    public void finishAllActivityAndClose() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        EvLog.e("退出应用");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
