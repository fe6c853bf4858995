/*
 * Adds pull-to-load panels to a table view: a DragView sits in a resizable container installed as
 * the table header (top) and another as the footer (bottom). dispatchTouchEvent sees every touch
 * first; while onVisibleItemChanged reports the header or footer row as visible, vertical finger
 * travel grows that container's desired height. The travel is also turned into a ratio of drag
 * distance to drag view height, which drives the DragView's hint state and the listener callbacks.
 * On release, a ratio at or above the tolerance sets the side to Loading and fires confirm; a
 * smaller ratio fires cancel. The caller later ends the load with setDragViewTopStatus or
 * setDragViewBottomStatus. The saved start Y, offset and footer gap are recorded on ACTION_DOWN
 * and cleared on up or cancel.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;
import com.lanverix.commonlib.ui.res.style.EvStyleCommon;
import com.lanverix.commonlib.ui.res.style.EvStyleTableView;
import com.lanverix.commonlib.util.EvLog;

/**
 * The top and bottom halves mirror each other with their own fields. The bottom half counts upward
 * travel and also pads its container with a top margin computed from _savedBottomToTableBottom.
 */
public class EvDragUpdateTableView extends EvTableView {
	/**
	 * Callbacks are fired from the doDragView* methods after the matching protected hook. On
	 * release the listener gets one more move, then end, then exactly one of confirm or cancel.
	 */
	public interface OnDragViewActionListener {
		/** To notify drag move ratio. (May be 0, means idle status at header/footer view)
		 * @param view
		 * @param dragRatio		drag height/view height. May be <0, means to up. May be >1, means already to down another height (header is top to down, footer is down to up). */
		void onDragViewDragMove(EvDragUpdateTableView view, float dragRatio);
		/** To notify drag end ratio. (May be 0, means idle status at header/footer view)
		 * 
		 * @param view
		 * @param dragRatio		drag height/view height. May be <0, means to up. May be >1, means already to down another height (header is top to down, footer is down to up). */
		void onDragViewDragEnd(EvDragUpdateTableView view, float dragRatio);
		/** To notify confirm load data. */
		void onDragViewConfirmUpdate(EvDragUpdateTableView view);
		/** To notify cancel load data. */
		void onDragViewDragCancel(EvDragUpdateTableView view);
	}
	
	/**
	 * Centred horizontal row of arrow image, progress bar, a fixed spacer and hint text; setStatus
	 * decides which of these show and which stored text the hint displays.
	 */
	public static class DragView extends RelativeLayout {
		public static enum DragViewStatus {
			None,
			DragToLoad,
			ReleaseToLoad,
			Loading,
			LoadFinish,
			LoadFailed,
		}
		
		//----------------------------------------------------------------------------------------------
		private String _textDragToLoad = null;
		/**
		 * Each _text* value is only pushed to the TextView when setStatus enters its state, or
		 * when its setter runs while already in that state.
		 */
		private String _textReleaseToLoad = null;
		private String _textLoading = null;
		private String _textLoadFinish = null;
		private String _textLoadFailed = null;
		/**
		 * Starts as None; init moves it to DragToLoad before the view is used.
		 */
		private DragViewStatus _status = DragViewStatus.None;
		
		private ImageView _arrowView = null;
		private EvBasicAnimation _arrowAni = null;
		private EvBasicAnimation _arrowAniRevert = null;
		private ProgressBar _loadingHintView = null;
		private TextView _hintTextView = null;
		
		//----------------------------------------------------------------------------------------------
		public DragView(Context context) {
			super(context);
			init(context);
		}
		
		/**
		 * Stores the text for later transitions and refreshes the visible hint only if the view is
		 * in this state now; the other four setters follow the same rule.
		 */
		public void setTextDragToLoad(String text) {
			this._textDragToLoad = text;
			if (this._status == DragViewStatus.DragToLoad) {
				this._hintTextView.setText(text);
			}
		}
		public void setTextReleaseToLoad(String text) {
			this._textReleaseToLoad = text;
			if (this._status == DragViewStatus.ReleaseToLoad) {
				this._hintTextView.setText(text);
			}
		}
		public void setTextLoading(String text) {
			this._textLoading = text;
			if (this._status == DragViewStatus.Loading) {
				this._hintTextView.setText(text);
			}
		}
		public void setTextLoadFinish(String text) {
			this._textLoadFinish = text;
			if (this._status == DragViewStatus.LoadFinish) {
				this._hintTextView.setText(text);
			}
		}
		public void setTextLoadFailed(String text) {
			this._textLoadFailed = text;
			if (this._status == DragViewStatus.LoadFailed) {
				this._hintTextView.setText(text);
			}
		}
		/**
		 * The arrow keeps its image across every state; setStatus only hides it, shows it or
		 * rotates it.
		 */
		public void setArrowImage(Drawable drawable) {
			this._arrowView.setImageDrawable(drawable);
		}
		
