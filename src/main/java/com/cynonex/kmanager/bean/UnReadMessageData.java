package com.cynonex.kmanager.bean;

/**
 * 未读消息数
 */
public class UnReadMessageData {
}
