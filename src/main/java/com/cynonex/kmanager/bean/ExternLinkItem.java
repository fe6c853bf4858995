package com.cynonex.kmanager.bean;

/**
 * 外部链接(我的页面动态菜单)
 */
public class ExternLinkItem {

    private String id;
    private String name;
    private String icon;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
