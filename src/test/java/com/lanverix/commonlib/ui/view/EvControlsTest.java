package com.lanverix.commonlib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static com.lanverix.commonlib.ui.view.EvTouch.find;
import static com.lanverix.commonlib.ui.view.EvTouch.idle;
import static com.lanverix.commonlib.ui.view.EvTouch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvControlsTest {

    private Activity activity;
    private LinearLayout root;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    private <T extends View> T add(T view, int width, int height) {
        root.addView(view, new LinearLayout.LayoutParams(width, height));
        idle(10);
        return view;
    }

    @Test
    public void spinnerReportsTheItemChosenFromItsDropDown() {
        EvSpinner spinner = add(new EvSpinner(activity), 300, 60);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"全部", "已付款", "未付款"}));
        spinner.setOnItemSeletedListener(new EvSpinner.OnSpinnerItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
                events.add("selected " + position);
            }
        });
        TextView title = find(spinner, TextView.class).get(0);
        assertEquals("全部", title.getText().toString());

        tap(spinner);
        ListView list = find(latestWindow(), ListView.class).get(0);
        assertTrue(spinner.isSelected());
        assertEquals(300, list.getWidth());
        assertEquals(3, list.getChildCount());

        tap(list.getChildAt(2));
        assertEquals("[selected 2]", events.toString());
        assertEquals("未付款", title.getText().toString());
        assertFalse(list.isAttachedToWindow());
        assertFalse(spinner.isSelected());

        // 再次打开仍可选择
        tap(spinner);
        list = find(latestWindow(), ListView.class).get(0);
        tap(list.getChildAt(1));
        assertEquals("[selected 2, selected 1]", events.toString());
        spinner.setCurrentSelectedIndex(0);
        assertEquals("全部", title.getText().toString());
    }

    private View latestWindow() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void buttonClicksOnReleaseInsideAndTogglesWhenCheckable() {
        EvButton button = add(new EvButton(activity), 200, 100);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click " + ((EvButton) v).isChecked());
            }
        });
        tap(button);
        assertEquals("[click false]", events.toString());

        // 按下后移出按钮再抬起：不算点击
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(button.isPressed());
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 10, 0));
        assertFalse(button.isPressed());
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 10, 0));
        assertEquals(1, events.size());

        button.setCheckable(true);
        tap(button);
        assertTrue(button.isChecked());
        assertTrue(button.isPressed());
        tap(button);
        assertFalse(button.isChecked());
        assertEquals("[click false, click true, click false]", events.toString());
        button.setChecked(true);
        button.setCheckable(false);
        assertFalse(button.isChecked());

        // 只有一个图标时作为按钮图标绘制，按钮至少容得下图标
        ColorDrawable icon = new ColorDrawable(Color.RED);
        icon.setBounds(0, 0, 300, 40);
        button.setCompoundDrawables(icon, null, null, null);
        assertSame(icon, button.getIcon());
        assertNull(button.getCompoundDrawables()[0]);
        root.updateViewLayout(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        idle(10);
        assertTrue(button.getWidth() >= 300);
    }

    @Test
    public void buttonGroupReportsTheClickedIndexSoOneStaysSelected() {
        final EvButtonGroup group = new EvButtonGroup();
        for (String text : new String[]{"日", "周", "月"}) {
            EvButton b = add(new EvButton(activity), 200, 80);
            b.setText(text);
            b.setCheckable(true);
            group.addButton(b, text);
        }
        group.setOnButtonClickListener(new EvButtonGroup.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index, EvButtonGroup buttongroup) {
                events.add(index + ":" + buttongroup.getButtonData(index));
                for (int i = 0; i < buttongroup.getButtonCount(); i++) {
                    ((EvButton) buttongroup.getButton(i)).setChecked(i == index);
                }
            }
        });

        tap(group.getButton(1));
        tap(group.getButton(2));
        tap(group.getButton(2));
        assertEquals("[1:周, 2:月, 2:月]", events.toString());
        assertFalse(((EvButton) group.getButton(1)).isChecked());
        assertTrue(((EvButton) group.getButton(2)).isChecked());

        group.animateClick(0);
        assertTrue(((EvButton) group.getButton(0)).isChecked());
        EvButton removed = (EvButton) group.getButton(0);
        group.removeButton(0);
        tap(removed);
        assertEquals(4, events.size());
        assertEquals(1, group.findButton(group.getButton(1)));
    }

    @Test
    public void textViewHighlightsEachKeywordMatch() {
        EvTextView text = add(new EvTextView(activity), 300, 60);
        text.setText("Apple苹果apple", "APPLE", Color.RED);
        assertEquals("Apple苹果apple", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.RED, spans[1].getForegroundColor());
        assertEquals(7, spanned.getSpanStart(spans[1]));
        assertEquals("no match", EvTextView.makeHilightText("no match", "x", Color.RED));
    }

    @Test
    public void editTextKeepsItsInputTypeWhileDisabledAndHidesTheKeyboardOnEnter() {
        EvEditText edit = add(new EvEditText(activity), 300, 60);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setEnabled(false);
        assertEquals(InputType.TYPE_NULL, edit.getInputType());
        edit.setEnabled(true);
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        edit.requestFocus();
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void numberTextViewCountsUpAndEndsOnItsTarget() {
        EvAnimateNumberTextView money = add(new EvAnimateNumberTextView(activity, null), 300, 60);
        money.showNumberWithAnimation("12345.67", EvAnimateNumberTextView.RMBMONEY);
        assertEquals("¥0.00", money.getText().toString());
        idle(1000);
        assertEquals(12345.67f, money.getNumber(), 0.01f);
        assertEquals("¥12,345.67", money.getText().toString());

        EvAnimateNumberTextView count = add(new EvAnimateNumberTextView(activity, null), 300, 60);
        count.showNumberWithAnimation("25", null);
        assertEquals("0", count.getText().toString());
        idle(1000);
        assertEquals("25", count.getText().toString());
    }

    @Test
    public void progressBarFillsItsShareOfTheWidthOrHeight() {
        EvProgressBar bar = add(new EvProgressBar(activity), 200, 20);
        bar.setBackGroundResource(R.drawable.ev_style_progressview_bg);
        bar.setProgressResource(R.drawable.ev_style_progressview_fg);
        bar.setProgress(30);
        idle(10);
        ImageView fill = find(bar, ImageView.class).get(0);
        assertEquals(60, fill.getWidth());
        assertTrue(fill.getDrawable() instanceof ColorDrawable);
        bar.incrementProgressBy(500);
        idle(10);
        assertEquals(100, bar.getProgress());
        assertEquals(200, find(bar, ImageView.class).get(0).getWidth());

        EvProgressBar column = add(new EvProgressBar(activity), 20, 200);
        column.setAlignType(EvProgressBar.BOTTOM_TO_TOP);
        column.setMax(4);
        column.setProgress(1);
        idle(10);
        fill = find(column, ImageView.class).get(0);
        assertEquals(50, fill.getHeight());
        assertEquals(200, fill.getBottom());
    }

    @Test
    public void draggableListSwapsTheDraggedItemWithItsNeighbour() throws InterruptedException {
        EvDraggableListView list = new EvDraggableListView(activity);
        final EvListAdapter adapter = new EvListAdapter();
        for (String s : new String[]{"A", "B", "C"}) {
            TextView v = new TextView(activity);
            v.setText(s);
            v.setHeight(50);
            adapter.addView(v);
        }
        list.setAdapter(adapter);
        list.setDraggableListViewAdapter(new EvDraggableListView.IEvDraggableListViewAdapter() {
            @Override
            public boolean isDragEnabled(int index) {
                return index != 2;
            }

            @Override
            public boolean isSwapEnabled(int currIndex, int nextIndex) {
                return true;
            }

            @Override
            public void onStartDragging(int index) {
                events.add("start " + index);
            }

            @Override
            public void onStopDragging(int index) {
                events.add("stop " + index);
            }

            @Override
            public void onItemSwapped(int index1, int index2) {
                events.add("swap " + index1 + "," + index2);
            }
        });
        list.setOnFlingListener(new EvDraggableListView.IEvDraggableListOnFlingListener() {
            @Override
            public void onFlingLeft(int index) {
                events.add("fling left " + index);
            }

            @Override
            public void onFlingRight(int index) {
                events.add("fling right " + index);
            }
        });
        add(list, 300, 300);

        long t = longPress(list, 150, 25);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 60, 0));
        idle(10);
        assertEquals("[start 0, swap 0,1, stop 1]", events.toString());
        assertEquals("B", ((TextView) adapter.getView(0)).getText().toString());
        assertEquals("A", ((TextView) adapter.getView(1)).getText().toString());
        assertFalse(list.isDragging());

        // 横向甩出但未换位：报告甩动；不可拖动的项不开始拖动
        events.clear();
        t = longPress(list, 20, 75);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 75, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 75, 0));
        longPress(list, 150, 125);
        assertFalse(list.isDragging());
        assertEquals("[start 1, stop 1, fling right 1]", events.toString());
    }

    /** 按住不放直到开始拖动（长按后经后台任务才开始） */
    private long longPress(EvDraggableListView list, float x, float y) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        for (int i = 0; i < 50 && list.isDragging() && !events.contains("start " + list.pointToPosition((int) x, (int) y)); i++) {
            Thread.sleep(20);
            idle(0);
        }
        return SystemClock.uptimeMillis();
    }

    @Test
    public void rightToLeftProgressBarFillsFromTheRight() {
        EvProgressBar bar = add(new EvProgressBar(activity), 200, 20);
        bar.setAlignType(EvProgressBar.RIGHT_TO_LEFT);
        bar.setProgress(30);
        idle(10);
        ImageView fill = find(bar, ImageView.class).get(0);
        assertEquals(140, fill.getLeft());
        assertEquals(200, fill.getRight());
    }
}
