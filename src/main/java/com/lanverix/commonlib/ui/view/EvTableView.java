/*
 * Shows sectioned rows from a data source as one flat, scrolling list by wrapping a private
 * ListView inside a FrameLayout. The adapter flattens sections into indexMap, a
 * position-to-IndexPath list. Each visible section adds its gap views, header, visible rows and
 * footer, and the list also gets a table header or footer if set and a one-pixel marker view at
 * each end. Per-section and per-row status objects are kept in _tableViewData, and the selection
 * list is rebuilt from them. reloadData and reloadStatus only set flags and notify the list; the
 * rebuild itself runs lazily inside getCount when the ListView asks for its size. Row views are
 * wrapped in _CellContainer; when a container is recycled, its cell goes into a per-reuseId cache
 * that cellForRow can draw on through dequeueReusableCellWithIdentifier.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.res.style.EvStyleTableView;
import com.lanverix.commonlib.ui.res.style.EvStyleTableViewTypeGrouped;
import com.lanverix.commonlib.ui.res.style.EvStyleTableViewTypePlain;
import com.lanverix.commonlib.util.EvLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * TableView 模拟iOS的TableView，数据通过实现EvTableViewDataSource的各接口提供;
 * 可以通过 setupWithStyle 或者 setupWithType 两个方法配置风格；
 * 设置数据源时会自动调用 reloadData()。
 * @see EvTableViewDataSource
 */
public class EvTableView extends FrameLayout {
	
	// table view type
	public enum EvTableViewType {
		/**
		 * setupWithType maps each value to the default style of the matching style class.
		 */
		Plain, Grouped,
	}	
	
	// edit mode
	public enum EditMode {
		/**
		 * In Delete mode, updateCell gives each cell either Delete or DeleteDisabled, depending on
		 * EditModeDeleteProtocol.canDeleteCell.
		 */
		None, Delete,
	}
	
	// section status
	public static class EvTableViewSectionStatus {
		/**
		 * When false, doUpdateStatus skips the whole section, so its gaps, header, rows and footer
		 * all leave indexMap; this takes effect only on the next reloadStatus or reloadData.
		 */
		public boolean bVisible = true;		// 0x1 Visible, 0x0 Gone
		/**
		 * Not read by this class; it lives as long as the status object, which is recreated on
		 * every reloadData.
		 */
		public Object extraData = null;
	}
	
	// cell status
	public static class EvTableViewCellStatus {
		/**
		 * A hidden row is left out of indexMap, but the other rows keep their data-source row
		 * numbers.
		 */
		public boolean bVisible = true;			// 0x1 Visible, 0x0 Gone
		/**
		 * doUpdateStatus rebuilds the selected-cell list from this flag on every status update.
		 */
		public boolean bSelected = false;		// 0x1 Selected, 0x0 Deselected
		/**
		 * onUpdateCellStatus applies these four flags to the cell's expand views, skipping any
		 * that are null.
		 */
		public boolean bShowExpandViewLeft = false;		// 0x1 Show, 0x0 Hide
		public boolean bShowExpandViewTop = false;		// 0x1 Show, 0x0 Hide
		public boolean bShowExpandViewRight = false;	// 0x1 Show, 0x0 Hide
		public boolean bShowExpandViewBottom = false;	// 0x1 Show, 0x0 Hide
		public Object extraData = null;
	}

	// index path
	public static class IndexPath {
		/**
		 * A data-source section index, or SECTION_TABLEVIEW for table-level entries.
		 */
		public int section = 0;
		/**
		 * A data-source row index, or one of the negative ROW_ constants for non-cell entries such
		 * as headers, footers and gaps.
		 */
		public int row = 0;
		public IndexPath() { }
		public IndexPath(int section, int row) {
			this.section = section;
			this.row = row;
		}
		/**
		 * For example, section 1, row 3 prints as "<IndexPath: 1, 3>".
		 */
		public String toString() {
			return String.format("<IndexPath: %d, %d>", section, row);
		}
	}
	
	// select cell listener
	public interface OnSelectCellListener {
		/**
		 * When this listener is set, selectCell does not set bSelected itself: the listener must
		 * set statusToSelect.bSelected to true, or the cell is neither recorded as selected nor
		 * drawn as selected.
		 */
		void onSelectCell(EvTableView tableView, int section, int row, EvTableViewCellStatus statusToSelect);
	}
	
	// deselect cell listener
	public interface OnDeselectCellListener {
		/**
		 * Likewise, deselectCell removes the cell from the selection only if this listener leaves
		 * statusToDeselect.bSelected false.
		 */
		void onDeselectCell(EvTableView tableView, int section, int row, EvTableViewCellStatus statusToDeselect);
	}
	
	// edit mode delete cell protocol
	public interface EditModeDeleteProtocol {
		/**
		 * Asked in updateCell for each bound cell while the table is in Delete mode; false shows
		 * that cell as DeleteDisabled.
		 */
		boolean canDeleteCell(EvTableView tableView, int section, int row);
		/**
		 * Called when a cell confirms deletion; this class removes nothing itself, so rows change
		 * only through removeRow, reloadStatus or reloadData.
		 */
		void onDeleteCell(EvTableView tableView, int section, int row);
	}
	
	// visible item changed listener
	public interface OnVisibleItemChangedListener {
		/**
		 * Fired on every onScroll of the inner list, after the visible-item list has been
		 * recomputed.
		 */
		void onVisibleItemChanged(EvTableView tableView);
	}
	
	// scroll state changed listener
	public interface OnScrollStateChangedListener {
		/**
		 * scrollState is passed through unchanged from AbsListView.OnScrollListener.
		 */
		void onScrollStateChanged(EvTableView tableView, int scrollState);
	}
	
	// on prepare cell for reuse
	public interface OnPrepareCellForReuseListener {
		/**
		 * Fired when a cell's container goes to the list's scrap heap, just before
		 * cell.prepareForReuse().
		 */
		void onPrepareCellForReuse(EvTableView tableView, EvTableViewCell cell);
	}
	
	// cell data source
	public interface EvTableViewDataSource {
		/**
		 * Returning null means the section has no header entry; besides reloads, _isEmptyData also
		 * calls this to decide whether the table is empty.
		 */
		View headerViewForSection(EvTableView tableView, int section);
		View footerViewForSection(EvTableView tableView, int section);
		/**
		 * Read on every reloadData and by _isEmptyData; zero or less means no sections.
		 */
		int numberOfSection(EvTableView tableView);
		int numberOfRow(EvTableView tableView, int section);
		/**
		 * Called from getView each time a visible row is bound, and may return a cell taken from
		 * dequeueReusableCellWithIdentifier; returning null is logged through EvLog.
		 */
		EvTableViewCell cellForRow(EvTableView tableView, int section, int row);
	}
	
