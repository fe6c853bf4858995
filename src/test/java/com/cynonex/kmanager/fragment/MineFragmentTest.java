package com.cynonex.kmanager.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.AboutActivity;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.activity.OtherActivity;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.bean.AuthItemDao;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.business.OtherBusiness;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的: 承载在 OtherActivity（App 的 AppNavgationActivity, 可放 Fragment）里, 登录后点各菜单
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private OtherActivity host;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        host = Robolectric.buildActivity(OtherActivity.class).setup().get();
        mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.nav_container, mine).commitNow();
    }

    private void click(int id) {
        mine.getView(id).performClick();
    }

    /** 点最近弹出的对话框中文字为 text 的按钮 */
    private static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class LogoutListener {
        public final List<Integer> events = new ArrayList<>();

        public void onEvent(AppEvent event) {
            events.add(event.eventType);
        }
    }

    @Test
    public void menuOpensPagesAndExitLogsOut() {
        assertEquals(LoginBusiness.getUserSubRightsWithParentId("4").size(),
                ((LinearLayout) mine.getView(R.id.mine_llyt_dynamic_menu_contgainer)).getChildCount());

        click(R.id.mine_cell_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(R.id.mine_cell_threepresent);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host.getString(R.string.three_present), page.getStringExtra("title"));
        assertEquals(EvNetworkConfig.getThreePresentUrl(), page.getStringExtra("url"));


        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        click(R.id.mine_cell_userexit);
        clickDialogButton("确定");
        EventBus.getDefault().unregister(listener);
        assertFalse(LoginBusiness.isUserLogined());
        assertTrue(host.isFinishing());
        assertEquals(9999, (int) listener.events.get(0));
    }

    @Test
    public void clearCacheEmptiesCachesAndKeepsUserAndSettings() throws Exception {
        File cached = new File(host.getCacheDir(), "web/page.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        File kept = new File(host.getFilesDir(), "kept.txt");
        Files.write(kept.toPath(), new byte[]{1});
        String site = TestBackend.server.url();
        CookieManager.getInstance().setCookie(site, "sid=1");
        AuthItemDao auth = EvDBManager.getInstance().getDaoSession().getAuthItemDao();
        OtherBusiness.checkBridgeAuth("kmanager_h5", "h5_token", false, null);
        TestBackend.await(() -> auth.count() == 1);

        // 点错了: 什么都不清
        click(R.id.mine_cell_clearcache);
        clickDialogButton("我点错了");
        assertTrue(cached.exists());
        assertEquals("sid=1", CookieManager.getInstance().getCookie(site));
        assertEquals(1, auth.count());

        click(R.id.mine_cell_clearcache);
        clickDialogButton("确定");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertNull(CookieManager.getInstance().getCookie(site));
        assertEquals(0, auth.count());
        // 留下: 登录的用户、协议同意等设置、应用文件
        assertTrue(LoginBusiness.isUserLogined());
        assertTrue(AppShareDataManager.getInstance().hasAgreeProtocol());
        assertTrue(kept.exists());
    }
}
