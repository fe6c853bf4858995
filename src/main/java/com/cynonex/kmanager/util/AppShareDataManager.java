/*
 * Keeps process-wide session state (access token, current user and current store) in a lazily
 * created singleton, and wraps reads and writes to the cache.data preference store by string key.
 * Each cache method opens a new EvSharePreferenceUtil on the application context, so no handle is
 * kept between calls.
 */
package com.cynonex.kmanager.util;

import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.bean.UserInfo;
import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.util.EvSharePreferenceUtil;
import com.mob.MobSDK;

/**
 * App共享数据管理类(单例)
 *
 * 该类用来管理App中的一些用来共享的变量, 例如登陆用户信息等.
 */
public class AppShareDataManager {

    /**
     * App访问接口的token
     * */
    public String mAccessToken;

    /**
     * 当前用户的信息
     * */
    public UserInfo mCurrentUser;

    /**
     * Read by EvAnalysisUtil.event to attach the store name as company; when it is null, no
     * company is attached.
     */
    public Store mCurrentStore;

    private AppShareDataManager() {

    }

    public static AppShareDataManager getInstance()
    {
        return SingletonHolder.mInstance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static AppShareDataManager mInstance = new AppShareDataManager();
    }

    //============缓存方法================================
    /**
     * 存储String
     * */
    public void cacheString(String content, String flag) {
        // The value comes first and the key second, e.g. cacheString(url, "push_url").
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        shareUtil.saveString(flag, content);
    }

    /**
     * 获取String
     * */
    public String getCacheString(String flag) {
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        // A missing key yields "" rather than null.
        return shareUtil.getString(flag, "");
    }

    /**
     * 存储Boolean
     * */
    public void cacheBoolean(Boolean bval, String flag) {
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        shareUtil.saveBoolean(flag, bval);
    }

    /**
     * 获取Boolean
     * */
    public boolean getCacheBoolean(String flag) {
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        return shareUtil.getBoolean(flag, false);
    }

    public void agreeProtocol() {
        // The consent is reported to MobSDK before the local agree_protocol flag is saved;
        // hasAgreeProtocol reads that flag and defaults to false.
        MobSDK.submitPolicyGrantResult(true, null);
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        shareUtil.saveBoolean("agree_protocol", true);
    }

    public boolean hasAgreeProtocol() {
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(EvAppContext.getAppContext(), "cache.data");
        return shareUtil.getBoolean("agree_protocol", false);
    }


}