		/**
		 * Returns early on an unchanged state, so the same status repeated on every drag move
		 * never restarts the arrow animation. The rotations play only between DragToLoad and
		 * ReleaseToLoad: e.g. DragToLoad to ReleaseToLoad stops both animations and runs the 180
		 * degree turn. None, Loading, LoadFinish and LoadFailed call clearAnimation, which drops
		 * the kept rotation.
		 */
		public void setStatus(DragViewStatus st) {
			if (this._status == st) return;
			switch (st) {
			case None:
				this._arrowView.clearAnimation();
				this._arrowView.setVisibility(VISIBLE);
				this._loadingHintView.setVisibility(GONE);
				this._hintTextView.setText(_textDragToLoad);
				break;
			case DragToLoad:
				this._arrowView.setVisibility(VISIBLE);
				this._loadingHintView.setVisibility(GONE);
				this._hintTextView.setText(_textDragToLoad);
				//anim
				if (this._status == DragViewStatus.ReleaseToLoad) {
					this._arrowAni.stopAnimation();
					this._arrowAniRevert.stopAnimation();
					
					this._arrowAniRevert.startAnimation();
				}
				break;
			case ReleaseToLoad:
				this._arrowView.setVisibility(VISIBLE);
				this._loadingHintView.setVisibility(GONE);
				this._hintTextView.setText(_textReleaseToLoad);
				//anim
				if (this._status == DragViewStatus.DragToLoad) {
					this._arrowAni.stopAnimation();
					this._arrowAniRevert.stopAnimation();
					
					this._arrowAni.startAnimation();
				}
				break;
			case Loading:
				this._arrowView.clearAnimation();
				this._arrowView.setVisibility(GONE);
				this._loadingHintView.setVisibility(VISIBLE);
				this._hintTextView.setText(_textLoading);
				break;
			case LoadFinish:
				this._arrowView.clearAnimation();
				this._arrowView.setVisibility(GONE);
				this._loadingHintView.setVisibility(GONE);
				this._hintTextView.setText(_textLoadFinish);
				break;
			case LoadFailed:
				this._arrowView.clearAnimation();
				this._arrowView.setVisibility(VISIBLE);
				this._loadingHintView.setVisibility(GONE);
				this._hintTextView.setText(_textLoadFailed);
				break;
			default:
				EvLog.assertMsg(this.getClass().getSimpleName(), "should not go here");
				break;
			}
			// Assigned after the switch because the DragToLoad and ReleaseToLoad cases compare
			// against the previous state.
			this._status = st;
		}
		public DragViewStatus getStatus() {
			return this._status;
		}
		
		private void init(Context context) {
			// A minimum height of 50 density-independent pixels keeps the panel from measuring
			// shorter than that, even with empty text.
			this.setMinimumHeight((int)(EvUIKit.getScreenDensity() * 50.0f));
			
			LinearLayout layout = new LinearLayout(context);
			this.addView(layout);
			{
				// addView on a RelativeLayout gives the child RelativeLayout.LayoutParams, so the
				// cast holds and the row can be centred in the panel.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layout.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			layout.setOrientation(LinearLayout.HORIZONTAL);
			{
				_arrowView = new ImageView(context);
				layout.addView(_arrowView);
				
				_arrowView.setScaleType(ImageView.ScaleType.CENTER);
				_arrowView.setMinimumWidth(EvStyleCommon.defaultStyle().itemSizeHintVerySmall);
				((LinearLayout.LayoutParams)_arrowView.getLayoutParams()).gravity = Gravity.CENTER;
			}
			{
				// Forward turn to 180 degrees in 250 ms; fillAfter keeps the arrow at the end
				// angle after the animation finishes.
				_arrowAni = new EvBasicAnimation();
				_arrowAni.setViewToAnimate(_arrowView);
				_arrowAni.rotateZTo = 180.0f;
				_arrowAni.setDuration(250);
				_arrowAni.getSysAnimation().setFillAfter(true);
			}
			{
				// Reverse turn starting from 180 degrees, also held at its end with fillAfter,
				// used when the drag falls back below the release threshold.
				_arrowAniRevert = new EvBasicAnimation();
				_arrowAniRevert.setViewToAnimate(_arrowView);
				_arrowAniRevert.rotateZFrom = 180.0f;
				_arrowAniRevert.setDuration(250);
				_arrowAniRevert.getSysAnimation().setFillAfter(true);
			}
			
			// The progress bar ignores the measure specs and always reports a square of
			// itemSizeHintVerySmall on each side, matching the arrow's minimum width.
			_loadingHintView = new ProgressBar(context) {
				@Override
				synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(size, size);
				}
						
				private int size = EvStyleCommon.defaultStyle().itemSizeHintVerySmall;
			};
			layout.addView(_loadingHintView);
			
			// Fixed gap of three widgetSpace units between the arrow or progress bar and the text;
			// its height is 1 so it adds no height to the row.
			layout.addView(new View(context), new LinearLayout.LayoutParams(EvStyleCommon.defaultStyle().widgetSpace * 3, 1));
			
			_hintTextView = new TextView(context);
			layout.addView(_hintTextView);
			((LinearLayout.LayoutParams)_hintTextView.getLayoutParams()).gravity = Gravity.CENTER;
			_hintTextView.setMinimumWidth((int)(EvUIKit.getScreenDensity() * 80.0f));
			
			_hintTextView.setTextSize(EvStyleCommon.defaultStyle().textSizeNormal);
			_hintTextView.setTextColor(Color.LTGRAY);
			
			// With _status at None, setStatus(DragToLoad) passes the equality check and sets the
			// text, but plays no rotation, because rotation needs a previous ReleaseToLoad.
			this._status = DragViewStatus.None;
			setStatus(DragViewStatus.DragToLoad);
		}
	}
	
	/**
	 * Frame whose own height is the desired height plus vertical margins, whatever its single
	 * child measures. The child keeps its natural height and is placed by EvUIKit.calcAlign. The
	 * header container uses BottomInner and the footer container uses TopInner.
	 */
	private static class _DragViewContainer extends FrameLayout {
		private int _desiredHeight = 0;
		private int _align = EvAlign.TopInner;
		private View _content = null;
		private EvMargin _margin = new EvMargin();
		
		private Rect _onLayoutRectCache = new Rect();
		private EvSize _onLayoutSizeCache = new EvSize();
		
