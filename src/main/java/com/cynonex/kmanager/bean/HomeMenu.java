package com.cynonex.kmanager.bean;

/**
 * 首页菜单
 */
public class HomeMenu {

    /**
     * 菜单ID, 0为占位
     */
    private int menuID;
    private String menuName;
    private int imgIcon;
    private int imgBg;

    public int getMenuID() {
        return menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public int getImgBg() {
        return imgBg;
    }
}
