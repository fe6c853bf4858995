package com.cynonex.kmanager.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.OtherMessageActivity;
import com.cynonex.kmanager.bean.MessageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 通知列表 (在 OtherMessageActivity 里): 分页, 侧滑菜单的已读与删除
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListFragmentTest {

    private NotificationListFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
    }

    private void open(String type) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("name", "系统通知");
        OtherMessageActivity page = Robolectric.buildActivity(OtherMessageActivity.class, intent).setup().get();
        fragment = (NotificationListFragment) page.getSupportFragmentManager().findFragmentById(R.id.message_fragment);
        list = page.findViewById(R.id.message_list);
        TestBackend.await(() -> list.getChildCount() > 0);
    }

    private Object field(String name) throws Exception {
        Field f = NotificationListFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(fragment);
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void pullUpLoadsPagesUntilNoMorePullDownStartsAgain() throws Exception {
        TestBackend.server.addMessages(4, 15);
        open("4");
        View frame = fragment.getView().findViewById(R.id.refresh_container);
        assertEquals(15, rows());
        assertFalse((Boolean) field("mNoMoreDataFlag"));

        list.scrollToPosition(14);
        TestBackend.pull(frame, -400);
        TestBackend.await(() -> rows() == 18);
        assertTrue((Boolean) field("mNoMoreDataFlag"));

        // 没有更多了: 上拉不再请求下一页
        list.scrollToPosition(17);
        TestBackend.pull(frame, -400);
        assertEquals(1, field("mCurrentPage"));

        list.scrollToPosition(0);
        TestBackend.pull(frame, 400);
        TestBackend.await(() -> rows() == 15);
        assertFalse((Boolean) field("mNoMoreDataFlag"));
        assertEquals(0, field("mCurrentPage"));
    }

    @Test
    public void menuReadAndDeleteKeepListAndServerInStep() throws Exception {
        open("4");
        list.getChildAt(0).findViewById(R.id.btn_menu_read).performClick();
        TestBackend.await(() -> list.getChildAt(0).findViewById(R.id.notification_iv_new).getVisibility() == View.INVISIBLE);
        assertTrue(TestBackend.messages(4).get(0).getCount() > 0);

        String deleted = TestBackend.messages(4).get(1).getId();
        list.getChildAt(1).findViewById(R.id.btn_menu_delete).performClick();
        TestBackend.await(() -> rows() == 2);
        TestBackend.await(() -> list.getChildCount() == 2);
        List<MessageItem> left = TestBackend.messages(4);
        assertEquals(2, left.size());
        for (int i = 0; i < left.size(); i++) {
            assertFalse(deleted.equals(left.get(i).getId()));
            TextView title = list.getChildAt(i).findViewById(R.id.notification_tv_title);
            assertEquals(left.get(i).getTitle(), title.getText().toString());
        }
    }
}
