package com.lanverix.commonlib.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.ui.res.style.EvStyleTableViewTypeGrouped;
import com.lanverix.commonlib.ui.view.EvTableView.EvTableViewCellStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.lanverix.commonlib.ui.view.EvTouch.drag;
import static com.lanverix.commonlib.ui.view.EvTouch.find;
import static com.lanverix.commonlib.ui.view.EvTouch.idle;
import static com.lanverix.commonlib.ui.view.EvTouch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvTableViewTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    // 每个分区的行标题
    private final List<List<String>> rows = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> first = new ArrayList<>();
        first.add("苹果");
        first.add("香蕉");
        List<String> second = new ArrayList<>();
        second.add("牛奶");
        rows.add(first);
        rows.add(second);
    }

    private <T extends EvTableView> T show(T table) {
        table.setDataSource(new EvTableView.EvTableViewDataSource() {
            @Override
            public View headerViewForSection(EvTableView tableView, int section) {
                return null;
            }

            @Override
            public View footerViewForSection(EvTableView tableView, int section) {
                return null;
            }

            @Override
            public int numberOfSection(EvTableView tableView) {
                return rows.size();
            }

            @Override
            public int numberOfRow(EvTableView tableView, int section) {
                return rows.get(section).size();
            }

            @Override
            public EvTableViewCell cellForRow(EvTableView tableView, int section, int row) {
                EvTableViewCell cell = tableView.dequeueReusableCellWithIdentifier(1);
                if (cell == null) {
                    cell = new EvTableViewCell(tableView.getContext(), 1);
                }
                cell.getCenterMainLabel().setText(rows.get(section).get(row));
                return cell;
            }
        });
        table.setOnSelectCellListener(new EvTableView.OnSelectCellListener() {
            @Override
            public void onSelectCell(EvTableView tableView, int section, int row, EvTableViewCellStatus status) {
                events.add("select " + new EvTableView.IndexPath(section, row));
                status.bSelected = true;
            }
        });
        table.setOnDeselectCellListener(new EvTableView.OnDeselectCellListener() {
            @Override
            public void onDeselectCell(EvTableView tableView, int section, int row, EvTableViewCellStatus status) {
                events.add("deselect " + new EvTableView.IndexPath(section, row));
                status.bSelected = false;
            }
        });
        activity.setContentView(table);
        idle(10);
        return table;
    }

    @Test
    public void tableWithTwoSectionsShowsItsCellsAndReportsTheClickedIndexPath() {
        EvTableView table = show(new EvTableView(activity, EvTableView.EvTableViewType.Plain));

        assertEquals("苹果", table.getCell(0, 0).getCenterMainLabel().getText().toString());
        assertEquals("香蕉", table.getCell(0, 1).getCenterMainLabel().getText().toString());
        assertEquals("牛奶", table.getCell(1, 0).getCenterMainLabel().getText().toString());
        assertTrue(table.getCell(1, 0).getHeight() >= table.getRowHeight());

        tap(table.getCell(1, 0));
        assertEquals("[select <IndexPath: 1, 0>]", events.toString());
        assertTrue(table.getCell(1, 0).isSelected());
        assertEquals(1, table.getSelectedCell().size());

        // 单选：选中另一行时取消前一行
        tap(table.getCell(0, 1));
        assertEquals("[select <IndexPath: 1, 0>, deselect <IndexPath: 1, 0>, select <IndexPath: 0, 1>]", events.toString());
        assertFalse(table.getCell(1, 0).isSelected());
        assertTrue(table.getCell(0, 1).isSelected());
        // 再点一次取消选中
        tap(table.getCell(0, 1));
        assertFalse(table.getCell(0, 1).isSelected());
        assertTrue(table.getSelectedCell().isEmpty());
    }

    /** 第一分区末行与第二分区首行之间的距离 */
    private static int sectionSpace(EvTableView table) {
        return ((View) table.getCell(1, 0).getParent()).getTop() - ((View) table.getCell(0, 1).getParent()).getBottom();
    }

    @Test
    public void groupedStyleSeparatesSectionsAndInsetsCells() {
        EvTableView plain = show(new EvTableView(activity, EvTableView.EvTableViewType.Plain));
        assertEquals(0, sectionSpace(plain));
        assertEquals(0, plain.getCell(0, 0).getCellMargin().left);

        EvTableView grouped = show(new EvTableView(activity));
        int gap = EvStyleTableViewTypeGrouped.defaultStyle().sectionGap();
        assertTrue(gap > 0);
        assertEquals(gap, sectionSpace(grouped));
        assertEquals(EvStyleTableViewTypeGrouped.defaultStyle().cellBackgroundMargin().left,
                grouped.getCell(0, 0).getCellMargin().left);
        assertNotNull(grouped.getCell(1, 0).getChildAt(0).getBackground());
    }

    /** 编辑模式下显示的按钮（删除、确认删除） */
    private static List<EvButton> editButtons(EvTableViewCell cell) {
        List<EvButton> buttons = find(cell, EvButton.class);
        buttons.remove(cell.getAccessoryView());
        buttons.remove(cell.getIconView());
        return buttons;
    }

    @Test
    public void deleteModeAsksForConfirmationBeforeDeleting() {
        final EvTableView table = show(new EvTableView(activity, EvTableView.EvTableViewType.Plain));
        table.setEditModeDeleteProtocol(new EvTableView.EditModeDeleteProtocol() {
            @Override
            public boolean canDeleteCell(EvTableView tableView, int section, int row) {
                return section == 0;
            }

            @Override
            public void onDeleteCell(EvTableView tableView, int section, int row) {
                events.add("delete " + new EvTableView.IndexPath(section, row));
                rows.get(section).remove(row);
                tableView.reloadData();
            }
        });
        table.setEditMode(EvTableView.EditMode.Delete);
        idle(10);
        assertEquals(EvTableViewCell.CellEditMode.Delete, table.getCell(0, 1).getCellEditMode());
        assertEquals(EvTableViewCell.CellEditMode.DeleteDisabled, table.getCell(1, 0).getCellEditMode());

        // 编辑模式下点击行不触发选中
        tap(table.getCell(0, 0));
        assertEquals("[]", events.toString());

        EvTableViewCell cell = table.getCell(0, 1);
        List<EvButton> buttons = editButtons(cell);
        assertEquals(1, buttons.size());
        tap(buttons.get(0));
        idle(500);
        buttons = editButtons(cell);
        assertEquals(2, buttons.size());
        assertEquals("删除", buttons.get(1).getText().toString());
        tap(buttons.get(1));
        idle(10);
        assertEquals("[delete <IndexPath: 0, 1>]", events.toString());
        assertEquals("苹果", table.getCell(0, 0).getCenterMainLabel().getText().toString());
        assertNull(table.getCell(0, 1));
        assertEquals("牛奶", table.getCell(1, 0).getCenterMainLabel().getText().toString());

        table.setEditMode(EvTableView.EditMode.None);
        idle(10);
        assertTrue(editButtons(table.getCell(0, 0)).isEmpty());
    }

    @Test
    public void pullingTheTopDownPastItsHeightAsksForAnUpdate() {
        EvDragUpdateTableView table = show(new EvDragUpdateTableView(activity));
        table.setOnDragViewTopActionListener(new EvDragUpdateTableView.OnDragViewActionListener() {
            @Override
            public void onDragViewDragMove(EvDragUpdateTableView view, float dragRatio) {
            }

            @Override
            public void onDragViewDragEnd(EvDragUpdateTableView view, float dragRatio) {
                events.add("end");
            }

            @Override
            public void onDragViewConfirmUpdate(EvDragUpdateTableView view) {
                events.add("update");
            }

            @Override
            public void onDragViewDragCancel(EvDragUpdateTableView view) {
                events.add("cancel");
            }
        });
        int h = table.getDragViewTop().getMeasuredHeight();
        assertTrue(h > 0);

        drag(table, 100, 10, 10 + h / 2);
        assertEquals("[end, cancel]", events.toString());
        assertEquals(EvDragUpdateTableView.DragStatus.Idle, table.getDragViewTopStatus());

        events.clear();
        drag(table, 100, 10, 10 + h * 2);
        assertEquals("[end, update]", events.toString());
        assertEquals(EvDragUpdateTableView.DragStatus.Loading, table.getDragViewTopStatus());
        assertEquals(EvDragUpdateTableView.DragView.DragViewStatus.Loading, table.getDragViewTop().getStatus());

        table.setDragViewTopStatus(EvDragUpdateTableView.DragStatus.LoadFinish);
        assertEquals(EvDragUpdateTableView.DragView.DragViewStatus.LoadFinish, table.getDragViewTop().getStatus());
    }

    @Test
    public void cancelledTouchKeepsTheLoadingHeaderAndNeedsNoDragView() {
        EvDragUpdateTableView table = show(new EvDragUpdateTableView(activity));
        table.setDragViewTopStatus(EvDragUpdateTableView.DragStatus.Loading);
        idle(10);
        View header = (View) table.getDragViewTop().getParent();
        int h = header.getHeight();
        assertTrue(h > 1);
        long t = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 10, 0));
        idle(10);
        assertEquals(h, header.getHeight());

        table.setDragViewBottom(null);
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 10, 0));
    }

    @Test
    public void shortTableReportsReachingBothEnds() {
        EvTableView table = show(new EvTableView(activity, EvTableView.EvTableViewType.Plain));
        assertTrue(table.isReachTopEnd());
        assertTrue(table.isReachBottomEnd());
    }

    @Test
    public void selectingAPartlyHiddenCellScrollsItIntoView() {
        for (int i = 0; i < 30; i++) {
            rows.get(1).add("行" + i);
        }
        EvTableView table = show(new EvTableView(activity, EvTableView.EvTableViewType.Plain));
        int row = 0;
        while (table.getCell(1, row + 1) != null) {
            row++;
        }
        assertTrue(((View) table.getCell(1, row).getParent()).getBottom() > table.getHeight());
        table.selectCell(1, row);
        idle(10);
        assertEquals(table.getHeight(), ((View) table.getCell(1, row).getParent()).getBottom());
    }

    /** 单独一行：宽 300、高 80，放在父视图的 top 处 */
    private EvTableViewCell layOut(EvTableViewCell cell, int top) {
        cell.cellWidthHint = 300;
        cell.cellHeightHint = 80;
        cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        cell.layout(0, top, 300, top + 80);
        return cell;
    }

    @Test
    public void expandViewsAreLaidOutInsideTheirCell() {
        EvTableViewCell cell = new EvTableViewCell(activity);
        View left = new View(activity);
        left.setMinimumHeight(20);
        cell.setExpandViewLeft(left);
        layOut(cell, 200);
        assertEquals(30, left.getTop());
    }

    @Test
    public void cellWithoutBackgroundDrawsWithHighlightOff() {
        EvTableViewCell cell = new EvTableViewCell(activity);
        cell.setHighlightable(false);
        layOut(cell, 0).draw(new Canvas(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)));
    }
}