		public _DragViewContainer(Context context) {
			super(context);
		}

		/**
		 * Requests a layout only on a real change, so drag moves that repeat the same height do
		 * not trigger extra passes.
		 */
		public void setDesiredHeight(int height) {
			if (this._desiredHeight != height) {
				this._desiredHeight = height;
				
				this.requestLayout();
			}
		}
		public int getDesiredHeight() {
			return this._desiredHeight;
		}
		
		public void setAlign(int align) {
			if (this._align != align) {
				this._align = align;
				
				this.requestLayout();
			}
		}
		
		/**
		 * Keeps exactly one child: a different view, or the same view after removeAllViews
		 * detached it, clears the frame and adds it again.
		 */
		public void setContent(View view) {
			// re-add the same view if it was detached by removeAllViews()
			if (this._content != view || view.getParent() == null) {
				this.removeAllViews();
				this._content = view;
				this.addView(view);
			}
		}
		public void setZeroMargin() {
			this.setMargin(0, 0, 0, 0);
		}
		public void setMargin(int l, int t, int r, int b) {
			if (this._margin.left != l
			    || this._margin.top != t
			    || this._margin.right != r
			    || this._margin.bottom != b) {
				this._margin.set(l, t, r, b);
				
				this.requestLayout();
			}
		}
		
		/**
		 * Clamped at 0, so a negative desired height never gives a negative row height. E.g.
		 * desired 80 with top margin 220 gives 300.
		 */
		public int getFixedHeight() {
			int h = this._desiredHeight + this._margin.top + this._margin.bottom;
			return (h < 0) ? 0 : h;
		}
		
		/**
		 * The child is measured at the exact available width and an unspecified height, so it
		 * reports its natural height. The frame then takes getFixedHeight, raised to at least 1
		 * pixel, e.g. a fixed height of 0 measures as 1. Its width is the spec width plus left and
		 * right margins.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// note: height can > wrap height
			if (this._content != null) {
				this._content.measure(
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
			}
			
			int h = this.getFixedHeight();
			h = (h <= 0) ? 1 : h;
			this.setMeasuredDimension(
			    MeasureSpec.getSize(widthMeasureSpec) + this._margin.left + this._margin.right,
				h);
		}
		/**
		 * Both cache objects are reused on every layout pass. The child is placed by calcAlign
		 * inside the frame's own bounds using _align and _margin.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (this._content !=  null) {
				Rect contentLayoutRc = this._onLayoutRectCache;
				EvSize contentSize = this._onLayoutSizeCache;
				contentLayoutRc.set(0, 0, r - l, b - t);
				contentSize.set(this._content.getMeasuredWidth(), this._content.getMeasuredHeight());
				
				// calc rect
				contentLayoutRc = EvUIKit.calcAlign(this._align, contentLayoutRc, contentSize, this._margin);
				// layout
				this._content.layout(contentLayoutRc.left, contentLayoutRc.top, contentLayoutRc.right, contentLayoutRc.bottom);
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	public enum DragStatus {
		/**
		 * Load state for one side. The table view sets Loading itself on confirm; the caller is
		 * expected to set LoadFinish, LoadFailed or Idle.
		 */
		Idle,
		Loading,
		LoadFinish,
		LoadFailed,
	}
	
	/**
	 * The release threshold is this value minus the side's visible percent. E.g. visible percent
	 * 0.25 needs a drag ratio of 0.75, which is the point where the resting quarter plus the
	 * finger travel exposes the whole panel.
	 */
	private static final float DRAG_MOVE_TOLERANCE = 1.0f;
	
	private _DragViewContainer _dragViewTopContainer = null;
	private DragView _dragViewTop = null;
	private OnDragViewActionListener _listenerOnDragViewTopAction = null;
	/**
	 * Fraction of the drag view's measured height the header keeps showing at rest; it is read by
	 * every offset calculation and by the tolerance.
	 */
	private float _dragViewTopVisiblePercent = 0.0f;
	/**
	 * When true, a LoadFinish status keeps the panel at full height and ignores drags on that
	 * side.
	 */
	private boolean _dragViewTopReserveSpaceWhenLoadFinsh = false;
	/**
	 * Read only by onTouchMove: after LoadFinish, drags on this side keep the panel at its resting
	 * height.
	 */
	private boolean _dragViewTopHideWhenLoadFinish = false;
	private boolean _dragViewTopEnable = true;
	private DragStatus _dragViewTopStatus = DragStatus.Idle;
	
	private _DragViewContainer _dragViewBottomContainer = null;
	private DragView _dragViewBottom = null;
	private OnDragViewActionListener _listenerOnDragViewBottomAction = null;
	private float _dragViewBottomVisiblePercent = 0.0f;
	private boolean _dragViewBottomReserveSpaceWhenLoadFinsh = false;
	private boolean _dragViewBottomHideWhenLoadFinish = false;
	private boolean _dragViewBottomEnable = true;
	private DragStatus _dragViewBottomStatus = DragStatus.Idle;
	
	/**
	 * Every constructor runs init, which installs a default DragView at both ends.
	 */
	public EvDragUpdateTableView(Context context) {
		super(context);
		init(context);
	}
	public EvDragUpdateTableView(Context context, EvTableViewType type) {
		super(context, type);
		init(context);
	}
	public EvDragUpdateTableView(Context context, EvStyleTableView style) {
		super(context, style);
		init(context);
	}
	
