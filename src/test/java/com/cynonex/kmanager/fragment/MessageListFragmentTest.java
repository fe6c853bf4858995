package com.cynonex.kmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.activity.OtherMessageActivity;
import com.cynonex.kmanager.bean.MessageItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 报告消息列表: 每条消息前有它的日期标题; 打开、已读、删除、分页。
 * App 里没有页面放它, 这里像调用方那样把它放进消息列表页 (OtherMessageActivity) 的 message_fragment 位置。
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    private MessageListFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void open(String type) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("name", "报告");
        OtherMessageActivity page = Robolectric.buildActivity(OtherMessageActivity.class, intent).setup().get();
        fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString("type_id", type);
        args.putString("type_name", "报告");
        fragment.setArguments(args);
        fragment.setUserVisibleHint(true);
        page.getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.message_list);
        TestBackend.await(() -> list.getChildCount() > 1);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsWithDateHeadersOpensReadsAndDeletes() throws Exception {
        open("2");
        assertEquals(6, rows());
        assertEquals("2024-05-20 09:00", text(0, R.id.message_title));
        assertEquals("05月20日 周报", text(1, R.id.message_content_title));
        assertEquals("2024-05-19 09:00", text(2, R.id.message_title));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.message_content_new).getVisibility());

        // 点开: 服务端已读, 网页打开 url
        list.getChildAt(1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestBackend.messages(2).get(0).getUrl(), web.getStringExtra("url"));
        TestBackend.await(() -> list.getChildAt(1).findViewById(R.id.message_content_new).getVisibility() == View.INVISIBLE);
        assertTrue(TestBackend.messages(2).get(0).getCount() > 0);

        // 删除第二条: 它和它的日期标题一起去掉, 服务端也没有了
        list.getChildAt(3).findViewById(R.id.btn_menu_delete).performClick();
        TestBackend.await(() -> rows() == 4);
        TestBackend.await(() -> list.getChildCount() == 4);
        List<MessageItem> left = TestBackend.messages(2);
        assertEquals(2, left.size());
        for (int i = 0; i < left.size(); i++) {
            assertEquals(left.get(i).getDate(), text(2 * i, R.id.message_title));
            assertEquals(left.get(i).getTitle(), text(2 * i + 1, R.id.message_content_title));
        }
    }

    @Test
    public void headerRowsAndDayReportsOpenNoPage() throws Exception {
        open("1");
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        TestBackend.await(() -> list.getChildAt(1).findViewById(R.id.message_content_new).getVisibility() == View.INVISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TestBackend.messages(1).get(0).getCount() > 0);
    }

    @Test
    public void pullUpLoadsPagesUntilNoMore() throws Exception {
        TestBackend.server.addMessages(3, 15);
        open("3");
        View frame = fragment.getView().findViewById(R.id.refresh_container);
        assertEquals(30, rows());
        assertFalse(noMoreData());

        list.scrollToPosition(29);
        TestBackend.pull(frame, -400);
        TestBackend.await(() -> rows() == 36);
        assertTrue(noMoreData());
    }

    @Test
    public void messageWithUrlAndNoTypeOpensItsPage() throws Exception {
        // 后台答复一条有 url 没有 type 的消息
        HttpServer untyped = TestBackend.answerAlways("{\"code\":0,\"data\":[{\"id\":\"1\",\"title\":\"通知\","
                + "\"url\":\"http://127.0.0.1/n\",\"date\":\"2024-05-20 09:00\"}]}");
        open("4");
        list.getChildAt(1).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/n", web.getStringExtra("url"));
        untyped.stop(0);
    }

    private boolean noMoreData() throws Exception {
        Field f = MessageListFragment.class.getDeclaredField("mNoMoreDataFlag");
        f.setAccessible(true);
        return (Boolean) f.get(fragment);
    }
}
