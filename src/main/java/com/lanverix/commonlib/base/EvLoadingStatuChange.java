package com.lanverix.commonlib.base;

/**
 * Description: 加载状态改变接口
 */
public interface EvLoadingStatuChange {

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 显示重试
     */
    void showRetry();

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 显示空布局
     */
    void showEmpty();

}
