package com.cynonex.kmanager.bean;

/**
 * 消息首页的消息类型
 */
public class MessageHomeData {

    private int type_id;
    private String type_name;
    private String icon;
    /**
     * 未读消息数
     */
    private int count;
    /**
     * 最新一条消息
     */
    private DataBean data;

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageHomeData {" +
                "type_id=" + type_id +
                ", type_name='" + type_name + '\'' +
                ", icon='" + icon + '\'' +
                ", count=" + count +
                '}';
    }

    public static class DataBean {

        private String date;
        private String desc;

        public String getDate() {
            return date;
        }

        public String getDesc() {
            return desc;
        }
    }
}
