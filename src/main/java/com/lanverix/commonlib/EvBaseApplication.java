package com.lanverix.commonlib;

import android.app.Application;
import android.content.Intent;

import com.lanverix.commonlib.service.PreLoadX5Service;

/**
 * Description: 应用基类
 */
public class EvBaseApplication extends Application {

    public static EvBaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        EvAppContext.setAppContext(this);
    }

    /**
     * 初始化第三方库：预加载X5内核
     */
    public void initializeThirdLib() {
        startService(new Intent(this, PreLoadX5Service.class));
    }
}