	// value used for row
	public final static int SECTION_TABLEVIEW = -1;
	/**
	 * The private row markers sit far below the public ones (-1 to -4), so no two entry kinds can
	 * collide in indexMap.
	 */
	private final static int ROW_TABLE_TOPEND_VIEW = -0x10000;
	private final static int ROW_TABLE_BOTTOMEND_VIEW = -0x40000;
	private final static int ROW_GAPVIEWTOP = -0x20000;
	private final static int ROW_GAPVIEWBOTTOM = -0x30000;
	/**
	 * Combined with a real section index, marks that section's header entry.
	 */
	public final static int ROW_HEADERVIEW = -2;
	public final static int ROW_FOOTERVIEW = -3;
	/**
	 * Combined with SECTION_TABLEVIEW, marks the table header entry; it is the same value as
	 * SECTION_TABLEVIEW but applies to the row field.
	 */
	public final static int ROW_TABLE_HEADERVIEW = -1;
	public final static int ROW_TABLE_FOOTERVIEW = -4;
	
	// data source
	private EvTableViewDataSource _dataSource = null;
	
	// listeners
	private OnSelectCellListener _listenerOnSelectCell = null;
	private OnDeselectCellListener _listenerOnDeselectCell = null;
	private EditModeDeleteProtocol _editModeDeleteProtocol = null;
	private OnTouchListener _listenerOnTouchTable = null;		// table touch listener
	// visible item listener
	private OnVisibleItemChangedListener _listenerOnVisibleItemChanged = null;
	private OnScrollStateChangedListener _listenerOnScrollStateChanged = null;
	private OnPrepareCellForReuseListener _listenerOnPrepareCellForReuse = null;
	/**
	 * Filled by _updateVisibleItem with the on-screen cells, section headers and footers, and the
	 * table header and footer, in list order.
	 */
	private final List<IndexPath> _visibleItem = new ArrayList<IndexPath>();
	
	// empty view
	private View _emptyView = null;
	/**
	 * When both are set, force-show wins over force-hide in _checkUpdateEmptyView.
	 */
	private boolean _forceShowEmptyView = false;	// show emptyview
	private boolean _forceHideEmptyView = false;	// hide emptyview

	// table header and footer view
	private View _tableHeaderView = null;
	private View _tableFooterView = null;
	
