package com.cynonex.kmanager.receiver;

/**
 * 广播接收到消息后更新UI
 */
public interface BroadcastReveiveUpdateUIListener {

    /**
     * 接收到广播后需要更新UI时调用
     */
    void UpdateUI(int msgwhat, Object msg);
}
