package com.cynonex.kmanager.bean;

/**
 * 用户权限(菜单)
 */
public class UserRight {

    private String right_id;
    private String right_name;
    private String is_leaf;
    private String status;
    private String url;

    public String getRight_id() {
        return right_id;
    }

    public String getRight_name() {
        return right_name;
    }

    public String getIs_leaf() {
        return is_leaf;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
