/*
 * Sets up the app process when it starts. It registers activity lifecycle callbacks, initialises
 * the local database, picks the server environment from a cached choice and a host table for each
 * app type, sets the layout used for empty lists, caches a random start id, and starts the
 * third-party SDKs only once the protocol has been agreed. The lifecycle callbacks count started
 * activities to find out when the app moves between foreground and background. On each such move
 * they post an AppEvent on EventBus and update isRunInBackground.
 */
package com.cynonex.kmanager.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.BuglyVersionUpdateActivity;
import com.cynonex.kmanager.activity.AppTabActivity;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.ui.view.placeholder.EvEmptyPromptManager;
import com.lanverix.commonlib.util.EvActivityManager;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvToastUtil;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class LanveRixApplication extends EvBaseApplication {
    public final String TAG = getClass().getSimpleName();

    /**
     * Goes up on every activity start and down on every stop, so zero means no activity is
     * visible.
     */
    public int activityCount = 0; //程序在退到后台以后会执行activityStopped()而不是destroy()所以这里用一个计数器来统计activity的数量，来判断应用是否切换到了后台
    /**
     * leaveApp sets this and back2App clears it. It starts false, so the first activity start
     * posts no foreground event.
     */
    public boolean isRunInBackground = false; //标记应用当前是否在后台

    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;

            // Moving from activity A to activity B starts B before A stops, so the count goes 1,
            // 2, 1 and never hits zero. Only a start that follows a drop to zero posts the
            // foreground event.
            if (isRunInBackground) {
                back2App(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                leaveApp(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        EvLog.d("!!!!加密key为:ENCRYPTION_KEY_PLACEHOLDER");

        // 添加app上下跳转监听
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        initializeForLocalDB();

        //配置当前网络环境
        int serverType = EvNetworkConfig.EvServerTypeRelease;//默认为线上环境
        // A non-empty cached value is parsed as the server type. A value that is not a number
        // throws NumberFormatException during onCreate.
        String dev = AppShareDataManager.getInstance().getCacheString("change_dev_to_which");
        if (dev.length() > 0) {
            serverType = Integer.valueOf(dev);
        }

        // The app_type string resource picks which set of hosts to configure. Any value other than
        // 2 to 6 configures no URLs here, and a non-numeric value throws.
        int which_app = Integer.parseInt(getString(R.string.app_type)); //确定使用哪个App
        if (which_app == 2) {  //确定产品环境下的host
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeDev, "https://saas.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeTest, "https://saas.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeRelease, "https://saas.vendor.example/");
        } else if (which_app == 3) {
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeDev, "https://saas.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeTest, "https://saas.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeRelease, "https://erp.partner-a.example/");
        } else if (which_app == 4) {
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeDev, "https://app.partner-b.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeTest, "https://app.partner-b.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeRelease, "https://app.partner-b.example/");
        } else if (which_app == 5) {
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeDev, "https://ops.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeTest, "https://ops.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeRelease, "https://ops-live.vendor.example/");
        } else if (which_app == 6) {
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeDev, "https://site.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeTest, "https://site.vendor.example/");
            EvNetworkConfig.configEnvUrl(EvNetworkConfig.EvServerTypeRelease, "https://site.vendor.example/");
        }

        // Any cached type other than dev or test, including an unknown number, falls back to
        // release.
        if (serverType == EvNetworkConfig.EvServerTypeDev) {
            EvNetworkConfig.configServerType(EvNetworkConfig.EvServerTypeDev);
        } else if (serverType == EvNetworkConfig.EvServerTypeTest) {
            EvNetworkConfig.configServerType(EvNetworkConfig.EvServerTypeTest);
        } else {
            EvNetworkConfig.configServerType(EvNetworkConfig.EvServerTypeRelease);
        }

        //空数据占位布局
        EvEmptyPromptManager.BASE_EMPTY_LAYOUT_ID = R.layout.layout_common_empty;

        // Each process start caches a new random UUID under the start_random label.
        String startId_r = UUID.randomUUID().toString();
        AppShareDataManager.getInstance().cacheString(startId_r, "start_random");

        // If the protocol has not been agreed, none of the SDKs set up in initializeThirdLib are
        // started here.
        if (AppShareDataManager.getInstance().hasAgreeProtocol()) {
            initializeThirdLib();
        }
    }

    /**
     * Starts the SDKs in this order: Bugly, analytics, recovery of the logged-in user, the HTTP
     * version, JPush, then MobSDK.
     */
    @Override
    public void initializeThirdLib() {
        super.initializeThirdLib();

        initializeForBugly();

        //分析统计
        EvAnalysisUtil.initializeForAnalysis(this, false);

        //内存恢复已经登录用户
        LoginBusiness.recoverLoginedUser();

        //设置Http协议版本号
        EvHttpMamager.getInstance();
        // appVersion is a static field, so every request made after this point uses "22".
        EvHttpMamager.appVersion = "22";

        //极光推送
        JPushInterface.setDebugMode(false);   //关闭调试日志
        JPushInterface.init(this);            // 初始化JPush
        // Turns off JPush's own crash handler right after JPush starts.
        JPushInterface.stopCrashHandler(this);

        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The JPUSH_APPKEY value is read from the manifest meta-data only so it can be logged.
            String jpush_appkey = appInfo.metaData.getString("JPUSH_APPKEY");
            EvLog.e(TAG, "jpush_appkey = " + jpush_appkey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only logs the result: an empty registration id records that registration failed, and
        // nothing is retried here.
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        if (!rid.isEmpty()) {
            EvLog.w(TAG, "极光注册成功:" + rid);
        } else {
            EvLog.w(TAG, "极光注册失败，需要重新注册");
        }

        //初始化MobSDK
        MobSDK.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void initializeForLocalDB() {
        EvDBManager.getInstance().initContext(this);
    }

    private void initializeForBugly() {
        String buglyAPPID;
        // App type 6 uses a separate Bugly app id; every other type shares the other one.
        if (Integer.parseInt(getString(R.string.app_type)) == 6) {
            buglyAPPID = "BUGLY_APP_ID_PLACEHOLDER_A";
        } else {
            buglyAPPID = "BUGLY_APP_ID_PLACEHOLDER_B";
        }

        // The first upgrade check waits 3 × 1000 = 3000 ms, and later checks come 5000 ms apart.
        Beta.initDelay = 1000 * 3; //延时3秒检查升级
        Beta.upgradeCheckPeriod = 1000 * 5; //升级检查间隔
        // Upgrade prompts are allowed only while AppTabActivity is showing.
        Beta.canShowUpgradeActs.add(AppTabActivity.class); //允许显示升级提示的界面
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                // A non-null strategy means an upgrade is offered, so the update screen opens.
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity. A null strategy only shows a
                // "no update" toast.
                if (strategy != null) {
                    EvLog.e(TAG, "版本更新提示");

                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BuglyVersionUpdateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    EvToastUtil.showLong(getApplicationContext(), "没有更新");
                }
            }
        };
        Bugly.init(getApplicationContext(), buglyAPPID, false);
        EvLog.e(TAG, "bugly_appkey = " + buglyAPPID);
    }

    /**
     * Posts the foreground event first and then clears the flag, so later starts do not post it
     * again until the app leaves once more.
     */
    private void back2App(Activity activity) {
        EvLog.e(TAG, "应用即将进入【前台】");

        AppEvent appEvent = new AppEvent();
        appEvent.eventType = AppEvent.EVENT_APP_ENTER_FOREGROUND;
        EventBus.getDefault().post(appEvent);

        isRunInBackground = false;
    }

    /**
     * Runs when the started-activity count reaches zero. It posts the background event and sets
     * the flag that the next activity start checks.
     */
    private void leaveApp(Activity activity) {
        EvLog.e(TAG, "应用即将进入【后台】");

        AppEvent appEvent = new AppEvent();
        appEvent.eventType = AppEvent.EVENT_APP_ENTER_BACKGROUND;
        EventBus.getDefault().post(appEvent);

        isRunInBackground = true;
    }

    /**
     * Static, so it can be called without the Application instance. EvActivityManager finishes
     * every activity it tracks and closes the app.
     */
    public static void exitApp() {
        EvActivityManager.getInstance().finishAllActivityAndClose();
    }
}
