package com.cynonex.kmanager.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.activity.FeedBackActivity;
import com.cynonex.kmanager.activity.OtherActivity;
import com.cynonex.kmanager.business.OtherBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 用户页: 承载在 OtherActivity（App 的 AppNavgationActivity, 可放 Fragment）里, 登录后打开
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private OtherActivity host;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        host = Robolectric.buildActivity(OtherActivity.class).setup().get();
    }

    private UserFragment open() {
        UserFragment user = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.nav_container, user).commitNow();
        return user;
    }

    /** 外部链接的行（最后一个子视图是分割线） */
    private static LinearLayout links(UserFragment user) {
        return user.getView(R.id.mine_container_dynamic);
    }

    @Test
    public void showsUserLinksAndOpensFeedback() throws Exception {
        UserFragment user = open();
        TestBackend.await(() -> links(user).getChildCount() == 3);
        assertEquals("demo", ((TextView) user.getView(R.id.tv_username)).getText().toString());
        assertEquals("13800000000", ((TextView) user.getView(R.id.tv_phone)).getText().toString());
        // 种子用户没有这些权限
        assertEquals(View.GONE, user.getView(R.id.cell_mime_account).getVisibility());
        assertEquals(View.GONE, user.getView(R.id.mine_container_two).getVisibility());

        View row = links(user).getChildAt(1);
        assertEquals("常见问题", ((TextView) row.findViewById(R.id.tv_menu_name)).getText().toString());
        row.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestBackend.server.url() + "manager_static/tutorial.html#/issue", page.getStringExtra("url"));

        user.getView(R.id.v_mine_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void externLinksAreCachedForTheNextOpening() throws Exception {
        UserFragment first = open();
        assertEquals(1, links(first).getChildCount());
        TestBackend.await(() -> OtherBusiness.getExternLinksList() != null && OtherBusiness.getExternLinksList().size() == 2);

        // 后台不可达时, 新打开的页面从缓存显示外部链接
        TestBackend.server.stop();
        UserFragment second = open();
        assertEquals(3, links(second).getChildCount());
    }
}
