/*
 * Receives broadcasts from the JPush SDK and branches on the intent action. Registration,
 * notification-arrival, rich-push and connection broadcasts are only logged. Custom messages go to
 * processCustomMessage, which stores campaign fields under msg_* keys in the AppShareDataManager
 * cache. A notification tap parses the extras JSON for type, url and an optional ext, and records
 * a click event through EvAnalysisUtil. For a logged-in user it then either restarts
 * AppTabActivity with those values as extras when the app is in front, or caches them under push_*
 * keys and starts AppSplashActivity.
 */
package com.cynonex.kmanager.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cynonex.kmanager.activity.AppSplashActivity;
import com.cynonex.kmanager.activity.AppTabActivity;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class KPushBoradcastReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush极光推送";

    /**
     * Every branch reads from the extras bundle, and printBundle walks all of it for the debug log
     * before any action is matched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        EvLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration ID is only logged; nothing here stores or uploads it.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            EvLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            EvLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            EvLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the ID key is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            EvLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            EvLog.d(TAG, "[MReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            String messageExtra = bundle.getString("cn.jpush.android.EXTRA");
            // With no extras JSON the tap ends here, before any analytics event is sent.
            if(messageExtra == null || messageExtra.length() == 0) {
                EvLog.e(TAG, "未获取到通知的扩展信息");
                return;
            }
            String urlStr = null;
            String type = null;
            String ext = null;
            // getString throws when a key is missing, so fields read before the failing one keep
            // their values: a payload {"type":"1"} sets type, throws on url, and leaves urlStr
            // null.
            try {
                JSONObject extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                type = extrasJson.getString("type");
                urlStr = extrasJson.getString("url");
                // ext is optional; checking has first keeps a missing ext from aborting the parse
                // and leaves it null.
                if (extrasJson.has("ext")) {
                    ext = extrasJson.getString("ext");
                }
            } catch (JSONException e) {
                EvLog.e(TAG, "推送的数据格式有误，Get message extra JSON error!");
            }
            // Properties is a Hashtable and rejects null values, hence the null check before each
            // put.
            Properties propertie = new Properties();
            if (type != null) {
                propertie.put("param", type);
            }
            if (urlStr != null) {
                propertie.put("param1", urlStr);
            }
            // The click is recorded before the url/type and login checks, so taps that go no
            // further are still counted.
            EvAnalysisUtil.event(context,EvAnalysisUtil.EVENT_MESSAGE_CLICK_NOTIFICATION,propertie);
            if(type == null || urlStr == null) {
                EvLog.e(TAG, "推送的url和type参数错误");
                return;
            }

            // A logged-out user gets no navigation, and the payload is not cached either.
            if(!LoginBusiness.isUserLogined()){
                EvLog.i("用户未登陆，不处理点击通知事件");
                return;
            }

            // The tab screen is reused only when its static isForeground flag is set and the most
            // recent task's top activity belongs to this package.
            if(AppTabActivity.isForeground && isRunningForeground(context)) {
                Intent tabBarIntent = new Intent(context, AppTabActivity.class);
                Bundle b = new Bundle();
                //传递一个参数url
                b.putString("type",type);
                b.putString("url",urlStr);
                b.putString("ext",ext);
                tabBarIntent.putExtras(b);
                // NEW_TASK is needed to start an activity from a receiver's Context; CLEAR_TOP
                // brings an existing AppTabActivity forward and finishes the activities above it.
                tabBarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(tabBarIntent);
                EvLog.e(TAG, "唤起app首页");
            } else {
                // All three type branches write type and url the same way, and write ext only when
                // it is non-empty; an unrecognized type also logs a notice. cacheString takes the
                // value first and the key second.
                if(type.equalsIgnoreCase("1")) {
                    AppShareDataManager.getInstance().cacheString(type,"push_type");
                    AppShareDataManager.getInstance().cacheString(urlStr,"push_url");
                    if (EvStringUtil.isNotEmpty(ext)) {
                        AppShareDataManager.getInstance().cacheString(ext,"push_ext");
                    }
                } else if(type.equalsIgnoreCase("2")) {
                    AppShareDataManager.getInstance().cacheString(type,"push_type");
                    AppShareDataManager.getInstance().cacheString(urlStr,"push_url");
                    if (EvStringUtil.isNotEmpty(ext)) {
                        AppShareDataManager.getInstance().cacheString(ext,"push_ext");
                    }
                } else {
                    AppShareDataManager.getInstance().cacheString(type,"push_type");
                    AppShareDataManager.getInstance().cacheString(urlStr,"push_url");
                    if (EvStringUtil.isNotEmpty(ext)) {
                        AppShareDataManager.getInstance().cacheString(ext,"push_ext");
                    }
                    EvLog.i(TAG, "未知的推送消息");
                }
                EvLog.e(TAG, "唤起app");
                Intent launchIntent = new Intent(context, AppSplashActivity.class);
                // Same flags as above: NEW_TASK for a non-Activity Context, and CLEAR_TOP to reuse
                // the splash screen if it is already in the back stack.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            EvLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            EvLog.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            EvLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Asks ActivityManager for the single most recent task and compares its top activity's package
     * with this app's; it returns true only when that package is non-empty and equal.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds the debug string with one "\nkey:..., value:..." line per bundle key; the
        // notification ID and connection flag use typed getters because they are stored as int and
        // boolean.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extras string adds no line to the result, only a separate log entry.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // The extras JSON is expanded into one line per field, e.g.
                    // {"type":"1","url":"u"} gives value: [type - 1] and value: [url - u];
                    // malformed JSON adds nothing.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    EvLog.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys are read as strings, so a key holding a non-String value logs as
                // null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Runs only for a logged-in user. The extras must carry non-empty type, image and url; a
     * missing one makes getString throw, so those three keys are written together or not at all.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        if(!LoginBusiness.isUserLogined()){
            return;
        }
        try {
            // Absent extras default to "{}", which makes the first getString throw, so a message
            // without extras caches nothing.
            JSONObject extra = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
            String type = extra.getString("type");
            String image = extra.getString("image");
            String url = extra.getString("url");
            String ext = extra.has("ext") ? extra.getString("ext") : null;
            if(EvStringUtil.isNotEmpty(type) && EvStringUtil.isNotEmpty(image) && EvStringUtil.isNotEmpty(url)) {
                EvLog.e(TAG, "~接收到活动通知:"+type);
                AppShareDataManager.getInstance().cacheString(type,"msg_type");
                AppShareDataManager.getInstance().cacheString(image,"msg_image");
                AppShareDataManager.getInstance().cacheString(url,"msg_url");
                if (EvStringUtil.isNotEmpty(ext)) {
                    AppShareDataManager.getInstance().cacheString(ext,"msg_ext");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
