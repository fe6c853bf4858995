/*
 * Keeps the selected server environment and one API base URL and one file base URL per environment
 * in static fields, and builds page addresses from them. configServerType picks the environment
 * and configEnvUrl replaces the URLs of one environment. getBaseUrl and getFileBaseUrl resolve the
 * current choice each time they are called. Most page getters append a fixed HTML path, the cached
 * "start_random" value and often the current user's role id from AppShareDataManager. Every getter
 * reads the fields at call time, so configuration must happen before the URLs it should affect are
 * built; strings already returned do not change.
 */
package com.cynonex.kmanager.util;

/**
 * 网路配置类
 */

public class EvNetworkConfig {

    /**
     * Environment codes. Only dev (0) and test (1) are compared explicitly anywhere, so every
     * other int, not just 2, is handled as release by configEnvUrl and both base-URL getters.
     */
    public final static int EvServerTypeDev = 0x000; // 开发环境
    public final static int EvServerTypeTest = 0x001; // 测试环境
    public final static int EvServerTypeRelease = 0x002; // 生产环境

    /** 服务器地址: 开发环境, 测试环境, 生产环境 */
    private static String baseUrlForDev = "https://api.example/";
    private static String baseUrlForTest = "https://api.example/";
    private static String baseUrlForRelease = "https://api.example/";

    /**
     * File-server bases are kept apart from the API bases, but configEnvUrl always sets the two
     * bases of an environment to the same value.
     */
    private static String baseFileUrlForDev = "https://api.example/";
    private static String baseFileUrlForTest = "https://api.example/";
    private static String baseFileUrlForRelease = "https://api.example/";


    // 当前环境
    private static int mCurrentServerType = EvServerTypeDev;


    /**
     * Stores serverType without checking it; the inequality test only skips a redundant write.
     * Because the getters read this field on every call, a switch affects only URLs built
     * afterwards.
     */
    public static void configServerType(int serverType){
        if(mCurrentServerType != serverType){
            mCurrentServerType = serverType;
        }
    }

    /**
     * Replaces both the API and the file base of one environment without changing the current
     * environment. For example, configEnvUrl(1, u) while dev is selected leaves getBaseUrl
     * unchanged until configServerType(1) is called.
     */
    public static void configEnvUrl(int serverType, String url){
        if (serverType == EvServerTypeDev) {
            baseUrlForDev = url;
            baseFileUrlForDev = url;
        } else if (serverType == EvServerTypeTest) {
            baseUrlForTest = url;
            baseFileUrlForTest = url;
        } else {
            baseUrlForRelease = url;
            baseFileUrlForRelease = url;
        }
    }

    /** 获取基本目录 */
    public static String getBaseUrl() {
        // The release default is overwritten in every branch; the final else maps any unrecognised
        // type to release, so type 7 also yields baseUrlForRelease.
        String baseUrl = baseUrlForRelease;
        if (mCurrentServerType == EvServerTypeDev) {
            baseUrl = baseUrlForDev;
        } else if (mCurrentServerType == EvServerTypeTest) {
            baseUrl = baseUrlForTest;
        } else {
            baseUrl = baseUrlForRelease;
        }
        return baseUrl;
    }

    /** 获取文件服务器目录 */
    public static String getFileBaseUrl() {
        // Same selection as getBaseUrl, but over the file-server fields.
        String baseUrl = baseFileUrlForRelease;
        if (mCurrentServerType == EvServerTypeDev) {
            baseUrl = baseFileUrlForDev;
        } else if (mCurrentServerType == EvServerTypeTest) {
            baseUrl = baseFileUrlForTest;
        } else {
            baseUrl = baseFileUrlForRelease;
        }
        return baseUrl;
    }


    /** 获取root目录 */
    public static String getAppRootUrl() {
        // The cached "start_random" value is read on each call and appended unchanged as the v
        // parameter; this root address is fixed and does not depend on the selected environment.
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        //返回root目录
        return "http://root.example/?v=" +startRandom;
    }

