/*
 * Holds the single LanveRixPayManager, created on the first getInstance call when the JVM
 * initialises the nested holder class.
 */
package com.cynonex.kmanager.util;

/**
 * 支付管理类
 */
public class LanveRixPayManager {

    private LanveRixPayManager(){};

    /**
     * 获取单例
     */
    public static LanveRixPayManager getInstance() {
        return LanveRixPayManager.SingletonHolder.mInstance;
    }
    //静态内部类
    private static class SingletonHolder {
        private static LanveRixPayManager mInstance = new LanveRixPayManager();
    }
}