	/**
	 * Passing null removes the header row through _updateDragViewTop.
	 */
	public void setDragViewTop(DragView dragView) {
		this._dragViewTop = dragView;
		_updateDragViewTop();
	}
	public DragView getDragViewTop() {
		return this._dragViewTop;
	}
	protected float getDragMoveToleranceTop() {
		return DRAG_MOVE_TOLERANCE - this._dragViewTopVisiblePercent;
	}
	public void setOnDragViewTopActionListener(OnDragViewActionListener listener) {
		this._listenerOnDragViewTopAction = listener;
	}
	public OnDragViewActionListener getOnDragViewTopActionListener() {
		return this._listenerOnDragViewTopAction;
	}
	/**
	 * Runs the subclass hook, then updates the panel, then notifies the listener. A LoadFailed
	 * side is drawn as Idle, so pulling again after a failure shows drag or release hints;
	 * _dragViewTopStatus itself stays LoadFailed.
	 */
	private void doDragViewTopDragMove(float dragRatio) {
		onDragViewTopDragMove(dragRatio);
		// update dragView's status
		if (this._dragViewTopStatus == DragStatus.LoadFailed) {
			onUpdateDragViewTop(DragStatus.Idle, dragRatio);
		}
		else {
			onUpdateDragViewTop(this._dragViewTopStatus, dragRatio);
		}
		if (null != this._listenerOnDragViewTopAction) {
			this._listenerOnDragViewTopAction.onDragViewDragMove(this, dragRatio);
		}
	}
	/**
	 * Reached from onTouchUp only while the status is Idle or LoadFailed. The second panel update
	 * inside doDragViewTopDragMove decides what is shown. E.g. drag view height 100, visible 0,
	 * release after 120 pixels: ratio 1.2 >= 1.0, so the load is confirmed; after 60 pixels the
	 * ratio 0.6 cancels it.
	 */
	private void doDragViewTopDragEnd(float dragRatio) {
		// update dragView's status
		onUpdateDragViewTop(this._dragViewTopStatus, dragRatio);
		
		doDragViewTopDragMove(dragRatio);
		
		onDragViewTopDragEnd(dragRatio);
		if (null != this._listenerOnDragViewTopAction) {
			this._listenerOnDragViewTopAction.onDragViewDragEnd(this, dragRatio);
		}
		if (dragRatio >= getDragMoveToleranceTop()) {
			doDragViewTopConfirmUpdate();
		}
		else {
			doDragViewTopDragCancel();
		}
	}
	/**
	 * The status becomes Loading before the hook and listener run, so they already see
	 * getDragViewTopStatus() return Loading and the expanded, scrolled header.
	 */
	private void doDragViewTopConfirmUpdate() {
		setDragViewTopStatus(DragStatus.Loading);
		onDragViewTopConfirmUpdate();
		if (null != this._listenerOnDragViewTopAction) {
			this._listenerOnDragViewTopAction.onDragViewConfirmUpdate(this);
		}
	}
	private void doDragViewTopDragCancel() {
		onDragViewTopDragCancel();
		if (null != this._listenerOnDragViewTopAction) {
			this._listenerOnDragViewTopAction.onDragViewDragCancel(this);
		}
	}
	// may be overridden by subclasses
	protected void onUpdateDragViewTop(DragStatus status, float dragRatio) {
		if (!(this._dragViewTop instanceof DragView)) {
			return;
		}
		DragView dragView = this._dragViewTop;
		switch (status) {
		case Idle:
			if (dragRatio >= getDragMoveToleranceTop()) {
				dragView.setStatus(DragView.DragViewStatus.ReleaseToLoad);
			}
			else {
				dragView.setStatus(DragView.DragViewStatus.DragToLoad);
			}
			break;
		case Loading:
			dragView.setStatus(DragView.DragViewStatus.Loading);
			break;
		case LoadFinish:
			dragView.setStatus(DragView.DragViewStatus.LoadFinish);
			break;
		case LoadFailed:
			dragView.setStatus(DragView.DragViewStatus.LoadFailed);
			break;
		default:
			EvLog.e(this.getClass().getSimpleName(), "should not go here");
			break;
		}
	}
	protected void onDragViewTopDragMove(float dragRatio) {
		// empty
	}
	protected void onDragViewTopDragEnd(float dragRatio) {
		// empty
	}
	protected void onDragViewTopConfirmUpdate() {
		// empty
	}
	protected void onDragViewTopDragCancel() {
		// empty
	}
	
	/** percentage of visible */
	public void setDragViewTopVisiblePercent(float percentage) {
		this._dragViewTopVisiblePercent = percentage;
	}
	public float getDragViewTopVisiblePercent() {
		return this._dragViewTopVisiblePercent;
	}
	
	public void setDragViewTopReserveSpaceWhenLoadFinish(boolean reserve) {
		this._dragViewTopReserveSpaceWhenLoadFinsh = reserve;
	}
	public boolean isDragViewTopReserveSpaceWhenLoadFinish() {
		return this._dragViewTopReserveSpaceWhenLoadFinsh;
	}
	
	public void setDragViewTopHideWhenLoadFinish(boolean hide) {
		this._dragViewTopHideWhenLoadFinish = hide;
	}
	public boolean isDragViewTopHideWhenLoadFinish() {
		return this._dragViewTopHideWhenLoadFinish;
	}
	
	/**
	 * Disabling removes the header row but keeps the drag view, listener and status, so enabling
	 * later restores the same panel.
	 */
	public void setDragViewTopEnable(boolean enable) {
		if (this._dragViewTopEnable == enable) {
			return;
		}
		this._dragViewTopEnable = enable;
		_updateDragViewTop();
	}
	public boolean isDragViewTopEnable() {
		return this._dragViewTopEnable;
	}
	
