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

    public HomeMenu(int menuID, String menuName, int imgIcon, int imgBg) {
        this.menuID = menuID;
        this.menuName = menuName;
        this.imgIcon = imgIcon;
        this.imgBg = imgBg;
    }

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