    /** 获取首页目录 */
    public static String getAppHomeUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        // Result shape: base + "/mobile.html?EVN=APP&v=<start_random>#/index/home?AppTab=1".
        // Everything after '#', including "?AppTab=1", belongs to the fragment and not to the
        // query string.
        return getBaseUrl() + "/mobile.html?" + "EVN=" + "APP" + "&v=" + startRandom + "#/index/home" + "?AppTab=1";
    }

    /** 获取订单目录 */
    public static String getAppOrderUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        // Same structure as the home URL; only the fragment route differs.
        return getBaseUrl() + "/mobile.html?" + "EVN=" + "APP" + "&v=" + startRandom + "#/index/order" + "?AppTab=1";
    }

    /** 获取个人中心目录 */
    public static String getAppMineUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        // Same structure again, with the personal-centre route in the fragment.
        return getBaseUrl() + "/mobile.html?" + "EVN=" + "APP" + "&v=" + startRandom + "#/index/my" + "?AppTab=1";
    }

    /** 获取sass平台协议 */
    public static String getProtocolUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        // Unlike the tab pages, the agreement route carries no AppTab marker in its fragment.
        return getBaseUrl() + "/mobile.html?" + "EVN=" + "APP" + "&v=" + startRandom + "#/agreement";
    }

    /** 获取sass隐私合规政策 */
    public static String getPrivacyUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");

        return getBaseUrl() + "/mobile.html?" + "EVN=" + "APP" + "&v=" + startRandom + "#/privacy" + "  ";
    }


    /** 获取日经营界面目录 */
    public static String getDayBusinessUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        // Calls getRole_id directly on mCurrentUser, so a current user must already be set in
        // AppShareDataManager; otherwise this throws NullPointerException. The same precondition
        // holds for every getter below that reads the role id.
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Shape shared by the manager pages: base +
        // "/manager_static/<page>.html?v=<start_random>&userType=<role id>#/<route>". The getters
        // that follow differ only in the page file and the route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/Index";
    }

    /** 获取营业汇总界面目录 */
    public static String getYingYeHuiZongUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Same index.html page with the CountReport3 route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/CountReport3";
    }

    /** 获取文章列表目录 */
    public static String getArticleListUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Uses article.html rather than index.html.
        return getBaseUrl() + "/manager_static/article.html?v=" + startRandom + "&userType=" + userType + "#/article";
    }

    /** 获取实时房况目录 */
    public static String getRealRoomStatusUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, roomNew route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/roomNew";
    }

    /** 获取房间报表目录 */
    public static String getRoomReportUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, roomReport3 route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/roomReport3";
    }

    /** 获取销售报表目录 */
    public static String getSaleReportUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, SellReport3 route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/SellReport3";
    }

    /** 获取智慧KTV报表目录 */
    public static String getWisdomKTVReportUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, witKTV3 route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/witKTV3";
    }

    /** 获取账户管理目录 */
    public static String getAccountManagerUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // accountMgr.html opened at its root route "#/"; getRoleUrl uses the same page with
        // another route.
        return getBaseUrl() + "/manager_static/accountMgr.html?v=" + startRandom + "&userType=" + userType + "#/";
    }

    /** 获取主动KTV目录 */
    public static String getActiveKTVUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, vplus route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/vplus";
    }

    /** 获取赛码目录 */
    public static String getSaiMaUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, saima route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/saima";
    }

    /** 获取开始游戏目录 */
    public static String getGameOpenUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // game.html at its root route.
        return getBaseUrl() + "/manager_static/game.html?v=" + startRandom + "&userType=" + userType + "#/";
    }

    /** 获取教程集合目录 */
    public static String getIssueUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // tutorial.html with the issue route; getUserTutorialUrl opens the same file at "#/".
        return getBaseUrl() + "/manager_static/tutorial.html?v=" + startRandom + "&userType=" + userType + "#/issue";
    }

    /** 获取用户手册目录 */
    public static String getUserTutorialUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Same tutorial.html as getIssueUrl, but at the root route.
        return getBaseUrl() + "/manager_static/tutorial.html?v=" + startRandom + "&userType=" + userType + "#/";
    }

    /** 获取数据处理目录 */
    public static String getDataSettingUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, dataHandle route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/dataHandle";
    }

    /** 获取账户权限 */
    public static String getRoleUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Same accountMgr.html as getAccountManagerUrl, with the accountPermissions route.
        return getBaseUrl() + "/manager_static/accountMgr.html?v=" + startRandom + "&userType=" + userType + "#/accountPermissions";
    }

    /** 获取实验室 */
    public static String getAIReportUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // labAI.html with an empty fragment, just "#".
        return getBaseUrl() + "/manager_static/labAI.html?v=" + startRandom + "&userType=" + userType + "#";
    }

    /** 获取KPI目录 */
    public static String getThreePresentUrl() {
        String startRandom = AppShareDataManager.getInstance().getCacheString("start_random");
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // index.html, record route.
        return getBaseUrl() + "/manager_static/index.html?v=" + startRandom + "&userType=" + userType + "#/record";
    }

    /** 获取版本说明目录 */
    public static String getVersionDescUrl() {
        // Unlike the other manager pages, this one omits the v parameter and sends only userType,
        // but it still needs a current user.
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        return getBaseUrl() + "/manager_static/tutorial.html?" + "userType=" + userType + "#/releaseNotes";
    }

    /** 获取服务协议目录 */
    public static String getServiceProtocalUrl() {
        String userType = AppShareDataManager.getInstance().mCurrentUser.getRole_id();

        // Same tutorial.html and userType-only query as getVersionDescUrl; only the route differs.
        return getBaseUrl() + "/manager_static/tutorial.html?" + "userType=" + userType + "#/serviceContract";
    }

    /** 获取帮助中心URL */
    public static String getHelpCenterUrl() {
        // Constant address, independent of the environment, the cached value and the user.
        return "http://faq.example/m/company/";
    }
}
