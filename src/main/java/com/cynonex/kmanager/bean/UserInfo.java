package com.cynonex.kmanager.bean;

/**
 * 登录用户信息
 */
public class UserInfo {

    private String id;
    private String name;
    private String mobile;
    private String role_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRole_id() {
        return role_id;
    }
}
