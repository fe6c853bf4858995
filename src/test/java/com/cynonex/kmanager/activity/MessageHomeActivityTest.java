package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息中心首页: 日/周/月报与未读徽标, 其它类型的列表, 下拉刷新, 失败重试
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** 图标上的徽标, 没有时为 null (RelativeLayout 里徽标的容器接过图标的 id) */
    private static QBadgeView badge(View icon) {
        ViewGroup parent = (ViewGroup) (icon instanceof ViewGroup ? icon : icon.getParent());
        View last = parent.getChildAt(parent.getChildCount() - 1);
        return last instanceof QBadgeView && last.getVisibility() == View.VISIBLE ? (QBadgeView) last : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTypesOpensOneAndRefreshes() throws Exception {
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        TestBackend.await(() -> "您有新消息".equals(text(root, R.id.tv_desc_day)));
        assertEquals("日报", text(root, R.id.tv_title_day));
        assertEquals("月报", text(root, R.id.tv_title_month));
        assertNotNull(badge(home.findViewById(R.id.iv_day)));
        assertNotNull(badge(home.findViewById(R.id.iv_week)));

        // 其它类型: 系统通知, 分隔线, 活动消息; 各有未读
        LinearLayout list = home.findViewById(R.id.llyt_list_container);
        assertEquals(3, list.getChildCount());
        View notice = list.getChildAt(0);
        assertEquals("系统通知", text(notice, R.id.tv_title));
        assertEquals("05月20日 系统通知", text(notice, R.id.tv_desc));
        assertEquals("2024-05-20 09:00", text(notice, R.id.tv_time));
        assertNotNull(badge(notice.findViewById(R.id.iv_icon)));

        notice.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("type"));
        assertEquals("系统通知", next.getStringExtra("name"));

        // 打开的类型在服务端全部已读, 下拉刷新后不再有徽标
        TestBackend.pull(home.findViewById(R.id.refresh_container), 400);
        TestBackend.await(() -> badge(list.getChildAt(0).findViewById(R.id.iv_icon)) == null);
        assertNotNull(badge(list.getChildAt(2).findViewById(R.id.iv_icon)));
    }

    @Test
    public void failureShowsRetryWhichReloads() throws Exception {
        for (int type = 0; type <= 2; type++) {
            EvNetworkConfig.configEnvUrl(type, "http://127.0.0.1:1/");
        }
        MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        View retry = home.findViewById(R.id.empty_btn_retry);
        TestBackend.await(() -> retry.isShown());

        for (int type = 0; type <= 2; type++) {
            EvNetworkConfig.configEnvUrl(type, TestBackend.server.url());
        }
        retry.performClick();
        TestBackend.await(() -> "您有新消息".equals(text(root, R.id.tv_desc_day)) && !retry.isShown());
    }

    @Test
    public void emptyRefreshRemovesTheOldCells() throws Exception {
        ActivityController<MessageHomeActivity> controller = Robolectric.buildActivity(MessageHomeActivity.class).setup();
        LinearLayout list = controller.get().findViewById(R.id.llyt_list_container);
        TestBackend.await(() -> list.getChildCount() == 3);

        // 再回到页面时后台答复空列表
        HttpServer empty = TestBackend.answerAlways("{\"code\":0,\"data\":[]}");
        controller.pause().resume();
        TestBackend.await(() -> list.getChildCount() == 0);
        empty.stop(0);
    }
}
