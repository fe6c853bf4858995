package com.lanverix.commonlib;

import android.content.Context;

/**
 * Description: 全局的应用上下文
 */
public class EvAppContext {

    private static Context mAppContext;

    public static void setAppContext(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
