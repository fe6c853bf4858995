/*
 * Holds page appearance settings for EvNavgationActivity and builds them from presets or a JSON
 * string. The two presets differ only in theme, title colour and bar colour. getPageParamFromExt
 * starts from the theme-1 preset and overlays the values parsed from the string.
 */
package com.lanverix.commonlib.base;

import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvStringUtil;

public class EvPageParam {
    public int themeStyle;
    public boolean isEnableProgress;
    public boolean isHideNavBar;
    public boolean isShowBackButtonWhenNavBarHidden;
    public boolean isNavBarDividerLineShow;
    public String title;
    public String titleColor;                  // 格式为 "r,g,b"
    public int titleFontSize;
    public String pageTag;

    public String navbarBackgroundColor;       // 格式为 "r,g,b"

    public int rightButtonType;
    public String rightButtonTitle;
    public String rightButtonTitleColor;
    public String rightButtonAction;
    public String rightButtonActionData;

    /**
     * Theme 0 preset: bar colour "86,133,229", title colour "255,255,255", size 19, no divider,
     * progress enabled.
     */
    public static EvPageParam getDefaultPageParam(){
        EvPageParam param = new EvPageParam();
        param.themeStyle = 0;
        param.isEnableProgress = true;
        param.isHideNavBar = false;
        param.isShowBackButtonWhenNavBarHidden = false;
        param.isNavBarDividerLineShow = false;
        param.titleColor = "255,255,255";
        param.titleFontSize = 19;
        param.navbarBackgroundColor = "86,133,229";
        param.rightButtonType = 0;

        return param;
    }

    /**
     * Theme 1 preset: bar "255,255,255" and title "0,0,0", with all other values as in
     * getDefaultPageParam.
     */
    public static EvPageParam getDefaultPageParam1(){
        EvPageParam param = new EvPageParam();
        param.themeStyle = 1;
        param.isEnableProgress = true;
        param.isHideNavBar = false;
        param.isShowBackButtonWhenNavBarHidden = false;
        param.isNavBarDividerLineShow = false;
        param.titleColor = "0,0,0";
        param.titleFontSize = 19;
        param.navbarBackgroundColor = "255,255,255";
        param.rightButtonType = 0;

        return param;
    }

    /**
     * A null or empty string, or one that EvGsonUtil.toType turns into null, yields the theme-1
     * preset unchanged. themeStyle is never copied from the parsed object, so the result is always
     * theme 1.
     */
    public static EvPageParam getPageParamFromExt(String ext){
        EvPageParam param = getDefaultPageParam1();
        if(EvStringUtil.isNotEmpty(ext)){
            EvPageParam ext_param = EvGsonUtil.toType(ext, EvPageParam.class);
            if(ext_param == null){
                return param;
            }

            // Booleans are copied as parsed, so a flag the parsed object leaves false overrides
            // the preset with false.
            param.isEnableProgress = ext_param.isEnableProgress;
            param.isHideNavBar = ext_param.isHideNavBar;
            param.isShowBackButtonWhenNavBarHidden = ext_param.isShowBackButtonWhenNavBarHidden;
            param.isNavBarDividerLineShow = ext_param.isNavBarDividerLineShow;

            // Strings override the preset only when non-empty, and the font size only when
            // positive. For example, {"title":"Home","titleFontSize":0} gives title "Home" with
            // size 19.
            if(EvStringUtil.isNotEmpty(ext_param.title)){
                param.title = ext_param.title;
            }
            if(EvStringUtil.isNotEmpty(ext_param.titleColor)){
                param.titleColor = ext_param.titleColor;
            }
            if(ext_param.titleFontSize > 0){
                param.titleFontSize = ext_param.titleFontSize;
            }
            if(EvStringUtil.isNotEmpty(ext_param.navbarBackgroundColor)){
                param.navbarBackgroundColor = ext_param.navbarBackgroundColor;
            }

            // rightButtonType is copied even when it is zero.
            param.rightButtonType = ext_param.rightButtonType;
            if(EvStringUtil.isNotEmpty(ext_param.rightButtonTitle)){
                param.rightButtonTitle = ext_param.rightButtonTitle;
            }
            if(EvStringUtil.isNotEmpty(ext_param.rightButtonTitleColor)){
                param.rightButtonTitleColor = ext_param.rightButtonTitleColor;
            }
            if(EvStringUtil.isNotEmpty(ext_param.rightButtonAction)){
                param.rightButtonAction = ext_param.rightButtonAction;
            }
            if(EvStringUtil.isNotEmpty(ext_param.rightButtonActionData)){
                param.rightButtonActionData = ext_param.rightButtonActionData;
            }

            if(EvStringUtil.isNotEmpty(ext_param.pageTag)){
                param.pageTag = ext_param.pageTag;
            }
        }
        return param;
    }
}
