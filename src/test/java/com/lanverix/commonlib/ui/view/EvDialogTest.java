package com.lanverix.commonlib.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.res.style.EvStyleMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lanverix.commonlib.ui.view.EvTouch.find;
import static com.lanverix.commonlib.ui.view.EvTouch.idle;
import static com.lanverix.commonlib.ui.view.EvTouch.tap;
import static com.lanverix.commonlib.ui.view.EvTouch.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvDialogTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(activity);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    private void listen(EvDialog dialog) {
        dialog.setOnShowListener(new EvDialog.OnShowListener() {
            @Override
            public void onShow(EvDialog d) {
                events.add("show");
            }
        });
        dialog.setOnHideListener(new EvDialog.OnHideListener() {
            @Override
            public void onHide(EvDialog d) {
                events.add("hide " + d.getDialogResult());
            }
        });
    }

    @Test
    public void dialogButtonsCallBackAndDismissIt() {
        final EvDialog dialog = new EvDialog(activity);
        listen(dialog);
        LinearLayout content = new LinearLayout(activity);
        content.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("ok");
                dialog.setDialogResult("ok");
                dialog.hide();
            }
        }));
        content.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        }));
        dialog.setContentView(content);

        dialog.show();
        idle(500);
        assertTrue(dialog.isShow());
        assertTrue(dialog._getRootView().isAttachedToWindow());
        assertNotNull(dialog.getDialogBackgroundDrawable());
        assertTrue(content.getWidth() > 0);

        tap(content.getChildAt(0));
        idle(500);
        assertEquals("[show, ok, hide ok]", events.toString());
        assertFalse(dialog.isShow());
        assertFalse(dialog._getRootView().isAttachedToWindow());

        dialog.show();
        idle(500);
        tap(content.getChildAt(1));
        idle(500);
        assertEquals("[show, ok, hide ok, show, hide null]", events.toString());
    }

    @Test
    public void backKeyAndTouchOutsideHideTheDialogWhenAllowed() {
        EvDialog dialog = new EvDialog(activity);
        listen(dialog);
        TextView text = new TextView(activity);
        text.setText("提示");
        dialog.setContentView(text);
        dialog.show();
        idle(500);
        pressBack(dialog);
        idle(500);
        assertEquals("[show, hide null]", events.toString());

        dialog.setAutoHideWhenClickBack(false);
        dialog.setOnBackClickListener(new EvDialog.OnBackClickListener() {
            @Override
            public boolean onBackClick(EvDialog d) {
                events.add("back");
                return true;
            }
        });
        dialog.show();
        idle(500);
        pressBack(dialog);
        idle(500);
        assertTrue(dialog.isShow());

        // 点在对话框外：默认不关闭，打开后关闭
        tapAt(dialog._getRootView(), 1, 1);
        assertTrue(dialog.isShow());
        dialog.setHideWhenTouchOutside(true);
        tapAt(dialog._getRootView(), 1, 1);
        idle(500);
        assertFalse(dialog.isShow());
        assertEquals("[show, hide null, show, back, hide null]", events.toString());
    }

    private static void pressBack(EvDialog dialog) {
        View root = dialog._getRootView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuReportsTheChosenItemAndHides() {
        EvMenu menu = new EvMenu(activity);
        listen(menu);
        menu.addItem("拍照");
        menu.addItem("从相册选择");
        menu.addItem("取消");
        menu.setOnMenuItemClickListener(new EvMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(int position, EvMenu m) {
                events.add("item " + position);
            }
        });
        menu.setItemEnabled(0, false);
        menu.show();
        idle(500);
        List<Button> items = find(menu._getRootView(), Button.class);
        assertEquals(3, items.size());
        assertEquals("从相册选择", items.get(1).getText().toString());
        View row = (View) items.get(1).getParent();
        assertNotNull(row.getBackground());
        // 菜单贴在窗口底部
        assertEquals(menu._getRootView().getHeight(), ((View) menu.getContentView().getParent()).getBottom());

        tap(items.get(0));
        assertTrue(menu.isShow());
        tap(items.get(1));
        idle(500);
        assertEquals("[show, item 1, hide null]", events.toString());
        assertFalse(menu.isShow());

        menu.setItemNumPerRow(2);
        menu.show();
        idle(500);
        items = find(menu._getRootView(), Button.class);
        assertSame(items.get(0).getParent().getParent(), items.get(1).getParent().getParent());
        assertTrue(items.get(1).getParent().getParent() != items.get(2).getParent().getParent());
        assertEquals(EvStyleMenu.defaultStyle().itemBackgroundImage(), menu.getItemBackgroundImage());
    }

    @Test
    public void floatingViewShowsAtItsAlignAndHidesOnTouchOutside() {
        EvFloatingView floating = new EvFloatingView(activity);
        floating.setOnHideListener(new EvFloatingView.OnHideListener() {
            @Override
            public void onHide(EvFloatingView view) {
                events.add("hide");
            }
        });
        floating.setContentView(new TextView(activity));
        floating.setAlign(EvAlign.BottomInner);
        floating.setMargin(new EvMargin(0, 0, 0, 30));
        floating.setAlign(EvAlign.Bottom);
        floating.show();
        idle(500);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floating._getRootView().getLayoutParams();
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(30, lp.y);

        long t = SystemClock.uptimeMillis();
        floating._getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle(500);
        assertFalse(floating.isShow());
        assertFalse(floating._getRootView().isAttachedToWindow());
        assertEquals("[hide]", events.toString());
    }

    @Test
    public void hintViewPointsAtItsReferenceAndHidesOnTouchOutside() {
        FrameLayout root = new FrameLayout(activity);
        Button ref = new Button(activity);
        root.addView(ref, new FrameLayout.LayoutParams(200, 100));
        ((FrameLayout.LayoutParams) ref.getLayoutParams()).setMargins(50, 300, 0, 0);
        activity.setContentView(root);
        idle(10);

        EvHintView hint = new EvHintView(activity);
        hint.setRefView(ref);
        TextView text = new TextView(activity);
        text.setText("点这里开始");
        hint.setHintView(text);
        hint.setHintAlign(EvAlign.Bottom);
        hint.show();
        idle(500);
        int[] refPos = new int[2];
        ref.getLocationOnScreen(refPos);
        int[] hintPos = new int[2];
        text.getLocationOnScreen(hintPos);
        assertEquals(refPos[1] + ref.getHeight(), hintPos[1]);

        // 参照控件处没有遮罩，点在遮罩上才关闭
        tapAt(text.getRootView(), refPos[0] + 100, refPos[1] + 50);
        assertTrue(hint.isShow());
        tapAt(text.getRootView(), 5, 5);
        idle(1000);
        assertFalse(hint.isShow());
    }

    @Test
    public void progressHudShowsItsMessageAndTurnsItsSpinner() {
        EvProgressHUD hud = EvProgressHUD.show(activity, "正在加载", true, true, null);
        hud.show();
        idle(10);
        assertSame(hud, ShadowDialog.getLatestDialog());
        TextView message = (TextView) hud.findViewById(R.id.message);
        assertEquals("正在加载", message.getText().toString());
        hud.setMessage("请稍候");
        assertEquals("请稍候", message.getText().toString());
        hud.onWindowFocusChanged(true);
        assertTrue(((AnimationDrawable) hud.findViewById(R.id.spinnerImageView).getBackground()).isRunning());
        hud.dismiss();

        EvProgressHUD quiet = EvProgressHUD.showTranslucentHUD(activity, "");
        quiet.show();
        assertEquals(View.GONE, quiet.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void listDialogShowsItsViewsAndClosesOnChoice() {
        EvListDialog dialog = new EvListDialog(activity);
        for (String s : new String[]{"北京", "上海"}) {
            TextView v = new TextView(activity);
            v.setText(s);
            dialog.addView(v);
        }
        dialog.show();
        idle(10);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ListView list = find(shown.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(2, list.getChildCount());
        assertEquals("上海", ((TextView) list.getChildAt(1)).getText().toString());

        tap(list.getChildAt(1));
        assertEquals(View.GONE, shown.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void hintViewKeptByNobodyStillClosesOnTouch() {
        EvHintView hint = new EvHintView(activity);
        hint.setHintView(new TextView(activity));
        hint.show();
        idle(500);
        View window = hint.getHintView().getRootView();
        hint = null;
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        window.requestLayout();
        idle(10);
        tapAt(window, 5, 5);
        idle(1000);
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void listDialogShowsAViewAddedWhileOpen() {
        EvListDialog dialog = new EvListDialog(activity);
        dialog.show();
        idle(10);
        TextView v = new TextView(activity);
        v.setText("广州");
        dialog.addView(v);
        idle(10);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(1, list.getChildCount());
    }
}
