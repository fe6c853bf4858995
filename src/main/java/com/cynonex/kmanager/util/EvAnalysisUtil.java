/*
 * Wraps the Umeng analytics SDK in static helpers. initializeForAnalysis configures the SDK and
 * sets the static isInitialized flag, and the recording methods return early until that flag is
 * true. Every event goes through event, which merges the caller's properties with the logged-in
 * user and the current store from AppShareDataManager before handing a map to MobclickAgent.
 * eventID first narrows an arbitrary map to the param, param1 and param2 keys. The constants are
 * the event IDs that callers pass in.
 */
package com.cynonex.kmanager.util;

import android.app.Application;
import android.content.Context;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.bean.UserInfo;
import com.cynonex.kmanager.business.LoginBusiness;
import com.lanverix.commonlib.util.EvLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EvAnalysisUtil {
    /**
     * Set only by initializeForAnalysis; until then, event, onResume and onPause return without
     * touching the SDK.
     */
    public static Boolean isInitialized = false;
    /**
     * The string values are what the SDK receives as event IDs, so changing a value changes the
     * reported ID, while renaming a constant does not.
     */
    public static final String EVENT_ZHANBAO = "event_zhanbao";

    public static final String EVENT_ACTIVITY = "event_activity";
    public static final String EVENT_MESSAGE_DETAIL = "event_message_lookdetail";
    public static final String EVENT_READALL_MESSAGE = "event_readall_message";
    public static final String EVENT_CLEAR_MESSAGE = "event_clear_message";
    public static final String EVENT_BUSINESS_DAY_DETAIL = "event_business_day_report_detail";
    public static final String EVENT_BUSINESS_DAY_FILTER = "event_business_day_report_filter";
    public static final String EVENT_FIND_DETAIL = "event_find_lookdetail";
    public static final String EVENT_HOME_ROOMREPORT = "event_home_room_report";
    public static final String EVENT_HOME_ROOMREPORT_WEEK = "event_home_room_report_week";
    public static final String EVENT_HOME_ROOMREPORT_MONTH = "event_home_room_report_month";
    public static final String EVENT_HOME_ROOMREPORT_YESTERDAY = "event_home_room_report_yesterday";
    public static final String EVENT_HOME_ROOMREPORT_CUSTOMER = "event_home_room_report_customer";
    public static final String EVENT_HOME_ROOMREPORT_CHANGESTYLE = "event_home_room_report_changestyle";
    public static final String EVENT_HOME_ONLINERESERVE = "event_home_online_reserve";
    public static final String EVENT_HOME_ONLINERESERVE_WEEK = "event_home_online_reserve_week";
    public static final String EVENT_HOME_ONLINERESERVE_MONTH = "event_home_online_reserve_month";
    public static final String EVENT_HOME_ONLINERESERVE_YESTERDAY = "event_home_online_reserve_yesterday";
    public static final String EVENT_HOME_ONLINERESERVE_CUSTOMER = "event_home_online_reserve_customer";

    public static final String EVENT_HOME_SELLREPORT = "event_home_sell_report";
    public static final String EVENT_HOME_SELLREPORT_WEEK = "event_home_sell_report_week";
    public static final String EVENT_HOME_SELLREPORT_MONTH = "event_home_sell_report_month";
    public static final String EVENT_HOME_SELLREPORT_YESTERDAY = "event_home_sell_report_yesterday";
    public static final String EVENT_HOME_SELLREPORT_CUSTOMER = "event_home_sell_report_customer";
    public static final String EVENT_HOME_SELLREPORT_CHANGESTYLE = "event_home_sell_report_changestyle";

    public static final String EVENT_HOME_BUSINESSTOTAL = "event_home_business_total";
    public static final String EVENT_HOME_BUSINESSTOTAL_WEEK = "event_home_business_total_week";
    public static final String EVENT_HOME_BUSINESSTOTAL_MONTH = "event_home_business_total_month";
    public static final String EVENT_HOME_BUSINESSTOTAL_YESTERDAY = "event_home_business_total_yesterday";
    public static final String EVENT_HOME_BUSINESSTOTAL_CUSTOMER = "event_home_business_total_customer";

    public static final String EVENT_HOME_SUPERMARKET = "event_home_supermarket";
    public static final String EVENT_HOME_SUPERMARKET_WEEK = "event_home_supermarket_week";
    public static final String EVENT_HOME_SUPERMARKET_MONTH = "event_home_supermarket_month";
    public static final String EVENT_HOME_SUPERMARKET_YESTERDAY = "event_home_supermarket_yesterday";
    public static final String EVENT_HOME_SUPERMARKET_CUSTOMER = "event_home_supermarket_customer";

    public static final String EVENT_HOME_VIPREPORT = "event_home_member_data";
    public static final String EVENT_HOME_WISKTVREPORT = "event_home_wisktv_report";

    public static final String EVENT_HOME_REALROOMSTATU = "event_home_real_roomstatu";
    public static final String EVENT_HOME_REALROOMSTATU_AREA = "event_home_real_roomstatu_roomarea";
    public static final String EVENT_HOME_REALROOMSTATU_STATUS = "event_home_real_roomstatu_roomstatu";
    public static final String EVENT_HOME_REALROOMSTATU_TYPE = "event_home_real_roomstatu_roomtype";
    public static final String EVENT_HOME_REALROOMSTATU_ORDER = "event_home_real_roomstatu_order";
    /**
     * Sent by the push receiver when a notification is tapped, with param set to the push type and
     * param1 to its url.
     */
    public static final String EVENT_MESSAGE_CLICK_NOTIFICATION = "event_message_click_notification";
    public static final String EVENT_HOME_MESSAGE = "event_home_message";
    public static final String EVENT_HOME_MINE_INDEX = "event_home_mine_index";
    public static final String EVENT_HOME_FIND_INDEX = "event_home_find_index";

    public static final String EVENT_MINE_SAIMA = "event_mine_saima";
    public static final String EVENT_MINE_ACCOUNT = "event_mine_account";
    public static final String EVENT_MINE_ACTIVE_KTV = "event_mine_active_ktv";
    public static final String EVENT_MINE_ABOUT = "event_mine_about";
    public static final String EVENT_MINE_CLEARCACHE = "event_mine_clearcache";
    public static final String EVENT_MINE_DATA = "event_mine_data";
    public static final String EVENT_MINE_FEEDBACK = "event_mine_feedback";
    public static final String EVENT_MINE_GAME = "event_mine_game";
    public static final String EVENT_MINE_GAMEOPEN = "event_mine_gameopen";
    public static final String EVENT_MINE_HELP = "event_mine_help";
    public static final String EVENT_MINE_ISSUE = "event_mine_issue";
    public static final String EVENT_MINE_LOGINOUT = "event_mine_loginout";
    public static final String EVENT_MINE_NOTIFICATION = "event_mine_notification";
    public static final String EVENT_MINE_ROLE = "event_mine_role";
    public static final String EVENT_MINE_TUTORIAL = "event_mine_tutorial";
    public static final String EVENT_MINE_AI = "event_mine_ai";
    public static final String EVENT_USER_ENTER = "event_user_enter";


    /**
     * The channel comes from the app_channel string resource, and the isLogin argument only
     * switches SDK log output.
     */
    public static void initializeForAnalysis(Application application, boolean isLogin) {
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        String channel = application.getString(R.string.app_channel);
        EvLog.e("---------------> 友盟统计:" + channel);
        UMConfigure.init(application,"YOUR_UMENG_APPKEY",channel, UMConfigure.DEVICE_TYPE_PHONE,"");
        // 日志
        UMConfigure.setLogEnabled(isLogin);
        //Android SDK 默认为AUTO(自动采集)的统计场景。如果您要自己统计子Fragment页面，需要加上以下代码，取消自动页面采集功能，然后调用方法来收集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // The flag is raised last, so no event reaches MobclickAgent until init and the page mode
        // are configured.
        EvAnalysisUtil.isInitialized = true;
    }

    /**
     * Builds the event attributes from a copy of the caller's properties, plus user when someone
     * is logged in and a current user is held, plus company when a store is set. For example,
     * properties {param=1}, a user with mobile M and name N, and store S give {param=1, user=M(N),
     * company=S}.
     */
    public static void event(Context context,String eventid,Properties properties) {

        if (!isInitialized) {
            return ;
        }
        UserInfo userInfo = null;
        // user is filled only when LoginBusiness reports a login; a login with mCurrentUser still
        // null adds no user attribute.
        if (LoginBusiness.isUserLogined()) {
            userInfo = AppShareDataManager.getInstance().mCurrentUser;
        }
        Properties prop = new Properties();
        // Copying leaves the caller's Properties unchanged, and a null argument just means there
        // are no caller attributes.
        if (properties != null) prop.putAll(properties);
        if (userInfo != null) {
            // The format is mobile(name); a null mobile or name appears as the text null through
            // string concatenation.
            prop.put("user", userInfo.getMobile() + "(" + userInfo.getName() + ")");
        }
        // The store is added whether or not anyone is logged in.
        Store store = AppShareDataManager.getInstance().mCurrentStore;
        if (store != null) {
            prop.put("company", store.getName());
        }
        // The Properties are copied into a HashMap for the SDK call.
        MobclickAgent.onEventObject(context, eventid, new HashMap(prop));
    }

    /**
     * Only the param, param1 and param2 entries of the map are forwarded, e.g. {param=a, x=b}
     * sends just param=a. A null eventId sends nothing, and a null map sends the event with no
     * caller attributes.
     */
    public static void eventID(Context context,String eventId, Map map) {
        if (eventId == null) return;
        Properties pro = null;
        if (map != null) {
            pro = new Properties();
            if (map.containsKey("param")) {
                pro.put("param", map.get("param"));
            }
            if (map.containsKey("param1")) {
                pro.put("param1", map.get("param1"));
            }
            if (map.containsKey("param2")) {
                pro.put("param2", map.get("param2"));
            }
        }
        event(context,eventId, pro);
    }

    public static void eventType(Context context,String fromType, Map map) {
        // fromType must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        eventID(context, getEventIDWithType(Integer.parseInt(fromType)), map);
    }

    // 进入页面
    public static void beginPage(Context context,String pagekey) {
        if (!isInitialized) {
            return ;
        }
    }

    // 退出页面
    public static void endPage(Context context,String pagekey) {
        if (!isInitialized) {
            return ;
        }
    }

    public static  void onResume(Context context){
        if (!isInitialized) {
            return ;
        }
        // MobclickAgent.onResume and onPause are paired per screen to measure session time, so
        // both need calling from the matching lifecycle methods.
        MobclickAgent.onResume(context);// 统计时长
    }

    public static  void onPause(Context context){
        if (!isInitialized) {
            return ;
        }
        MobclickAgent.onPause(context);// （仅有Activity的应用中SDK自动调用，不需要单独写）
    }

    public static String getEventIDWithType(int type) {
        return null;
    }
}
