package com.cynonex.kmanager.bean;

/**
 * 消息
 */
public class MessageItem {

    private String id;
    private String title;
    private String type;
    private String url;
    private String ext;
    private String date;
    private String msg;
    private String icon;
    /**
     * 已读次数, 0为未读
     */
    private int count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getExt() {
        return ext;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