	// others
	private int _rowHeight = 0;
	/**
	 * Read only by reloadSectionData, so a new value affects only sections built after it.
	 */
	private int _sectionGap = 0;
	private EditMode _editMode = EditMode.None;
	/**
	 * Kept in step with the bSelected flags, and replaced from them on every doUpdateStatus.
	 */
	private final List<IndexPath> _selectedCell = new ArrayList<IndexPath>();
	private boolean _allowUserInteraction = true;
	private boolean _allowMultiSelect = false;
	/**
	 * Provides the row height, section gap, cell background images, cell margin and edit-mode
	 * delete images.
	 */
	private EvStyleTableView _tableViewStyle = null;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////   Basic Interfaces  /////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public EvTableView(Context context) {
		super(context);
		// init must run first: it creates the list and adapter that every later call uses,
		// including setEmptyView inside init itself.
		init(context);
		// default type grouped
		setupWithType(EvTableViewType.Grouped);
	}
	
	public EvTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// default type grouped
		setupWithType(EvTableViewType.Grouped);
	}
	
	public EvTableView(Context context, EvStyleTableView style) {
		super(context);
		init(context);
		setupWithStyle(style);
	}
	
	public EvTableView(Context context, EvTableViewType type) {
		super(context);
		init(context);
		setupWithType(type);
	}
	
	/* set/get data source, setting it reloads data */
	public void setDataSource(EvTableViewDataSource dataSource) {
		_dataSource = dataSource;
		// Setting a data source always triggers a full, deferred reload, even if it is the same
		// object.
		reloadData();
	}
	public EvTableViewDataSource getDataSource() { return _dataSource; }
	
	/* set/get select cell listener */
	public void setOnSelectCellListener(OnSelectCellListener l) {
		_listenerOnSelectCell = l;
	}
	public OnSelectCellListener getOnSelectCellListener() { return _listenerOnSelectCell; }
	
	/* set/get deselect cell listener */
	public void setOnDeselectCellListener(OnDeselectCellListener l) {
		_listenerOnDeselectCell = l;
	}
	public OnDeselectCellListener getOnDeselectCellListener() { return _listenerOnDeselectCell; }
	
	/* set/get edit mode delete protocol */
	public void setEditModeDeleteProtocol(EditModeDeleteProtocol p) { _editModeDeleteProtocol = p; }
	public EditModeDeleteProtocol getEditModeDeleteProtocol() { return _editModeDeleteProtocol; }

	/* set/get table touch event */
	public void setOnTouchTableListener(OnTouchListener l) { _listenerOnTouchTable = l; }
	public OnTouchListener getOnTouchTableListener() { return _listenerOnTouchTable; }
	
	/* set/get visible item changed */
	public void setOnVisibleItemChangedListener(OnVisibleItemChangedListener l) {
		_listenerOnVisibleItemChanged = l;
	}
	public OnVisibleItemChangedListener getOnVisibleItemChangedListener() {
		return _listenerOnVisibleItemChanged;
	}
	
	/* notify visible item changed, check if reach top/bottom end */
	protected void onVisibleItemChanged() {
		// Subclasses that override this method can use isReachTopEnd and isReachBottomEnd to
		// detect the list edges.
		if(_listenerOnVisibleItemChanged != null)
			_listenerOnVisibleItemChanged.onVisibleItemChanged(this);
	}
	protected boolean isReachTopEnd() {
		// The one-pixel top end marker is always indexMap entry 0; getItem returns it only while
		// its container is a child of the list, which means the list is scrolled to the very top.
		View v =  getItem(SECTION_TABLEVIEW, ROW_TABLE_TOPEND_VIEW);
		return v != null;
	}
	protected boolean isReachBottomEnd() {
		// The bottom end marker is always the last indexMap entry, so it is non-null only while
		// the end of the list is on screen.
		View v =  getItem(SECTION_TABLEVIEW, ROW_TABLE_BOTTOMEND_VIEW);
		return v != null;
	}
	
	/* set/get scroll state changed */
	public void setOnScrollStateChangedListener(OnScrollStateChangedListener l) {
		_listenerOnScrollStateChanged = l;
	}
	public OnScrollStateChangedListener getOnScrollStateChangedListener() {
		return _listenerOnScrollStateChanged;
	}
	
	/* set/get on prepare cell for reuse listener */
	public void setOnPrepareCellForReuseListener(OnPrepareCellForReuseListener l) {
		_listenerOnPrepareCellForReuse = l;
	}
	public OnPrepareCellForReuseListener getOnPrepareCellForReuseListener() {
		return _listenerOnPrepareCellForReuse;
	}
	
	/* update visible item */
	private void _updateVisibleItem() {
		// The list is cleared and refilled in place, so any reference obtained earlier from
		// getVisibleItem changes with it.
		_visibleItem.clear();
		
		// 这里通过float过来的行号来算for循环的列表元素个数
		int startIndex = _listView.getFirstVisiblePosition() - _listView.getHeaderViewsCount();
		if(startIndex < 0) { startIndex = 0; }
		// Clamped so the loop never reads past indexMap; for example, with visible positions 5 to
		// 12 (count 8) and indexMap size 10, count becomes 5.
		int count = _listView.getLastVisiblePosition() - _listView.getFirstVisiblePosition() + 1;
		if(startIndex + count > _listAdpater.indexMap.size()) {
			count = _listAdpater.indexMap.size() - startIndex;
		}
		for(int i = 0; i < count; ++i) {
			IndexPath idxPath = _listAdpater.indexMap.get(startIndex + i);
			// Gap views and the two end markers are skipped, while section headers and footers and
			// the table header and footer are kept.
			if(idxPath.section < 0 || idxPath.row < 0) { // invisible cell
				if(!(idxPath.section == SECTION_TABLEVIEW && idxPath.row == ROW_TABLE_HEADERVIEW) && 
					idxPath.row != ROW_HEADERVIEW &&
					!(idxPath.section == SECTION_TABLEVIEW && idxPath.row == ROW_TABLE_FOOTERVIEW) && 
					idxPath.row != ROW_FOOTERVIEW) {
					continue;
				}
			}
			_visibleItem.add(idxPath);
		}
	}
	
	/* get visible item */
	public List<IndexPath> getVisibleItem() {
		return _visibleItem;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////  Sections and Cells Method  //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/* create section status with section, called internal, override it is ok */
	protected EvTableViewSectionStatus onCreateSectionStatus(int section) {
		// Called once per section on every reload, so any state put in the returned object is
		// replaced on the next reloadData.
		return new EvTableViewSectionStatus();
	}
	
	/* get section status, call reloadData or reloadStatus to sync change */
	public EvTableViewSectionStatus getSectionStatus(int section) {
		// Returns the live status object; changing it affects the list only after reloadStatus or
		// reloadData, and an out-of-range section makes ArrayList.get throw.
		return _tableViewData.sectionDatas.get(section).status;
	}
	
	/* create cell status with cell index, called internal, override it is ok */
	protected EvTableViewCellStatus onCreateCellStatus(int section, int row) {
		// Called once per row on reload and by insertRow.
		return new EvTableViewCellStatus();
	}
	
	/* on cell status updated after data source parse, update visual effect after this method, override for customed update */
	protected void onUpdateCellStatus(int section, int row, EvTableViewCell cell, EvTableViewCellStatus status) {
		// Called by updateCell and after each select or deselect to bring the cell's look in line
		// with its status.
		cell.setSelected(status.bSelected);
		
		if(cell.getExpandViewLeft() != null)			
			cell.getExpandViewLeft().setVisibility(status.bShowExpandViewLeft ? View.VISIBLE : View.GONE);
		if(cell.getExpandViewTop() != null)
			cell.getExpandViewTop().setVisibility(status.bShowExpandViewTop ? View.VISIBLE : View.GONE);
		if(cell.getExpandViewRight() != null)
			cell.getExpandViewRight().setVisibility(status.bShowExpandViewRight ? View.VISIBLE : View.GONE);
		if(cell.getExpandViewBottom() != null)
			cell.getExpandViewBottom().setVisibility(status.bShowExpandViewBottom ? View.VISIBLE : View.GONE);
	}
	
	/* get cell status, call reloadData or reloadStatus to sync change */
	public EvTableViewCellStatus getCellStatus(int section, int row) {
		// Returns the live object shared with indexMap building; edits apply on the next
		// reloadStatus.
		return _tableViewData.sectionDatas.get(section).cellDatas.get(row).status;
	}
	
	/* set/get empty view */
	public void setEmptyView(View view) {
		if(_emptyView != null) {
			// The old empty view is detached from this FrameLayout before its replacement is
			// added.
			removeView(_emptyView);
		}
		_emptyView = view;
		if(_emptyView != null) {
			// Added after _listView, so the FrameLayout draws it above the list.
			addView(_emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		_checkUpdateEmptyView();
	}
	public View getEmptyView() { return _emptyView; }
	
	/* set/get empty view visibility */
	public void forceShowEmptyView(boolean bShowEmptyView) {
		// Each setter re-evaluates visibility at once through _checkUpdateEmptyView.
		_forceShowEmptyView = bShowEmptyView; _checkUpdateEmptyView();
	}
	public boolean isForceShowEmptyView() {
		return _forceShowEmptyView;
	}
	public void forceHideEmptyView(boolean bHideEmptyView) {
		_forceHideEmptyView = bHideEmptyView; _checkUpdateEmptyView();
	}
	public boolean isForceHideEmptyView() {
		return _forceHideEmptyView;
	}
	
	/* update table header/footer view */
	public void setTableHeaderView(View view) {
		// Compared by identity; setting the same view does nothing, while a different view (or
		// null) rebuilds indexMap so the table-header entry is added or removed.
		if(_tableHeaderView != view) {
			_tableHeaderView = view;
			reloadStatus();
		}
	}
	public View getTableHeaderView() { return _tableHeaderView; }
	public void setTableFooterView(View view) {
		if(_tableFooterView != view) {
			_tableFooterView = view;
			reloadStatus();
		}
	}
	public View getTableFooterView() { return _tableFooterView; }
	
	/* set/get row height */
	public void setRowHeight(int height) { if(height > 0) _rowHeight = height; }
	public int getRowHeight() { return _rowHeight; }
	
	/* set/get section gap */
	public void setSectionGap(int gap) {
		// No reload is done here; existing sections keep their gap views until reloadData.
		_sectionGap = gap;
	}
	public int getSectionGap() { return _sectionGap; }
	
	/* set/get edit mode, visible cells are updated at once */
	public void setEditMode(EditMode editMode) {
		// Setting the current mode is a no-op, so visible cells are not rebound.
		if(_editMode == editMode) { return; }	// equal
		
		_editMode = editMode;
		// Only cells on screen are rebound now; the rest pick up the mode when getView binds them.
		// getCell returns null for header and footer entries, so those are skipped.
		for(int i = 0; i < _visibleItem.size(); ++i) {
			IndexPath idxPath = _visibleItem.get(i);
			EvTableViewCell cell = getCell(idxPath.section, idxPath.row);
			if(cell != null) {
				updateCell(cell, idxPath.section, idxPath.row);
			}
		}
	}
	public EditMode getEditMode() { return _editMode; }
	
	/* select, deselect and get selected cell */
	public void selectCell(int section, int row) {
		selectCell(section, row, true);
	}
	
	/**
	 * When bCallSelectListener is false or no listener is set, the cell is marked selected
	 * directly.
	 */
	public void selectCell(int section, int row, boolean bCallSelectListener) {
		if(!_allowMultiSelect) {
			// In single-select mode, every other selection is cleared first, even when the target
			// indices turn out to be out of range.
			deselectAllCellExcept(section, row, true);
		}
		
		// guard
		if(section < 0 || section >= _tableViewData.sectionDatas.size() || row < 0 ||
			row >= _tableViewData.sectionDatas.get(section).cellDatas.size()) {
			return;
		}
		
		// invoke listener to select cell, not selected before
		EvTableViewCellStatus status = getCellStatus(section, row);
		if(bCallSelectListener && _listenerOnSelectCell != null) {
			_listenerOnSelectCell.onSelectCell(this, section, row, status);
		} else {
			status.bSelected = true;
		}
		
		// record select cell
		if(status.bSelected && findSelectedCellIndex(section, row) < 0) {
			// Recorded only if the cell ended up selected and is not already in the list, so the
			// list holds no duplicates.
			_selectedCell.add(new IndexPath(section, row));
		}
		
		// update visual
		EvTableViewCell cell = getCell(section, row);
		// Cells that are not on screen have their status updated but get no visual or scroll
		// change.
		if(cell == null) { return; }
		onUpdateCellStatus(section, row, cell, status);
		
		// keep the cell inside the table bounds
		Rect cellRect = EvUIKit.getViewPos(cell);
		Rect tableRect = EvUIKit.getViewPos(EvTableView.this);
		cell.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		if(cellRect.top <= tableRect.top) {
			scrollItemToPosition(section, row, 0);
		} else if(cellRect.top + cell.getMeasuredHeight() > tableRect.bottom) {
			scrollItemToPosition(section, row, getHeight() - cell.getMeasuredHeight());
		}
	}
	
	public void deselectCell(int section, int row) {
		// Deselection calls the deselect listener by default.
		deselectCell(section, row, true);
	}
	
	public void deselectCell(int section, int row, boolean bCallDeselectListener) {
		// guard
		if(findSelectedCellIndex(section, row) < 0) { return; }
		
		// invoke listener to deselect cell
		EvTableViewCellStatus status = getCellStatus(section, row);
		if(bCallDeselectListener && _listenerOnDeselectCell != null) {
			_listenerOnDeselectCell.onDeselectCell(this, section, row, status);
		} else {
			status.bSelected = false;
		}
		// The index is looked up again because the listener has run in between; the entry is
		// removed only if bSelected ended up false.
		if(!status.bSelected) { _selectedCell.remove(findSelectedCellIndex(section, row)); }
		
		// update visual
		EvTableViewCell cell = getCell(section, row);
		if(cell != null) {
			onUpdateCellStatus(section, row, cell, status);
		}
	}
	
	public void deselectAllCell() {
		deselectAllCell(true);
	}
	
	public void deselectAllCell(boolean bCallDeselectListener) {
		// No recorded entry can match (-1, -1), so every selected cell is deselected.
		deselectAllCellExcept(-1, -1, bCallDeselectListener);
	}
	
	private void deselectAllCellExcept(int section, int row, boolean bCallDeselectListener) {
		if(_selectedCell.isEmpty()) { return; }
		
		// Entries are copied so that _selectedCell can be changed while looping; the excepted cell
		// stays selected.
		List<IndexPath> cpyList = new ArrayList<IndexPath>(_selectedCell.size());
		for(int i = 0; i < _selectedCell.size(); ++i) {
			IndexPath idxPath = _selectedCell.get(i);
			if(idxPath.section != section ||
				idxPath.row != row) {
				cpyList.add(idxPath);
			}
		}
		
		while(!cpyList.isEmpty()) {
			// remove from arraylist
			IndexPath idxPath = cpyList.get(cpyList.size() - 1);
			cpyList.remove(cpyList.size() - 1);
			// IndexPath does not override equals, so this removes the very object copied from
			// _selectedCell. Unlike deselectCell, the entry is dropped before the listener runs,
			// whatever it leaves in bSelected.
			_selectedCell.remove(idxPath);
			EvTableViewCellStatus status = getCellStatus(idxPath.section, idxPath.row);
			// invoke listener to deselect cell
			if(bCallDeselectListener && _listenerOnDeselectCell != null) {
				_listenerOnDeselectCell.onDeselectCell(EvTableView.this, idxPath.section, idxPath.row, status);
			} else {
				status.bSelected = false;
			}
			// update visual
			EvTableViewCell cell = getCell(idxPath.section, idxPath.row);
			if(cell != null) {
				onUpdateCellStatus(idxPath.section, idxPath.row, cell, status);
			}
		}
	}
	
	/* get selected cell */
	public List<IndexPath> getSelectedCell() { return _selectedCell; }
	/**
	 * Linear search; returns the index in _selectedCell, or -1 if absent.
	 */
	private int findSelectedCellIndex(int section, int row) {
		for(int i = 0; i < _selectedCell.size(); ++i) {
			IndexPath idxPath = _selectedCell.get(i);
			if(idxPath.section != section || idxPath.row != row) { continue; }
			return i;
		}
		return -1;
	}
	
	/* set/get allow user interaction */
	public void setAllowUserInteraction(boolean bAllowUserInteraction) { _allowUserInteraction = bAllowUserInteraction; }
	public boolean isAllowUserInteraction() { return _allowUserInteraction; }
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While interaction is disabled, every touch is consumed here and never reaches the list
		// or cells.
		if(!_allowUserInteraction) { return true; }
		return super.dispatchTouchEvent(ev);
	}
	
	/* set/get allow multi select */
	public void setAllowMultiSelect(boolean bAllowMultiSelect) { _allowMultiSelect = bAllowMultiSelect; }
	public boolean isAllowMultiSelect() { return _allowMultiSelect; }
	
	/* scroll the item to the given top position unless it is already shown there */
	public void scrollItemToPosition(int section, int row, int topOfFirstVisibleItem) {
		// guard
		int idx = _listAdpater.findMapIndex(section, row);
		// A negative index means the item has no indexMap entry, for example because it is hidden.
		if(idx < 0) { return; }
		
		// check current position
		boolean bNeedUpdate = true;
		// An item already on screen is moved only if its top differs from the target offset.
		if(idx >= _listView.getFirstVisiblePosition() &&
			idx <= _listView.getLastVisiblePosition()) {
			// The child index is the map index minus the first visible position; for example, map
			// index 7 with first visible 5 is child 2.
			Rect firstVisibleItemRect = EvUIKit.getViewPosInViewTree(_listView.getChildAt(idx - _listView.getFirstVisiblePosition()), _listView);
			bNeedUpdate = firstVisibleItemRect.top != topOfFirstVisibleItem;
		}
		if(bNeedUpdate) {
			// Visible items are recomputed at once, without waiting for a scroll callback.
			_listView.setSelectionFromTop(idx, topOfFirstVisibleItem);
			_updateVisibleItem();
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////  Data  Operator  //////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/* is empty data */
	private boolean _isEmptyData() {
		// Asks the data source directly rather than the cached data. The table counts as empty
		// with no source, zero sections, or no section that has a row, header or footer; the table
		// header and footer are not counted.
		if(_dataSource == null) { return true; }
		
		int sectionCount = _dataSource.numberOfSection(this);
		if(sectionCount <= 0) { return true; }
		for(int i = 0; i < sectionCount; ++i) {
			if(_dataSource.numberOfRow(this, i) > 0) { return false; }
			if(_dataSource.headerViewForSection(this, i) != null) { return false; }
			if(_dataSource.footerViewForSection(this, i) != null) { return false; }
		}
		
		return true;
	}
	
	private void _checkUpdateEmptyView() {
		boolean bEmptyData = _isEmptyData();
		// An empty table hides the list itself, not just its rows.
		_listView.setVisibility(bEmptyData ? View.GONE : VISIBLE);
		if(_emptyView != null) {
			// Priority: force-show, then force-hide, then the empty state.
			if(_forceShowEmptyView) { _emptyView.setVisibility(View.VISIBLE); }
			else if(_forceHideEmptyView) { _emptyView.setVisibility(View.GONE); }
			else {_emptyView.setVisibility(bEmptyData ? View.VISIBLE : View.GONE); }
		}
	}
	
	/* reload data */
	public void reloadData() {
		// The empty-view check runs at once, but requestReload only clears the cached data and
		// notifies the list; the data source is read again in getCount.
		_checkUpdateEmptyView();
		_listAdpater.requestReload();
	}
	
	/* reload status */
	public void reloadStatus() {
		// Keeps every existing status object and only rebuilds indexMap and the selection list.
		_listAdpater.requestUpdateStatus();
	}
	
	/* insert section */
	public void insertSection(int section) {
		// guard
		if(section < 0 || section > _tableViewData.sectionDatas.size()) {
			// section may equal the current count, which appends at the end.
			EvLog.assertMsg(getClass().getSimpleName(), "wrong section: " + section);
			return;
		}
		
		// reloadSectionData reads the data source at this section index, so the data source must
		// already report the new section.
		_TableSectionData sectionData = new _TableSectionData();
		// Later sections shift up by one and keep their existing status objects.
		_tableViewData.sectionDatas.add(section, sectionData);
		
		// reload status
		_listAdpater.reloadSectionData(sectionData, section);
		_listAdpater.requestUpdateStatus();
	}
	
	/* remove section */
	public void removeSection(int section) {
		// guard
		if(section < 0 || section >= _tableViewData.sectionDatas.size()) {
			EvLog.assertMsg(getClass().getSimpleName(), "wrong section: " + section);
			return;
		}
		
		// Later sections shift down by one; the data source is not asked.
		_tableViewData.sectionDatas.remove(section);
		_listAdpater.requestUpdateStatus();
	}
	
	/* insert row */
	public void insertRow(int section, int row) {
		// guard
		if(section < 0 || section >= _tableViewData.sectionDatas.size()) {
			EvLog.assertMsg(getClass().getSimpleName(), "wrong section: " + section);
			return;
		}
		_TableSectionData sectionData = _tableViewData.sectionDatas.get(section);
		// row may equal the row count, which appends at the end of the section.
		if(row < 0 || row > sectionData.cellDatas.size()) {
			EvLog.assertMsg(getClass().getSimpleName(), "wrong row: " + row);
			return;
		}
		
		// The new row gets a fresh status from onCreateCellStatus; nothing else is read from the
		// data source.
		_TableRowData cellData = new _TableRowData();
		sectionData.cellDatas.add(row, cellData);
		
		// reload status
		_listAdpater.reloadRowData(cellData, section, row);
		_listAdpater.requestUpdateStatus();
	}
	
	/* remove row */
	public void removeRow(int section, int row) {
		// guard
		if(section < 0 || section >= _tableViewData.sectionDatas.size()) {
			EvLog.assertMsg(getClass().getSimpleName(), "wrong section: " + section);
			return;
		}
		_TableSectionData sectionData = _tableViewData.sectionDatas.get(section);
		if(row < 0 || row >= sectionData.cellDatas.size()) {
			EvLog.assertMsg(getClass().getSimpleName(), "wrong row: " + row);
			return;
		}
		
		// Later rows in the section shift down by one, and their status objects move with them.
		sectionData.cellDatas.remove(row);
		_listAdpater.requestUpdateStatus();
	}

	/* get EvTableViewCell according to index, null if not visible or for invalid section or row */
	public EvTableViewCell getCell(int section, int row) {
		// Negative indices belong to non-cell entries, which are never returned as cells.
		if(section < 0 || row < 0) { return null; }
		
		View item = getItem(section, row);
		if(item != null && item instanceof EvTableViewCell) { return (EvTableViewCell)item; }
		return null;
	}
	
	/* get view according to index, null if not visible or for invalid section or row */
	public View getItem(int section, int row) {
		// Returns the content of the row's container only while that row is on screen.
		return _listAdpater.getListItem(section, row);
	}
	
	/* dequeue reusable cell using reusable identifier, null if none cached */
	public EvTableViewCell dequeueReusableCellWithIdentifier(int reuseId) {
		// A reuseId of -1 means the cell is never cached.
		if(reuseId == -1) { return null; }
		
		List<EvTableViewCell> cells = _reuseCellMap.get(reuseId);
		// Removes and returns the oldest cached cell for this id; the cache is filled in getView
		// when a recycled container held a cell.
		if(cells != null && !cells.isEmpty()) { return cells.remove(0); }
		return null;
	}
	
	/* clear reusable cache */
	public void clearReusableCache() {
		// Drops the cached cells; cells currently on screen are not affected.
		_reuseCellMap.clear();
	}
	
	/* setup with type */
	public void setupWithType(EvTableViewType type) {
		// Each type maps to its style's defaultStyle(), which is then applied through
		// setupWithStyle.
		switch(type) {
		case Plain: {
			setupWithStyle(EvStyleTableViewTypePlain.defaultStyle());
		} break;
		case Grouped: {
			setupWithStyle(EvStyleTableViewTypeGrouped.defaultStyle());
		} break;
		default: break;
		}
	}
	
	/* setup with style */
	public void setupWithStyle(EvStyleTableView style) {
		if(style == null) {
			EvLog.assertMsg(getClass().getSimpleName(), "style should not be null");
		}
		// Only stores values: the row height is kept if the style's height is not positive, the
		// gap applies from the next reload, and backgrounds and images apply when cells are next
		// bound.
		_tableViewStyle = style;
		setRowHeight(style.rowHeight());
		setSectionGap(style.sectionGap());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When both sizes are positive, the mode is forced to EXACTLY, so an AT_MOST 600 spec
		// becomes EXACTLY 600 and the table always fills the size it is offered.
		if(MeasureSpec.getSize(widthMeasureSpec) > 0 && MeasureSpec.getSize(heightMeasureSpec) > 0) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	

	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  Private  Methods  /////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////    Internal Data     /////////////////////////////////////
	// cell container
	private static class _CellContainer extends FrameLayout {
		/**
		 * The current child view, kept so setContent can skip unchanged content and the recycler
		 * can find the cell.
		 */
		public View content = null;
		public _CellContainer(Context context) {
			super(context);
			// A minimum height of 1 keeps an empty container from measuring to zero height.
			setMinimumHeight(1);
		}
		public void setContent(View content) {
			if(this.content != content) {
				removeAllViews();
				this.content = content;
				if(this.content != null) {
					// A view can have only one parent, and ViewGroup.addView throws if it already
					// has one, so the content is first detached from any container it was shown in
					// before.
					if(this.content.getParent() != null && this.content.getParent() instanceof ViewGroup) {
						((ViewGroup)this.content.getParent()).removeView(this.content);
					}
					addView(this.content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}
	
	// table data
	private static class _TableViewData {
		/**
		 * Holds one entry per section in data-source order, including hidden sections.
		 */
		public final List<_TableSectionData> sectionDatas = new ArrayList<_TableSectionData>();
		public void reset() {
			sectionDatas.clear();
		}
	}
	
	// section data
	private static class _TableSectionData {
		/**
		 * Built by reloadSectionData; the gap views are null when the section gap is below 2, and
		 * the header and footer are null when the data source gives none.
		 */
		public EvTableViewSectionStatus status = null;
		public _GapView gapViewTop = null;
		public View headerView = null;
		public View footerView = null;
		public _GapView gapViewBottom = null;
		public final List<_TableRowData> cellDatas = new ArrayList<_TableRowData>();
	}
	
	// row data
	private static class _TableRowData {
		/**
		 * Created by onCreateCellStatus; it holds the row's visibility and selection.
		 */
		public EvTableViewCellStatus status = null;
	}
	
	// gap view
	private static class _GapView extends View {
		/**
		 * Height in pixels reported by onMeasure.
		 */
		public int gapHeight = 0;
		public _GapView(Context context) { super(context); }
		public _GapView(Context context, int height) {
			super(context);
			gapHeight = height;
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reports a width of 1 and its fixed height no matter what the parent offers.
			setMeasuredDimension(1, gapHeight);
		}
	}
	
	/////////////////////////////////////    Internal View     /////////////////////////////////////
	private static class _ListView extends ListView {
		/**
		 * Weak reference to the owning table, read when a touch is forwarded.
		 */
		private WeakReference<EvTableView> owner = null;
		public _ListView(Context context, EvTableView owner) {
			super(context);
			this.setBackgroundColor(Color.TRANSPARENT);
			this.owner = new WeakReference<EvTableView>(owner);
		}
		
		@Override
		public void addHeaderView(View v, Object data,
				boolean isSelectable) {
			// Header and footer rows are built as indexMap entries instead; these overrides only
			// log and add nothing.
			EvLog.assertMsg("EvTableView", "not supported");
		}
		@Override
		public void addHeaderView(View v) { EvLog.assertMsg("EvTableView", "not supported"); }
		@Override
		public void addFooterView(View v, Object data,
				boolean isSelectable) {
			EvLog.assertMsg("EvTableView", "not supported");
		}
		@Override
		public void addFooterView(View v) { EvLog.assertMsg("EvTableView", "not supported"); }
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Each touch is forwarded to the table touch listener with the inner list as its view;
			// the listener's return value is ignored, so it cannot consume the event.
			if(owner.get()._listenerOnTouchTable != null) {
				owner.get()._listenerOnTouchTable.onTouch(this, ev);
			}
			return super.dispatchTouchEvent(ev);
		}
	}
	
	/////////////////////////////////////    Inner Methods     /////////////////////////////////////
	private void init(final Context context) {
		// cell data init
		_tableTopEndView = new _GapView(context, 1);
		_tableBottomEndView = new _GapView(context, 1);
		// _tableViewData and the end views must exist before the adapter is attached, because
		// getCount and getView read them.
		_tableViewData = new _TableViewData();
		_listAdpater = new _ListAdpater(this);
		_listView = new _ListView(context, EvTableView.this);
		_listView.setAdapter(_listAdpater);
		addView(_listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Visible items are recomputed on every scroll callback before the user listeners run.
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				_updateVisibleItem();
				
				if(_listenerOnScrollStateChanged != null) {
					_listenerOnScrollStateChanged.onScrollStateChanged(EvTableView.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				_updateVisibleItem();
				
				onVisibleItemChanged();
			}
		});
		// No focus, no cache color, no divider and a transparent selector, so cells draw their own
		// separators and selection.
		_listView.setFocusable(false);
		_listView.setFocusableInTouchMode(false);
		_listView.setCacheColorHint(Color.TRANSPARENT);
		_listView.setDivider(null);
		_listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		_listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				// Only containers whose content is a table cell are handed to the
				// prepare-for-reuse listener.
				if(!(view instanceof _CellContainer)) { return; }
				_CellContainer cellContainer = (_CellContainer)view;
				if(cellContainer.content == null || !(cellContainer.content instanceof EvTableViewCell)) { return; }
				EvTableViewCell cell = (EvTableViewCell)cellContainer.content;
				if(_listenerOnPrepareCellForReuse != null) {
					_listenerOnPrepareCellForReuse.onPrepareCellForReuse(EvTableView.this, cell);
				}
				// The user listener runs first, then the cell's own reset.
				cell.prepareForReuse();
			}
			
		});
		
		// default setup
		setEmptyView(null);
		// Resets the defaults after construction; the empty view starts as none.
		setAllowUserInteraction(true);
		setAllowMultiSelect(false);
	}
	
	/**
	 * Binds a cell to its index and applies table-wide settings, edit mode and status; it runs for
	 * every bound cell and again when the edit mode changes.
	 */
	private void updateCell(EvTableViewCell cell, int section, int row) {
		cell.cellSection = section;
		cell.cellRow = row;
		// getWidth() is 0 before the first layout, so early bindings get a width hint of 0.
		cell.cellWidthHint = getWidth();
		cell.cellHeightHint = getRowHeight();
		cell.cellMargin = _tableViewStyle.cellBackgroundMargin();
		// A cell with no background of its own gets one chosen by its position among all rows of
		// the section, hidden rows included. With 3 rows, rows 0, 1 and 2 get top, center and
		// bottom; a single row gets the "one" image.
		if(cell.getCellBackgroundImage() == null) {
			_TableSectionData sectionData = _tableViewData.sectionDatas.get(section);
			if(sectionData.cellDatas.size() == 1) {
				cell.setCellBackgroundImageForTableView(_tableViewStyle.cellBgOne());
			} else if(row == 0) {
				cell.setCellBackgroundImageForTableView(_tableViewStyle.cellBgTop());
			} else if(row == sectionData.cellDatas.size() - 1) {
				cell.setCellBackgroundImageForTableView(_tableViewStyle.cellBgBottom());
			} else {
				cell.setCellBackgroundImageForTableView(_tableViewStyle.cellBgCenter());
			}
		}
		// The internal listeners are reattached on every bind, so a reused cell reports its new
		// index.
		cell.setOnCellClickListener(_listenerOnCellClick);
		cell.setOnCellClickInEditModeListener(_listenerOnCellClickInEditMode);
		cell.setEditModeDeleteImage(_tableViewStyle.cellEditModeDeleteImage(),
				_tableViewStyle.cellEditModeDeleteConfirmImage());
		cell.setOnEditModeConfirmDeleteListener(_listenerOnEditModeConfirmDelete);
		// edit mode
		switch(_editMode) {
		// None turns off any edit controls on the cell.
		case None: {
			cell.setCellEditMode(EvTableViewCell.CellEditMode.None);
		} break;
		case Delete: {
			// With no protocol set, every cell can be deleted.
			if(_editModeDeleteProtocol != null && !_editModeDeleteProtocol.canDeleteCell(this, section, row)) {
				cell.setCellEditMode(EvTableViewCell.CellEditMode.DeleteDisabled);
			} else {
				cell.setCellEditMode(EvTableViewCell.CellEditMode.Delete);
			}
		} break;
		default: EvLog.assertMsg(getClass().getSimpleName(), "should not go here");
		}
		// apply cell status
		EvTableViewCellStatus cellStatus = _tableViewData.sectionDatas.get(section).cellDatas.get(row).status;
		// The status is applied last, so selection and expand views override the defaults set
		// above.
		onUpdateCellStatus(section, row, cell, cellStatus);
	}
	
	/**
	 * An empty hook run when a section header or footer is bound in getView.
	 */
	protected void onUpdateSectionStatus(int section, EvTableViewSectionStatus status) { }
	protected void onUpdateTableHeaderView() { }
	protected void onUpdateTableFooterView() { }
	
	/////////////////////////////////////////    _ListAdapter     //////////////////////////////////
	private static class _ListAdpater extends BaseAdapter {
		/**
		 * Weak reference to the owning table, read on every adapter call.
		 */
		private WeakReference<EvTableView> owner = null;
		/**
		 * Maps each list position to its IndexPath and is the only source of positions for getView
		 * and the lookups.
		 */
		public final List<IndexPath> indexMap = new ArrayList<IndexPath>();
		/**
		 * Both flags start true, so the first getCount builds everything.
		 */
		private boolean _bNeedUpdateStatus = true;
		private boolean _bNeedReload = true;
		public _ListAdpater(EvTableView owner) {
			this.owner = new WeakReference<EvTableView>(owner);
		}
		/**
		 * Linear search over the flat map; returns -1 for hidden or unknown entries.
		 */
		public int findMapIndex(int section, int row) {
			for(int index = 0; index < indexMap.size(); ++index) {
				IndexPath indexPath = indexMap.get(index);
				if(indexPath.section != section || indexPath.row != row) {
					continue;
				}
				return index;
			}
			return -1;
		}
		
		// get list view item, null for not visible at this time
		public View getListItem(int section, int row) {
			int indexInMap = findMapIndex(section, row);
			if(indexInMap < 0) { return null; }
			return getListItem(indexInMap);
		}
		
		public View getListItem(int indexInMap) {
			// Map positions are turned into child indices by subtracting the first visible
			// position.
			int startIndex = owner.get()._listView.getFirstVisiblePosition() - owner.get()._listView.getHeaderViewsCount();
			int viewIndex = indexInMap - startIndex;
			// A negative index lies above the screen; past the last child, getChildAt returns
			// null.
			if(viewIndex >= 0) {
				// The cast holds because getView wraps every item in a _CellContainer.
				_CellContainer cellContainer = (_CellContainer)owner.get()._listView.getChildAt(viewIndex);
				if(cellContainer == null) { return null; }
				return cellContainer.content;
			}
			return null;
		}
		
		public void requestUpdateStatus() {
			_bNeedUpdateStatus = true;
			// notifyDataSetChanged makes the list call getCount, where the deferred work runs.
			notifyDataSetChanged();
		}
		
		/**
		 * The data and map are cleared at once, so until the next getCount, status lookups in this
		 * table find no sections.
		 */
		public void requestReload() {
			_bNeedUpdateStatus = true;
			_bNeedReload = true;
			owner.get()._tableViewData.reset();
			indexMap.clear();
			notifyDataSetChanged();
		}
		
		private void checkUpdate() {
			// A full reload always includes a status update; each flag is cleared before its work
			// runs.
			if(_bNeedReload) {
				_bNeedReload = false;
				doReload(); 
				
				_bNeedUpdateStatus = false;
				doUpdateStatus();
				
				owner.get()._updateVisibleItem();
			} else if(_bNeedUpdateStatus) {
				_bNeedUpdateStatus = false;
				doUpdateStatus();
				
				owner.get()._updateVisibleItem();
			}
		}
		
		public void reloadSectionData(_TableSectionData sectionData, int section) {
			sectionData.status = owner.get().onCreateSectionStatus(section);
			// Each gap view gets half the gap by integer division: a gap of 10 gives 5 and 5, 5
			// gives 2 and 2, and 1 gives no gap views.
			if(owner.get()._sectionGap >= 2) {
				sectionData.gapViewTop = new _GapView(owner.get().getContext(), owner.get()._sectionGap / 2);
				sectionData.gapViewBottom = new _GapView(owner.get().getContext(), owner.get()._sectionGap / 2);
			} else {
				sectionData.gapViewTop = null;
				sectionData.gapViewBottom = null;
			}
			// Header and footer views are asked for once per reload and kept until the next one.
			sectionData.headerView = owner.get()._dataSource.headerViewForSection(owner.get(), section);
			sectionData.footerView = owner.get()._dataSource.footerViewForSection(owner.get(), section);
			
			// Rows are created in order, each with its own fresh status.
			int rowCount = owner.get()._dataSource.numberOfRow(owner.get(), section);
			for(int row = 0; row < rowCount; ++row) {
				_TableRowData rowData = new _TableRowData();
				sectionData.cellDatas.add(rowData);
				reloadRowData(rowData, section, row);
			}
		}
		
		public void reloadRowData(_TableRowData rowData, int section, int row) {
			rowData.status = owner.get().onCreateCellStatus(section, row);
		}
		
		private void doReload() {
			owner.get()._tableViewData.sectionDatas.clear();
			// A missing data source yields zero sections.
			int sectionCount = owner.get()._dataSource != null ? owner.get()._dataSource.numberOfSection(owner.get()) : 0;
			for(int section = 0; section < sectionCount; ++section) {
				_TableSectionData sectionData = new _TableSectionData();
				owner.get()._tableViewData.sectionDatas.add(sectionData);
				reloadSectionData(sectionData, section);
			}
		}
		
		/**
		 * Builds the flat map. One visible section with a header, two rows and gap 10, and no
		 * table header or footer, gives [topEnd, (0,gapTop), (0,header), (0,0), (0,1),
		 * (0,gapBottom), bottomEnd], size 7.
		 */
		private void doUpdateStatus() {
			indexMap.clear();
			// The selection is rebuilt only from visible rows, so a selected row that is hidden
			// drops out of the list.
			owner.get()._selectedCell.clear();
			// add table top gap view
			indexMap.add(new IndexPath(EvTableView.SECTION_TABLEVIEW, ROW_TABLE_TOPEND_VIEW));
			// add table header view
			if(owner.get()._tableHeaderView != null) {
				indexMap.add(new IndexPath(EvTableView.SECTION_TABLEVIEW, ROW_TABLE_HEADERVIEW));
			}

			for(int i = 0; i < owner.get()._tableViewData.sectionDatas.size(); ++i) {
				_TableSectionData sectionData = owner.get()._tableViewData.sectionDatas.get(i);
				// Hidden sections add nothing, not even their gap views.
				if(!sectionData.status.bVisible) { continue; }

				// add gap view top
				if(sectionData.gapViewTop != null) {
					indexMap.add(new IndexPath(i, ROW_GAPVIEWTOP));
				}

				// add header
				if(sectionData.headerView != null) {
					indexMap.add(new IndexPath(i, ROW_HEADERVIEW));
				}
				
				// add cell
				for(int j = 0; j < sectionData.cellDatas.size(); ++j) {
					_TableRowData cellData = sectionData.cellDatas.get(j);
					// Hidden rows are skipped, while the rows after them keep their data-source
					// row numbers.
					if(!cellData.status.bVisible) { continue; }
					IndexPath idxPath = new IndexPath(i, j);
					indexMap.add(idxPath);
					// check selected
					if(cellData.status.bSelected) { owner.get()._selectedCell.add(idxPath); }
				}
				
				// add footer
				if(sectionData.footerView != null) {
					indexMap.add(new IndexPath(i, ROW_FOOTERVIEW));
				}

				// add gap view bottom
				if(sectionData.gapViewBottom != null) {
					indexMap.add(new IndexPath(i, ROW_GAPVIEWBOTTOM));
				}
			}
			// add table footer view
			if(owner.get()._tableFooterView != null) {
				indexMap.add(new IndexPath(EvTableView.SECTION_TABLEVIEW, ROW_TABLE_FOOTERVIEW));
			}
			// add table bottom gap view
			indexMap.add(new IndexPath(EvTableView.SECTION_TABLEVIEW, ROW_TABLE_BOTTOMEND_VIEW));
		}

		@Override
		public int getCount() {
			// With no data source, cached data and the map are cleared and the flags are left as
			// they are.
			if(owner.get()._dataSource == null) {
				owner.get()._tableViewData.reset();
				indexMap.clear();
				return 0;
			}
			
			// Pending reloads and status updates run here, when the list asks for its size.
			checkUpdate();
			return indexMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are looked up through indexMap rather than through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position indexes straight into indexMap, which getCount has just brought up to
			// date.
			IndexPath indexPath = indexMap.get(position);
			_CellContainer cellContainer = null;
			// When a container is recycled, its old cell is detached and cached under its reuseId;
			// a cell with id -1 is not cached and is replaced by setContent below.
			if(convertView != null && convertView instanceof _CellContainer) {
				cellContainer = (_CellContainer)convertView;
				if(cellContainer.content != null &&
					cellContainer.content instanceof EvTableViewCell) {
					EvTableViewCell cellBefore = (EvTableViewCell)cellContainer.content;
					// update cell cache
					if(cellBefore.reuseId != -1) {
						// The cache list for a reuseId is created the first time a cell with that
						// id is recycled.
						List<EvTableViewCell> cells = owner.get()._reuseCellMap.get(cellBefore.reuseId);
						if(cells == null) {
							cells = new ArrayList<EvTableViewCell>();
							owner.get()._reuseCellMap.put(cellBefore.reuseId, cells);
						}
						// reset cell index before caching
						cellBefore.cellSection = -1;
						// Together with the line above, this resets the cached cell's index, so it
						// has no stale position until it is bound again.
						cellBefore.cellRow = -1;
						cells.add(cellBefore);
						// Emptying the container lets the next setContent attach new content.
						cellContainer.setContent(null);
					}
				}
			}
			// A fresh container is made when there is none to reuse or it is not one of ours.
			if(cellContainer == null) {
				cellContainer = new _CellContainer(owner.get().getContext());
			}
			
			// Table-level entries: the end markers and the table header and footer.
			if(indexPath.section < 0) {
				switch(indexPath.row) {
				case ROW_TABLE_TOPEND_VIEW: {
					cellContainer.setContent(owner.get()._tableTopEndView);
				} break;	
				case ROW_TABLE_BOTTOMEND_VIEW: {
					cellContainer.setContent(owner.get()._tableBottomEndView);
				} break;
				case ROW_TABLE_HEADERVIEW: {
					cellContainer.setContent(owner.get()._tableHeaderView);
					owner.get().onUpdateTableHeaderView();
				} break;
				case ROW_TABLE_FOOTERVIEW: {
					cellContainer.setContent(owner.get()._tableFooterView);
					owner.get().onUpdateTableFooterView();
				} break;
				default: EvLog.assertMsg(owner.get().getClass().getSimpleName(), "should not go here"); break;
				}
				return cellContainer;
			} else if(indexPath.row < 0) {
				// Section-level entries; only headers and footers trigger the
				// onUpdateSectionStatus hook.
				View v = null;
				boolean bUpdateSectionStatus = false;
				switch(indexPath.row) {
				case ROW_HEADERVIEW: {
					bUpdateSectionStatus = true;
					v = owner.get()._tableViewData.sectionDatas.get(indexPath.section).headerView;
				} break;
				case ROW_FOOTERVIEW: {
					bUpdateSectionStatus = true;
					v = owner.get()._tableViewData.sectionDatas.get(indexPath.section).footerView;
				} break;
				case ROW_GAPVIEWTOP: {
					v = owner.get()._tableViewData.sectionDatas.get(indexPath.section).gapViewTop;
				} break;
				case ROW_GAPVIEWBOTTOM: {
					v = owner.get()._tableViewData.sectionDatas.get(indexPath.section).gapViewBottom;
				} break;
				default: EvLog.assertMsg(owner.get().getClass().getSimpleName(), "should not go here"); break;
				}
				cellContainer.setContent(v);
				if(bUpdateSectionStatus) {
					EvTableViewSectionStatus status = owner.get()._tableViewData.sectionDatas.get(indexPath.section).status;
					owner.get().onUpdateSectionStatus(indexPath.section, status);
				}
				return cellContainer;
			}
			
			// Cells come from the data source on every bind; reuse depends on cellForRow calling
			// dequeueReusableCellWithIdentifier.
			EvTableViewCell cell = owner.get()._dataSource.cellForRow(owner.get(), indexPath.section, indexPath.row);
			if(cell == null) {
				EvLog.assertMsg(owner.get().getClass().getSimpleName(), String.format("dataSource's cellForRow(%d, %d) return null",
						indexPath.section, indexPath.row));
				return null;
			}
			cellContainer.setContent(cell);
			// Binding happens after the cell is placed in its container.
			owner.get().updateCell(cell, indexPath.section, indexPath.row);
			return cellContainer;
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////  Inner Data  /////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private _ListView _listView = null;
	private _ListAdpater _listAdpater = null;
	/**
	 * Maps each reuseId to the detached cells waiting to be handed out again.
	 */
	private final SparseArray<List<EvTableViewCell>> _reuseCellMap = new SparseArray<List<EvTableViewCell>>();
	private _TableViewData _tableViewData = null;
	/**
	 * One-pixel marker views at each end of the list, used by isReachTopEnd and isReachBottomEnd.
	 */
	private _GapView _tableTopEndView = null;
	private _GapView _tableBottomEndView = null;
	

	///////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////  Internal Listeners  ///////////////////////////////////
	
	private EvTableViewCell.OnCellClickListener _listenerOnCellClick = new EvTableViewCell.OnCellClickListener() {
		@Override
		public void onCellClick(EvTableViewCell cell, int section, int row) {
			EvTableViewCellStatus cellStatus = getCellStatus(section, row);
			if(cellStatus == null) { return; }
			if(cellStatus.bSelected) {
				deselectCell(section, row);
			} else {
				selectCell(section, row);
			}
		}
	};
	
	/**
	 * Clicking a cell in edit mode resets the edit-mode state of every other visible item that is
	 * a cell.
	 */
	private EvTableViewCell.OnCellClickInEditModeListener _listenerOnCellClickInEditMode = new EvTableViewCell.OnCellClickInEditModeListener() {
		@Override
		public void onCellClickInEditMode(EvTableViewCell cell, int section, int row) {
			for(int index = 0; index < _visibleItem.size(); ++index) {
				IndexPath indexPath = _visibleItem.get(index);
				if(indexPath.section == section && indexPath.row == row) { continue; }
				EvTableViewCell cellToCheck = getCell(indexPath.section, indexPath.row);
				if(cellToCheck != null) {
					cellToCheck.resetEditModeState();
				}
			}
		}
	};
	
	/**
	 * Forwards a confirmed delete to the protocol, if one is set; the table's rows are left
	 * unchanged.
	 */
	private EvTableViewCell.OnEditModeConfirmDeleteListener _listenerOnEditModeConfirmDelete = new EvTableViewCell.OnEditModeConfirmDeleteListener() {
		@Override
		public void onEditModeConfirmDelete(EvTableViewCell cell, int section, int row) {
			if(_editModeDeleteProtocol != null) {
				_editModeDeleteProtocol.onDeleteCell(EvTableView.this, section, row);
			}
		}
	};

}
