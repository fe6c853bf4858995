package com.cynonex.kmanager.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.AppSplashActivity;
import com.cynonex.kmanager.activity.AppTabActivity;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 极光推送的广播: 点开通知在首页打开网页 (前台直接打开, 否则缓存后唤起启动页), 活动消息弹出活动窗口
 */
@RunWith(RobolectricTestRunner.class)
public class KPushBoradcastReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        AppTabActivity.isForeground = false;
        shadowOf(app).clearNextStartedActivities();
    }

    /** JPush 发来的广播 */
    private void push(String action, String extra) {
        new KPushBoradcastReceiver().onReceive(app, new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    private void openNotification(String type, String url) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\",\"url\":\"" + url + "\",\"ext\":\"e1\"}");
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertOpened(Intent intent, Class<?> activity) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    /** 首页 (如登录后或启动页之后打开) */
    private ActivityController<AppTabActivity> tabs() {
        ActivityController<AppTabActivity> tabs = Robolectric.buildActivity(AppTabActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        return tabs;
    }

    @Test
    public void notificationInBackgroundIsCachedAndOpenedByTabs() {
        openNotification("2", "http://h5.example/report?id=7");
        assertOpened(next(), AppSplashActivity.class);
        assertEquals("http://h5.example/report?id=7", AppShareDataManager.getInstance().getCacheString("push_url"));

        tabs();
        idleFor(1000);
        Intent web = next();
        assertOpened(web, EvTbsWebActivity.class);
        assertEquals("http://h5.example/report?id=7", web.getStringExtra("url"));
        assertEquals("e1", web.getStringExtra("ext"));
        assertEquals("", AppShareDataManager.getInstance().getCacheString("push_url"));
    }

    @Test
    public void notificationInForegroundOpensInTabs() {
        ActivityController<AppTabActivity> tabs = tabs();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, AppTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        openNotification("1", "http://h5.example/day?id=3");
        Intent toTabs = next();
        assertOpened(toTabs, AppTabActivity.class);
        assertTrue((toTabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        tabs.newIntent(toTabs);
        idleFor(1500);
        Intent web = next();
        assertOpened(web, EvTbsWebActivity.class);
        assertEquals("http://h5.example/day?id=3", web.getStringExtra("url"));
        assertEquals("e1", web.getStringExtra("ext"));
    }

    @Test
    public void activityMessageShowsPopupWhoseImageOpensUrl() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null);   // 没有扩展信息的消息: 忽略
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"banner\",\"image\":\"http://h5.example/a.png\",\"url\":\"http://h5.example/act\"}");
        tabs();
        idleFor(2000);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.iv_activity).performClick();
        Intent web = next();
        assertOpened(web, EvTbsWebActivity.class);
        assertEquals("http://h5.example/act", web.getStringExtra("url"));
        assertNull(web.getStringExtra("ext"));
    }

    /** 不在前台时: 类型 2 总是打开 url; 其它类型 url 为空时不打开 */
    @Test
    public void cachedNotificationOpensByType() {
        openNotification("1", "");
        tabs().pause();
        idleFor(1000);
        assertNull(next());

        openNotification("9", "http://h5.example/other");
        tabs().pause();
        idleFor(1000);
        assertEquals("http://h5.example/other", next().getStringExtra("url"));

        openNotification("2", "");
        tabs().pause();
        idleFor(1000);
        assertOpened(next(), EvTbsWebActivity.class);
    }

    @Test
    public void loggedOutOpensNothing() {
        LoginBusiness.clearLocalUser();
        openNotification("2", "http://h5.example/report?id=7");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"banner\",\"image\":\"http://h5.example/a.png\",\"url\":\"http://h5.example/act\"}");
        assertNull(next());
        assertEquals("", AppShareDataManager.getInstance().getCacheString("push_url"));
        assertEquals("", AppShareDataManager.getInstance().getCacheString("msg_type"));
    }
}