	/**
	 * Creates the container on first use and installs it as the table header with BottomInner
	 * alignment. It measures the drag view with unspecified specs, so getMeasuredHeight is valid
	 * for the offset math before any layout pass. It then sets the resting height. Without a drag
	 * view, or when disabled, the container is emptied and the header removed.
	 */
	private void _updateDragViewTop() {
		if (null != this._dragViewTop && this._dragViewTopEnable) {
			if (null == this._dragViewTopContainer) {
				this._dragViewTopContainer = new _DragViewContainer(this.getContext());
			}
			this._dragViewTopContainer.setContent(this._dragViewTop);
			this._dragViewTopContainer.setDesiredHeight(0);
			this._dragViewTopContainer.setAlign(EvAlign.BottomInner);
			this.setTableHeaderView(this._dragViewTopContainer);
			
			// set initial status to no drag move
			this._dragViewTop.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			_setDragViewTopOffset(0);
		}
		else {
			if (null != this._dragViewTopContainer) {
				this._dragViewTopContainer.removeAllViews();
			}
			this.setTableHeaderView(null);
		}
	}
	
	/**
	 * Ignored when no drag view is set. The panel is updated with ratio 0, so Idle shows
	 * DragToLoad unless the visible percent is 1 or more, making the tolerance 0 or less. The
	 * panel is then remeasured because its text may change its size. Idle collapses to rest;
	 * Loading and LoadFailed expand fully and scroll the header into place; LoadFinish expands
	 * only when the space is reserved.
	 */
	public void setDragViewTopStatus(DragStatus status) {
		if (null == this._dragViewTop) {
			return;
		}
		this._dragViewTopStatus = status;
		onUpdateDragViewTop(this._dragViewTopStatus, 0.0f);
		
		this._dragViewTop.measure(
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		switch (status) {
		case Idle:
			_setDragViewTopOffset(0);
			break;
		case Loading:
			_scrollDragViewTopToVisible();
			break;
		case LoadFinish:
			if (this._dragViewTopReserveSpaceWhenLoadFinsh) {
				_scrollDragViewTopToVisible();
			}
			else {
				_setDragViewTopOffset(0);
			}
			break;
		case LoadFailed:
			_scrollDragViewTopToVisible();
			break;
		default:
			EvLog.e(this.getClass().getSimpleName(), "should not go here");
			break;
		}
	}
	public DragStatus getDragViewTopStatus() {
		return this._dragViewTopStatus;
	}
	
	// visible + offset
	private void _setDragViewTopOffset(int offset) {
		this._dragViewTopContainer.setDesiredHeight(
			offset + (int)((float)this._dragViewTop.getMeasuredHeight() * this._dragViewTopVisiblePercent));
	}
	/**
	 * Full measured height regardless of the visible percent, used for loading, failed and
	 * reserved-finish states.
	 */
	private void _setDragViewTopOffsetToVisible() {
		this._dragViewTopContainer.setDesiredHeight(
			this._dragViewTop.getMeasuredHeight());
	}
	private void _scrollDragViewTopToVisible() {
		_setDragViewTopOffsetToVisible();
		// Pins the header row at position 0 so the expanded panel is on screen.
		scrollItemToPosition(SECTION_TABLEVIEW, ROW_TABLE_HEADERVIEW, 0);
	}
	
	//----------------------------------------------------------------------------------------------
	public void setDragViewBottom(DragView dragView) {
		this._dragViewBottom = dragView;
		_updateDragViewBottom();
	}
	public DragView getDragViewBottom() {
		return this._dragViewBottom;
	}
	protected float getDragMoveToleranceBottom() {
		return DRAG_MOVE_TOLERANCE - this._dragViewBottomVisiblePercent;
	}
	public void setOnDragViewBottomActionListener(OnDragViewActionListener listener) {
		this._listenerOnDragViewBottomAction = listener;
	}
	public OnDragViewActionListener getOnDragViewBottomActionListener() {
		return this._listenerOnDragViewBottomAction;
	}
	/**
	 * Same order as the top side: hook, panel update with LoadFailed drawn as Idle, then listener.
	 */
	private void doDragViewBottomDragMove(float dragRatio) {
		onDragViewBottomDragMove(dragRatio);
		// update dragView's status
		if (this._dragViewBottomStatus == DragStatus.LoadFailed) {
			onUpdateDragViewBottom(DragStatus.Idle, dragRatio);
		}
		else {
			onUpdateDragViewBottom(this._dragViewBottomStatus, dragRatio);
		}
		if (null != this._listenerOnDragViewBottomAction) {
			this._listenerOnDragViewBottomAction.onDragViewDragMove(this, dragRatio);
		}
	}
	/**
	 * Unlike the top, onTouchUp reaches this even for zero or downward travel, so the ratio can be
	 * 0 or negative and then always ends in cancel.
	 */
	private void doDragViewBottomDragEnd(float dragRatio) {
		// update dragView's status
		onUpdateDragViewBottom(this._dragViewBottomStatus, dragRatio);
		
		doDragViewBottomDragMove(dragRatio);
		
		onDragViewBottomDragEnd(dragRatio);
		if (null != this._listenerOnDragViewBottomAction) {
			this._listenerOnDragViewBottomAction.onDragViewDragEnd(this, dragRatio);
		}
		if (dragRatio >= getDragMoveToleranceBottom()) {
			doDragViewBottomConfirmUpdate();
		}
		else {
			doDragViewBottomDragCancel();
		}
	}
	private void doDragViewBottomConfirmUpdate() {
		setDragViewBottomStatus(DragStatus.Loading);
		onDragViewBottomConfirmUpdate();
		if (null != this._listenerOnDragViewBottomAction) {
			this._listenerOnDragViewBottomAction.onDragViewConfirmUpdate(this);
		}
	}
	private void doDragViewBottomDragCancel() {
		onDragViewBottomDragCancel();
		if (null != this._listenerOnDragViewBottomAction) {
			this._listenerOnDragViewBottomAction.onDragViewDragCancel(this);
		}
	}
	// may be overridden by subclasses
	protected void onUpdateDragViewBottom(DragStatus status, float dragRatio) {
		if (!(this._dragViewBottom instanceof DragView)) {
			return;
		}
		DragView dragView = this._dragViewBottom;
		switch (status) {
		case Idle:
			if (dragRatio >= getDragMoveToleranceBottom()) {
				dragView.setStatus(DragView.DragViewStatus.ReleaseToLoad);
			}
			else {
				dragView.setStatus(DragView.DragViewStatus.DragToLoad);
			}
			break;
		case Loading:
			dragView.setStatus(DragView.DragViewStatus.Loading);
			break;
		case LoadFinish:
			dragView.setStatus(DragView.DragViewStatus.LoadFinish);
			break;
		case LoadFailed:
			dragView.setStatus(DragView.DragViewStatus.LoadFailed);
			break;
		default:
			EvLog.e(this.getClass().getSimpleName(), "should not go here");
			break;
		}
	}
	protected void onDragViewBottomDragMove(float dragRatio) {
		// empty
	}
	protected void onDragViewBottomDragEnd(float dragRatio) {
		// empty
	}
	protected void onDragViewBottomConfirmUpdate() {
		// empty
	}
	protected void onDragViewBottomDragCancel() {
		// empty
	}
	
	/** percentage of visible */
	public void setDragViewBottomVisiblePercent(float percentage) {
		this._dragViewBottomVisiblePercent = percentage;
	}
	public float getDragViewBottomVisiblePercent() {
		return this._dragViewBottomVisiblePercent;
	}
	
	public void setDragViewBottomReserveSpaceWhenLoadFinish(boolean reserve) {
		this._dragViewBottomReserveSpaceWhenLoadFinsh = reserve;
	}
	public boolean isDragViewBottomReserveSpaceWhenLoadFinish() {
		return this._dragViewBottomReserveSpaceWhenLoadFinsh;
	}
	
	public void setDragViewBottomHideWhenLoadFinish(boolean hide) {
		this._dragViewBottomHideWhenLoadFinish = hide;		
	}
	public boolean isDragViewBottomHideWhenLoadFinish() {
		return this._dragViewBottomHideWhenLoadFinish;
	}
	
	public void setDragViewBottomEnable(boolean enable) {
		if (this._dragViewBottomEnable == enable) {
			return;
		}
		this._dragViewBottomEnable = enable;
		_updateDragViewBottom();
	}
	public boolean isDragViewBottomEnable() {
		return this._dragViewBottomEnable;
	}
	
	/**
	 * Mirrors _updateDragViewTop, but installs the container as the table footer with TopInner
	 * alignment.
	 */
	private void _updateDragViewBottom() {
		if (null != this._dragViewBottom && this._dragViewBottomEnable) {
			if (null == this._dragViewBottomContainer) {
				this._dragViewBottomContainer = new _DragViewContainer(this.getContext());
			}
			this._dragViewBottomContainer.setContent(this._dragViewBottom);
			this._dragViewBottomContainer.setDesiredHeight(0);
			this._dragViewBottomContainer.setAlign(EvAlign.TopInner);
			this.setTableFooterView(this._dragViewBottomContainer);
			
			// set initial status to no drag move
			this._dragViewBottom.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			_setDragViewBottomOffset(0);
		}
		else {
			if (null != this._dragViewBottomContainer) {
				this._dragViewBottomContainer.removeAllViews();
			}
			this.setTableFooterView(null);
		}
	}
	
	/**
	 * Same transitions as setDragViewTopStatus, applied to the footer container.
	 */
	public void setDragViewBottomStatus(DragStatus status) {
		if (null == this._dragViewBottom) {
			return;
		}
		this._dragViewBottomStatus = status;
		onUpdateDragViewBottom(this._dragViewBottomStatus, 0.0f);

		this._dragViewBottom.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		switch (status) {
		case Idle:
			_setDragViewBottomOffset(0);
			break;
		case Loading:
			_scrollDragViewBottomToVisible();
			break;
		case LoadFinish:
			if (this._dragViewBottomReserveSpaceWhenLoadFinsh) {
				_scrollDragViewBottomToVisible();
			}
			else {
				_setDragViewBottomOffset(0);
			}
			break;
		case LoadFailed:
			_scrollDragViewBottomToVisible();
			break;
		default:
			EvLog.e(this.getClass().getSimpleName(), "should not go here");
			break;
		}
	}
	public DragStatus getDragViewBottomStatus() {
		return this._dragViewBottomStatus;
	}
	
	// visible + offset
	private void _setDragViewBottomOffset(int offset) {
		this._dragViewBottomContainer.setDesiredHeight(
			offset + (int)((float)this._dragViewBottom.getMeasuredHeight() * this._dragViewBottomVisiblePercent));
		
		if (this._dragViewBottomContainer.getDesiredHeight() > 0
		    && this._savedBottomToTableBottom > this._dragViewBottomContainer.getDesiredHeight()) {
			int marginTop = this._savedBottomToTableBottom - this._dragViewBottomContainer.getDesiredHeight();
			this._dragViewBottomContainer.setMargin(0, marginTop, 0, 0);
		}
		else {
			this._dragViewBottomContainer.setZeroMargin();
		}
	}
	/**
	 * Same gap padding as _setDragViewBottomOffset, but with the panel's full measured height.
	 */
	private void _setDragViewBottomOffsetToVisible() {
		this._dragViewBottomContainer.setDesiredHeight(
			this._dragViewBottom.getMeasuredHeight());
		
		if (this._dragViewBottomContainer.getDesiredHeight() > 0
		    && this._savedBottomToTableBottom > this._dragViewBottomContainer.getDesiredHeight()) {
			int marginTop = this._savedBottomToTableBottom - this._dragViewBottomContainer.getDesiredHeight();
			this._dragViewBottomContainer.setMargin(0, marginTop, 0, 0);
		}
		else {
			this._dragViewBottomContainer.setZeroMargin();
		}
	}
	
	private void _scrollDragViewBottomToVisible() {
		_setDragViewBottomOffsetToVisible();
		// Position passed is the table height minus the container's fixed height, e.g. 800 - 100 =
		// 700.
		scrollItemToPosition(SECTION_TABLEVIEW, ROW_TABLE_FOOTERVIEW, getHeight() - this._dragViewBottomContainer.getFixedHeight());
	}

	//----------------------------------------------------------------------------------------------
	
	private void init(Context context) {
		this.setDragViewTopVisiblePercent(0.0f);
		this.setDragViewTopReserveSpaceWhenLoadFinish(false);
		this.setDragViewBottomVisiblePercent(0.0f);
		this.setDragViewBottomReserveSpaceWhenLoadFinish(false);
		
		setDragViewTop(new DragView(context));
		setDragViewBottom(new DragView(context));
	}
	
	//----------------------------------------------------------------------------------------------
	private View _dragViewTopTmp = null;
	private View _dragViewBottomTmp = null;
	/**
	 * -1 means no drag start has been recorded on this side for the current gesture.
	 */
	private int _savedYTop = -1;
	private int _savedYBottom = -1;
	/**
	 * Container height above the resting part at touch down, so a new drag continues from the
	 * current expansion, e.g. from full height while Loading.
	 */
	private int _savedOffsetTop = -1;
	private int _savedOffsetBottom = -1;
	/**
	 * Distance from the footer container's top to the table's bottom edge, captured at touch down
	 * and used as the footer's minimum total height.
	 */
	private int _savedBottomToTableBottom = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent m) {
		boolean intercept = false;
		switch (m.getAction()) {
		case MotionEvent.ACTION_DOWN:
			intercept = onTouchDown((int)m.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			intercept = onTouchMove((int)m.getY());
			break;
		case MotionEvent.ACTION_UP:
			intercept = onTouchUp((int)m.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			intercept = onTouchCancel();
			break;
		default:
			break;
		}
		if (intercept) {
			return true;
		}
		else {
			return super.dispatchTouchEvent(m);
		}
	}
	/**
	 * Offset example: desired 100, measured 100, visible 0 gives a saved offset of 100. The down
	 * is then run as a move so the start Y is recorded, and false is returned so the list still
	 * gets the down.
	 */
	private boolean onTouchDown(int y) {
		if (null != this._dragViewTopTmp) {
			this._savedOffsetTop = this._dragViewTopContainer.getDesiredHeight() - 
					(int)((float)this._dragViewTop.getMeasuredHeight() * this._dragViewTopVisiblePercent);
		}
		else {
			this._savedOffsetTop = 0;
		}
		if (null != this._dragViewBottomTmp) {
			this._savedOffsetBottom = this._dragViewBottomContainer.getDesiredHeight() - 
					(int)((float)this._dragViewBottom.getMeasuredHeight() * this._dragViewBottomVisiblePercent);
			
			// Both positions come from EvUIKit.getViewPos, so only their difference matters. E.g.
			// table height 800 with the footer top 500 pixels below the table top gives 300.
			this._savedBottomToTableBottom = this.getHeight() - (EvUIKit.getViewPos(this._dragViewBottomContainer).top - EvUIKit.getViewPos(this).top);
		}
		else {
			this._savedOffsetBottom = 0;
			this._savedBottomToTableBottom = 0;
		}
		onTouchMove(y);
		return false;
	}
	/**
	 * Top side: only downward travel counts, and nothing happens after LoadFinish with reserved
	 * space. The offset is clamped at the panel height, which sets intercept. E.g. saved offset 0,
	 * height 100, travel 130: offset 100, ratio 1.3. The ratio uses travel alone, not the saved
	 * offset. Move callbacks fire only while Idle or LoadFailed.
	 */
	private boolean onTouchMove(int y) {
		boolean intercept = false;
		
		if (null != this._dragViewTopTmp) {
			if (this._savedYTop < 0) {
				// remember the start position of this drag
				this._savedYTop = y;
			}
			int deltaY = y - this._savedYTop;
			if (deltaY >= 0) {
				if (this._dragViewTopStatus != DragStatus.LoadFinish || !this._dragViewTopReserveSpaceWhenLoadFinsh) {
					int curOffset = this._savedOffsetTop + deltaY;
					
					if (curOffset >= this._dragViewTop.getMeasuredHeight()) {
						curOffset = this._dragViewTop.getMeasuredHeight();
						intercept = true;		
					}
					
					if (this._dragViewTopStatus == DragStatus.LoadFinish && this._dragViewTopHideWhenLoadFinish) {
						_setDragViewTopOffset(0);
					}
					else {
						_setDragViewTopOffset(curOffset);
						scrollItemToPosition(SECTION_TABLEVIEW, ROW_TABLE_HEADERVIEW, 0);
					}
					if (this._dragViewTopStatus != DragStatus.Loading && this._dragViewTopStatus != DragStatus.LoadFinish) {
						if (this._dragViewTopTmp.getMeasuredHeight() != 0) {
							doDragViewTopDragMove((float)deltaY / (float)this._dragViewTopTmp.getMeasuredHeight());
						}
					}
				}
			}
		}
		else {
			// cancel
			this._savedYTop = -1;
			this._savedOffsetTop = 0;
		}
		if (null != this._dragViewBottomTmp) {
			if (this._savedYBottom < 0) {
				// remember the start position of this drag
				this._savedYBottom = y;
			}
			// Reversed sign: upward finger travel is positive for the footer.
			int deltaY = this._savedYBottom - y;
			if (deltaY >= 0) {
				if (this._dragViewBottomStatus != DragStatus.LoadFinish || !this._dragViewBottomReserveSpaceWhenLoadFinsh) {
					int curOffset = this._savedOffsetBottom + deltaY;
					if (curOffset >= this._dragViewBottom.getMeasuredHeight()) {
						curOffset = this._dragViewBottom.getMeasuredHeight();
						intercept = true;
					}
					
					if (this._dragViewBottomStatus == DragStatus.LoadFinish && this._dragViewBottomHideWhenLoadFinish) {
						_setDragViewBottomOffset(0);
					}
					else {
						_setDragViewBottomOffset(curOffset);
						// This position uses the desired height, without the margin included in
						// _scrollDragViewBottomToVisible.
						scrollItemToPosition(SECTION_TABLEVIEW, ROW_TABLE_FOOTERVIEW, getHeight() - this._dragViewBottomContainer.getDesiredHeight());
					}
					if (this._dragViewBottomStatus != DragStatus.Loading && this._dragViewBottomStatus != DragStatus.LoadFinish) {
						if (this._dragViewBottomTmp.getMeasuredHeight() != 0) {
							doDragViewBottomDragMove((float)deltaY / (float)this._dragViewBottomTmp.getMeasuredHeight());
						}
					}
				}
			}
		}
		else {
			// cancel
			this._savedYBottom = -1;
			this._savedOffsetBottom = 0;
		}
		
		return intercept;
	}
	/**
	 * Resizes first: collapse to rest, stay expanded while Loading, or follow the reserve flag
	 * after LoadFinish. It then reports the end while Idle or LoadFailed, and a confirm re-expands
	 * through setDragViewTopStatus(Loading). The top requires positive travel; the bottom does
	 * not. Returns false so the up also reaches the list.
	 */
	private boolean onTouchUp(int y) {
		if (null != this._dragViewTopTmp) {
			if (this._dragViewTopStatus == DragStatus.LoadFinish) {
				if (this._dragViewTopReserveSpaceWhenLoadFinsh) {
					_setDragViewTopOffsetToVisible();
				}
				else {
					_setDragViewTopOffset(0);
				}
			}
			else if (this._dragViewTopStatus != DragStatus.Loading) {
				_setDragViewTopOffset(0);
			}
			
			if (this._dragViewTopStatus != DragStatus.Loading
					&& this._dragViewTopStatus != DragStatus.LoadFinish) {
				
				int deltaY = y - this._savedYTop;
				if (this._dragViewTopTmp.getMeasuredHeight() != 0 && deltaY > 0) {
					doDragViewTopDragEnd((float)deltaY / (float)this._dragViewTopTmp.getMeasuredHeight());
				}
			}
		}
		if (null != this._dragViewBottomTmp) {
			if (this._dragViewBottomStatus == DragStatus.LoadFinish) {
				if (this._dragViewBottomReserveSpaceWhenLoadFinsh) {
					_setDragViewBottomOffsetToVisible();
				}
				else {
					_setDragViewBottomOffset(0);
				}
			}
			else if (this._dragViewBottomStatus != DragStatus.Loading) {
				_setDragViewBottomOffset(0);
			}
			
			if (this._dragViewBottomStatus != DragStatus.Loading
					&& this._dragViewBottomStatus != DragStatus.LoadFinish) {
					
				int deltaY = this._savedYBottom - y;
				if (this._dragViewBottomTmp.getMeasuredHeight() != 0) {
					doDragViewBottomDragEnd((float)deltaY / (float)this._dragViewBottomTmp.getMeasuredHeight());
				}
			}
		}

		// Clears the start points for the next gesture; the saved offsets are recomputed on the
		// next down.
		this._savedYTop = -1;
		this._savedYBottom = -1;
		
		return false;
	}
	/**
	 * Uses the drag views themselves, not the visibility fields, and fires no end or cancel
	 * callbacks. A reserved LoadFinish panel is collapsed here too.
	 */
	private boolean onTouchCancel() {
		// collapse only the drag views that are set and not loading
		if (null != this._dragViewTop && this._dragViewTopStatus != DragStatus.Loading) {
			_setDragViewTopOffset(0);
		}
		if (null != this._dragViewBottom && this._dragViewBottomStatus != DragStatus.Loading) {
			_setDragViewBottomOffset(0);
		}
		
		this._savedYTop = -1;
		this._savedYBottom = -1;
		
		return false;
	}
	
	@Override
	protected void onVisibleItemChanged() {
		super.onVisibleItemChanged();
		if (null != getItem(SECTION_TABLEVIEW, ROW_TABLE_HEADERVIEW)) {
			this._dragViewTopTmp = this._dragViewTop;
		}
		else {
			this._dragViewTopTmp = null;
		}
		if (null != getItem(SECTION_TABLEVIEW, ROW_TABLE_FOOTERVIEW)) {
			this._dragViewBottomTmp = this._dragViewBottom;
		}
		else {
			this._dragViewBottomTmp = null;
		}
	}
}
