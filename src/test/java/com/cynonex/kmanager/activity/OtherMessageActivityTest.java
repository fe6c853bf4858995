package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.bean.MessageItem;
import com.cynonex.kmanager.fragment.NotificationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 其它类型的消息列表: 打开消息, 导航栏菜单的全部已读与清空
 */
@RunWith(RobolectricTestRunner.class)
public class OtherMessageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 编辑 → 菜单按钮 → 对话框确认 */
    private static void menu(OtherMessageActivity page, int button) {
        findText(page.getWindow().getDecorView(), "编辑").performClick();
        page.findViewById(button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void opensReadsAllAndClears() throws Exception {
        // 如消息首页那样打开一个类型
        Intent intent = new Intent().putExtra("type", "5").putExtra("name", "活动消息");
        OtherMessageActivity page = Robolectric.buildActivity(OtherMessageActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.message_list);
        TestBackend.await(() -> list.getChildCount() == 3);
        View newest = list.getChildAt(0);
        assertEquals("05月20日 活动消息", text(newest, R.id.notification_tv_title));
        assertEquals("2024-05-20 09:00", text(newest, R.id.notification_tv_time));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.notification_iv_new).getVisibility());

        // 点开: 服务端标为已读, 网页打开消息的 url
        newest.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestBackend.messages(5).get(0).getUrl(), web.getStringExtra("url"));
        assertEquals("05月20日 活动消息", web.getStringExtra("title"));
        TestBackend.await(() -> list.getChildAt(0).findViewById(R.id.notification_iv_new).getVisibility() == View.INVISIBLE);
        assertTrue(TestBackend.messages(5).get(0).getCount() > 0);

        // 全部已读
        TestBackend.server.addMessages(5, 1);
        TestBackend.pull(page.findViewById(R.id.refresh_container), 400);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        menu(page, R.id.message_btn_read);
        TestBackend.await(() -> list.getChildAt(0).findViewById(R.id.notification_iv_new).getVisibility() == View.INVISIBLE);
        for (MessageItem item : TestBackend.messages(5)) {
            assertTrue(item.getCount() > 0);
        }
        assertEquals(View.GONE, page.findViewById(R.id.message_menu_container).getVisibility());

        // 清空
        menu(page, R.id.message_btn_clear);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(TestBackend.messages(5).isEmpty());
    }

    @Test
    public void rotationKeepsOneList() throws Exception {
        Intent intent = new Intent().putExtra("type", "5").putExtra("name", "活动消息");
        OtherMessageActivity page = Robolectric.buildActivity(OtherMessageActivity.class, intent).setup().recreate().get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationListFragment).count());
    }
}
