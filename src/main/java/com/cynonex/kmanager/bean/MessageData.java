package com.cynonex.kmanager.bean;

/**
 * 消息列表的一行: 有日期的为日期标题, 否则为消息内容
 */
public class MessageData {

    private String date;
    private MessageItem messageItem;

    public MessageData(String date, MessageItem messageItem) {
        this.date = date;
        this.messageItem = messageItem;
    }

    public String getDate() {
        return date;
    }

    public MessageItem getMessageItem() {
        return messageItem;
    }
}
