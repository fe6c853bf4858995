package com.cynonex.kmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.api.LoginResponse;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.base.EvTbsWebFragment;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.db.StoreDBHelper;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.service.PreLoadX5Service;
import com.lanverix.commonlib.ui.view.tab.EvTabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import host.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动流程：协议确认、引导页、登录、Tab 页面、再次启动、Token 失效与退出登录。
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private ActivityController<AppTabActivity> tabs;

    @Before
    public void setUp() throws Exception {
        // 单例跨测试保留：从未登录的状态开始
        AppShareDataManager.getInstance().mCurrentUser = null;
        AppShareDataManager.getInstance().mAccessToken = null;
        AppShareDataManager.getInstance().mCurrentStore = null;
        TestBackend.start();
    }

    @After
    public void tearDown() {
        if (tabs != null && !tabs.get().isDestroyed()) {
            tabs.pause().stop().destroy();
        }
    }

    @Test
    public void firstLaunchAsksConsentAndDecliningLeaves() {
        Activity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getContentView().getText().toString().contains("《用户协议》和《隐私政策》"));

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppShareDataManager.getInstance().hasAgreeProtocol());
    }

    @Test
    public void agreeingStartsTheLibrariesAndGuidesToLogin() {
        Robolectric.buildActivity(AppSplashActivity.class).setup();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppShareDataManager.getInstance().hasAgreeProtocol());
        assertEquals(PreLoadX5Service.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent guideIntent = nextStarted(GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();     // 不是最后一页：不离开
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(guide.isFinishing());

        pager.setCurrentItem(2);
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStarted(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginRefusesEmptyAndWrongThenOpensTheTabs() throws Exception {
        TestBackend.agreeProtocol();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.login_edt_name);
        EditText password = login.findViewById(R.id.login_edt_password);

        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());

        name.setText(BackendServer.USER_NAME);
        password.setText("wrong");
        login.findViewById(R.id.login_btn_login).performClick();
        TestBackend.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppShareDataManager.getInstance().mCurrentUser);

        password.setText(BackendServer.USER_PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        TestBackend.await(() -> login.isFinishing());
        nextStarted(AppTabActivity.class);
        AppShareDataManager data = AppShareDataManager.getInstance();
        assertEquals("10001", data.mCurrentUser.getId());
        assertEquals(1L, (long) data.mCurrentStore.getId());
        assertEquals("1", data.getCacheString("last_company_id"));
        assertEquals(2, new StoreDBHelper(EvDBManager.getInstance().getDaoSession().getStoreDao()).queryAll().size());
        assertTrue(data.mAccessToken.length() > 0);
    }

    @Test
    public void tabsLoadTheirPagesAndSwitchOnClick() throws Exception {
        TestBackend.agreeProtocol();
        TestBackend.login();
        tabs = Robolectric.buildActivity(AppTabActivity.class).setup();
        AppTabActivity activity = tabs.get();
        assertTrue(EvNetworkConfig.getAppHomeUrl().startsWith(TestBackend.server.url()));
        WebView home = webView(activity, 0);
        assertEquals(EvNetworkConfig.getAppHomeUrl(), home.getUrl());
        shadowOf(home).getWebViewClient().onPageFinished(home, home.getUrl());    // 首页加载完成，显示内容

        EvTabBar tabBar = activity.findViewById(R.id.tab_bar);
        ViewPager pager = activity.findViewById(R.id.tab_viewpager);
        tabBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(EvNetworkConfig.getAppOrderUrl(), webView(activity, 1).getUrl());

        tabBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(EvNetworkConfig.getAppMineUrl(), webView(activity, 2).getUrl());
    }

    @Test
    public void secondLaunchGoesToTheTabsWithTheSavedUserAndStore() throws Exception {
        TestBackend.agreeProtocol();
        TestBackend.login();
        AppShareDataManager.getInstance().cacheString("2", "last_company_id");   // 上次选择了二号店
        // 再次启动：内存中的数据没有了，Application 重新创建
        AppShareDataManager.getInstance().mCurrentUser = null;
        AppShareDataManager.getInstance().mAccessToken = null;
        AppShareDataManager.getInstance().mCurrentStore = null;
        ShadowDialog.reset();
        RuntimeEnvironment.getApplication().onCreate();
        TestBackend.start();

        Activity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("10001", AppShareDataManager.getInstance().mCurrentUser.getId());
        assertEquals("二号店", AppShareDataManager.getInstance().mCurrentStore.getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(GuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2);
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStarted(AppTabActivity.class);
    }

    @Test
    public void invalidTokenAsksToLoginAgain() throws Exception {
        TestBackend.agreeProtocol();
        TestBackend.login();
        tabs = Robolectric.buildActivity(AppTabActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestBackend.start();     // 新的后台不认识原来的 Token，答 1000
        LoginBusiness.updateUserInfo("10001", BackendServer.USER_NAME, new EvHttpResponseListener<LoginResponse>() {
            @Override
            public void onSuccessful(LoginResponse response) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onCompleted() {
            }
        });
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户授权信息已过期,请重新登录", dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(AppShareDataManager.getInstance().mCurrentUser);
        assertNull(AppShareDataManager.getInstance().mAccessToken);
        assertTrue(tabs.get().isFinishing());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void logoutEventClosesTheTabsAndOpensLogin() throws Exception {
        TestBackend.agreeProtocol();
        TestBackend.login();
        tabs = Robolectric.buildActivity(AppTabActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        AppEvent event = new AppEvent();
        event.eventType = AppEvent.EVENT_EXIT;
        EventBus.getDefault().post(event);
        assertTrue(tabs.get().isFinishing());
        nextStarted(LoginActivity.class);
    }

    private static Intent nextStarted(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 第 tab 个标签页的 X5 网页所包的系统 WebView */
    private static WebView webView(AppTabActivity activity, int tab) {
        EvTbsWebFragment fragment = (EvTbsWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":" + tab);
        return (WebView) fragment.getmWebView().getView();
    }
}
