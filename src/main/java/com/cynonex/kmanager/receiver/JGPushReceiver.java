/*
 * Receives push SDK callbacks, and most overrides only call the superclass and log. onMessage
 * passes custom messages to processCustomMessage. When a user is logged in, that method parses the
 * message's extra JSON and caches its type, image, url and optional ext through
 * AppShareDataManager. processNotification parses notification extras and reports an analytics
 * event. It then either opens AppTabActivity with the values when the tab screen and the top task
 * are both this app's, or caches them and starts AppSplashActivity.
 */
package com.cynonex.kmanager.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cynonex.kmanager.activity.AppSplashActivity;
import com.cynonex.kmanager.activity.AppTabActivity;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;

import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送专用的广播
 */
public class JGPushReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPush极光推送";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Every override calls the superclass first, keeping the SDK's default handling before
        // adding its log line.
        super.onMessage(context, customMessage);

        EvLog.w(TAG, "onMessage:" + customMessage.toString());

        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        EvLog.w(TAG, "onNotifyMessageOpened:" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        EvLog.w(TAG, "onNotifyMessageArrived:" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        EvLog.w(TAG, "onNotifyMessageDismiss");
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        EvLog.w(TAG, "onRegister");
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        EvLog.w(TAG, "onConnected");
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        EvLog.w(TAG, "onCommandResult");
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        EvLog.w(TAG, "onMultiActionClicked");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        EvLog.w(TAG, "onTagOperatorResult");
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        EvLog.w(TAG, "onCheckTagOperatorResult");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        EvLog.w(TAG, "onAliasOperatorResult");
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        EvLog.w(TAG, "onMobileNumberOperatorResult");
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        EvLog.w(TAG, "getNotification");
        // Returns the SDK's default notification unchanged; the override only adds the log line.
        return super.getNotification(context, notificationMessage);
    }

    /**
     * 处理自定义消息逻辑
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {

        // Checked before parsing, so messages arriving while logged out are dropped rather than
        // kept for later.
        if(!LoginBusiness.isUserLogined()){
            //如果用户没有登陆,则不接收活动消息
            return;
        }

        try {

            // getString throws JSONException when type, image or url is absent, which skips all
            // caching; ext is optional and is checked with has before it is read.
            JSONObject json = new JSONObject(customMessage.extra);
            String msgType = json.getString("type");
            String msgImageLink = json.getString("image");
            String url = json.getString("url");
            String msgExt = json.has("ext") ? json.getString("ext") : null;

            // All three required values must be non-empty; for example, a payload with an empty
            // image string caches nothing, not even type or url.
            if (
                    EvStringUtil.isNotEmpty(msgType) &&
                            EvStringUtil.isNotEmpty(msgImageLink) &&
                            EvStringUtil.isNotEmpty(url)) {

                EvLog.e(TAG, "~接收到活动通知:"+msgType);
                AppShareDataManager.getInstance().cacheString(msgType, "msg_type");
                AppShareDataManager.getInstance().cacheString(msgImageLink, "msg_image");
                AppShareDataManager.getInstance().cacheString(url, "msg_url");

                // ext is cached only when non-empty, so a message without it makes no msg_ext
                // write.
                if(EvStringUtil.isNotEmpty(msgExt)){
                    AppShareDataManager.getInstance().cacheString(msgExt, "msg_ext");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断app是否处于前台
     *
     * @return true:栈顶为本app false:栈顶不是本app
     */
    private boolean isRunningForeground(Context context) {
        // Looks only at the single most recent task and compares its top activity's package with
        // this app's package.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks
                (1);
        // An empty task list makes get(0) throw IndexOutOfBoundsException.
        String packageName = taskList.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context
                .getPackageName());
    }

    /**
     * 处理通知栏消息,业务逻辑
     */
    private void processNotification(Context context, NotificationMessage notificationMessage) {

        // extras is expected to be a JSON string; null or empty ends processing before any
        // analytics event is sent.
        String extras = notificationMessage.notificationExtras;

        if (extras == null || extras.length() == 0) {
            EvLog.e(TAG, "未获取到通知的扩展信息");
            return;
        }

        // Starting from null lets a parse failure partway through keep earlier fields; for
        // example, a payload with type but no url leaves type set and url null.
        String type = null, url = null, ext = null;
        try {
            JSONObject json = new JSONObject(extras);
            type = json.getString("type");
            url = json.getString("url");
            if (json.has("ext")) {
                ext = json.getString("ext");
            }

        } catch (JSONException e) {
            EvLog.e(TAG, "推送的数据格式有误，Get message extra JSON error!");
        }

        // Keys are only added when their value exists, because Properties, being a Hashtable,
        // throws on null values.
        Properties properties = new Properties();
        if (type != null) {
            properties.put("param", type);
        }
        if (url != null) {
            properties.put("param1", url);
        }
        // The event is reported even when type or url is missing, since the checks below come
        // after it.
        EvAnalysisUtil.event(context, "event_message_click_notification", properties);

        if (type == null || url == null) {
            EvLog.e(TAG, "推送的url和type参数错误");
            return;
        }

        //判断登陆
        if (!LoginBusiness.isUserLogined()) {
            EvLog.i("用户未登陆，不处理点击通知事件");
            return;
        }

        //Activity是否存活
        boolean isForeground = AppTabActivity.isForeground;
        boolean isRunningFrontground = isRunningForeground(context);

        //如果app存活，直接跳转至跳转页面
        if (isForeground && isRunningFrontground) {
            Intent intent1 = new Intent(context, AppTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("url", url);
            bundle.putString("ext", ext);
            intent1.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP brings an
            // existing AppTabActivity back to the top and removes the activities above it.
            intent1.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent1);
            return;

        } else {
            //缓存推送参数
            AppShareDataManager.getInstance().cacheString(type, "push_type");
            AppShareDataManager.getInstance().cacheString(url, "push_url");
            // As in the custom-message path, ext is cached only when non-empty, while type and url
            // are always cached here because the null check above already returned for them.
            if(EvStringUtil.isNotEmpty(ext)){
                AppShareDataManager.getInstance().cacheString(ext, "push_ext");

            }

            if (type.equalsIgnoreCase("1")) {

            } else if (type.equalsIgnoreCase("2")) {

            } else {
                EvLog.i(TAG, "未知的推送消息");
            }

            //如果app未存活，跳转至启动页
            Intent intent1 = new Intent(context, AppSplashActivity.class);
            context.startActivity(intent1);
            return;
        }
    }
}
