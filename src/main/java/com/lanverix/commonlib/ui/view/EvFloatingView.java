/*
 * Shows a content view in its own application window, placed by gravity and margins, with optional
 * show and hide animations. The content sits inside a FrameLayout container that is added to the
 * WindowManager with _layoutParams in show() and removed in doHide(). hide() runs the hide
 * animation first and removes the window from its stop listener, or at once when there is no
 * animation. Most setters just change flags, size or position fields of the shared _layoutParams,
 * which the window manager receives in show(). _bShowFlag keeps show and hide from adding or
 * removing the window twice.
 */
package com.lanverix.commonlib.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.animation.EvAnimation;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;
import com.lanverix.commonlib.util.EvLog;

public class EvFloatingView {
	private static final String LOG_TAG = EvFloatingView.class.getSimpleName();

	/**
	 * Content placed inside _containerView; setContentView swaps it and the animations act on it.
	 */
	protected View m_contentView = null;
	private EvAnimation _aniShow = null;
	private EvAnimation _aniHide = null;

	private EvMargin _margin = EvMargin.Zero;
	private int _align = EvAlign.Center;

	private boolean _bHideWhenTouchOutside = true;

	private OnShowListener _listenerOnShow = null;
	private OnHideListener _listenerOnHide = null;

	private boolean _bShowFlag = false;

	/**
	 * Finishes a hide once the hide animation stops, by removing the window.
	 */
	private EvAnimation.OnAnimationStopListener _onAniHideFinishListener = new EvAnimation.OnAnimationStopListener() {
		@Override
		public void onAnimationStop(EvAnimation animation) {
			doHide();
		}
	};

	protected Context m_context = null;
	private LayoutParams _layoutParams = null;
	/**
	 * Window root that holds the content and receives outside touches.
	 */
	private FrameLayout _containerView = null;

	public interface OnShowListener {
		public void onShow(EvFloatingView view);
	}

	public interface OnHideListener {
		public void onHide(EvFloatingView view);
	}

	public EvFloatingView(Context context) {
		init(context);
	}

	public View _getRootView() {
		return _containerView;
	}

	public void setContentView(View view) {
		if (null != m_contentView) {
			_containerView.removeView(m_contentView);
		}
		m_contentView = view;
		if (null != m_contentView) {
			// Content always fills the container, so the window size comes from setWidth and
			// setHeight.
			_containerView.addView(m_contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public View getContentView() {
		return m_contentView;
	}

	public void setAniShow(EvAnimation aniShow) {
		_aniShow = aniShow;
	}

	public EvAnimation getAniShow() {
		return _aniShow;
	}

	public void setAniHide(EvAnimation aniHide) {
		_aniHide = aniHide;
	}

	public EvAnimation getAniHide() {
		return _aniHide;
	}

	public void setWidth(int width) {
		// Written into the window parameters; WRAP_CONTENT by default.
		_layoutParams.width = width;
	}

	public int getWidth() {
		return _layoutParams.width;
	}

	public void setHeight(int height) {
		_layoutParams.height = height;
	}

	public int getHeight() {
		return _layoutParams.height;
	}

	public void setMargin(EvMargin margin) {
		// Null is treated as no margin.
		_margin = (null != margin) ? margin : EvMargin.Zero;
		updateMarginAndAlign();
	}

	public EvMargin getMargin() {
		return _margin;
	}

	public void setAlign(int align) {
		// Outer alignments are refused: an assertion is logged and the current alignment is kept.
		if (!EvAlign.isAlignInner(align)) {
			EvLog.assertMsg(LOG_TAG, "only support inner align");
			EvLog.printStackTrace();
			return;
		}
		_align = align;
		updateMarginAndAlign();
	}

	public int getAlign() {
		return _align;
	}

	public void setFocusable(boolean focusable) {
		setFlag(LayoutParams.FLAG_NOT_FOCUSABLE, !focusable);
	}

	public boolean isFocusable() {
		return !isFlagSet(LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	public void setShowOverInputMethod(boolean isOver) {
		setFlag(LayoutParams.FLAG_ALT_FOCUSABLE_IM, isOver);
	}

	public boolean isShowOverInputMethod() {
		return isFlagSet(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public void setHideWhenTouchOutside(boolean bHideWhenTouchOutside) {
		_bHideWhenTouchOutside = bHideWhenTouchOutside;
	}

	public boolean isHideWhenTouchOutside() {
		return _bHideWhenTouchOutside;
	}

	public void setDimBackground(boolean dimBehind) {
		setFlag(LayoutParams.FLAG_DIM_BEHIND, dimBehind);
	}

	public boolean isDimBackground() {
		return isFlagSet(LayoutParams.FLAG_DIM_BEHIND);
	}

	public void setFullScreen(boolean fullscreen) {
		setFlag(LayoutParams.FLAG_FULLSCREEN, fullscreen);
	}

	public boolean isFullScreen() {
		return isFlagSet(LayoutParams.FLAG_FULLSCREEN);
	}

	public void setOnShowListener(OnShowListener listener) {
		_listenerOnShow = listener;
	}

	public void setOnHideListener(OnHideListener listener) {
		_listenerOnHide = listener;
	}

	public void show() {
		if (null == m_contentView) {
			EvLog.assertMsg(LOG_TAG, "contentView = null");
			EvLog.printStackTrace();
			return;
		}

		if (_bShowFlag) {
			return;
		}
		// Set before adding the window so a repeated show returns early above.
		_bShowFlag = true;

		_containerView.setVisibility(View.VISIBLE);
		((WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE)).addView(_containerView, _layoutParams);

		if (null != _listenerOnShow) {
			_listenerOnShow.onShow(this);
		}

		if (null != _aniShow) {
			_aniShow.setViewToAnimate(m_contentView);
			_aniShow.startAnimation();
		}
	}

	public boolean isShow() {
		return _bShowFlag;
	}

	public void hide() {
		if (!_bShowFlag) {
			return;
		}

		if (null != _aniHide) {
			_aniHide.setViewToAnimate(m_contentView);
			// Removed before adding so the stop listener is never registered twice when hide is
			// called again during the animation.
			_aniHide.removeOnStopListener(_onAniHideFinishListener);
			_aniHide.addOnStopListener(_onAniHideFinishListener, true);
			_aniHide.startAnimation();
		} else {
			doHide();
		}
	}

	private void doHide() {
		// Cleared only now, so a hide animation in progress still counts as shown.
		_bShowFlag = false;
		_containerView.setVisibility(View.GONE);
		((WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE)).removeView(_containerView);

		if (null != _listenerOnHide) {
			_listenerOnHide.onHide(this);
		}
	}

	private void init(Context context) {
		// A non-Activity context is only logged; construction goes on.
		if (!(context instanceof Activity)) {
			EvLog.assertMsg(LOG_TAG, "context must be Activity");
			EvLog.printStackTrace();
		}
		m_context = context;

		_containerView = new FrameLayout(context);
		_containerView.setClipChildren(false);
		// ACTION_OUTSIDE arrives because FLAG_WATCH_OUTSIDE_TOUCH is set; the outside touch is
		// consumed whether or not the view hides.
		_containerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
					if (_bHideWhenTouchOutside) {
						hide();
					}
					return true;
				}
				return false;
			}
		});

		// Must come before the flag setters below, since they all write into _layoutParams.
		initLayoutParams();

		{
			// Default show animation grows from 0.2 scale and 0.2 alpha; the hide animation
			// mirrors it.
			EvBasicAnimation ani = new EvBasicAnimation();
			ani.scaleXFrom = 0.2f;
			ani.scaleYFrom = 0.2f;
			ani.alphaFrom = 0.2f;
			ani.setDuration(200);
			setAniShow(ani);
		}
		{
			EvBasicAnimation ani = new EvBasicAnimation();
			ani.scaleXTo = 0.2f;
			ani.scaleYTo = 0.2f;
			ani.alphaTo = 0.2f;
			ani.setDuration(200);
			setAniHide(ani);
		}

		setFocusable(true);
		setShowOverInputMethod(true);
		setHideWhenTouchOutside(true);
		setDimBackground(false);
	}

	private void initLayoutParams() {
		_layoutParams = new WindowManager.LayoutParams();
		// FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, while
		// FLAG_WATCH_OUTSIDE_TOUCH still reports them here.
		_layoutParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		_layoutParams.type = LayoutParams.TYPE_APPLICATION;
		_layoutParams.format = PixelFormat.TRANSLUCENT;
		_layoutParams.windowAnimations = 0; // 0 to disable
		// Only takes effect while FLAG_DIM_BEHIND is set through setDimBackground.
		_layoutParams.dimAmount = 0.5f;

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setAlign(EvAlign.Center);
		setMargin(EvMargin.Zero);

		setHideWhenTouchOutside(true);
		setFocusable(true);
		setDimBackground(false);
	}

	private void updateMarginAndAlign() {
		int x = 0;
		int y = 0;
		int align = 0;

		// Center uses the mean of opposite margins: left 20 and right 10 give x 15.
		if (_align == EvAlign.Center) {
			align = align | Gravity.CENTER;
			x = (_margin.left + _margin.right) / 2;
			y = (_margin.top + _margin.bottom) / 2;
		} else {
			if ((_align & EvAlign.LeftInner) != 0) {
				align = align | Gravity.LEFT;
				x = _margin.left;
			}
			if ((_align & EvAlign.RightInner) != 0) {
				align = align | Gravity.RIGHT;
				// When both LeftInner and RightInner are set, this later assignment makes x the
				// right margin.
				x = _margin.right;
			}
			if ((_align & EvAlign.TopInner) != 0) {
				align = align | Gravity.TOP;
				y = _margin.top;
			}
			if ((_align & EvAlign.BottomInner) != 0) {
				align = align | Gravity.BOTTOM;
				y = _margin.bottom;
			}

			// An axis with no side chosen is centred with the mean margin; TopInner alone with top
			// 30, left 20, right 10 gives TOP and CENTER_HORIZONTAL with x 15 and y 30.
			if (((_align & EvAlign.LeftInner) == 0) && ((_align & EvAlign.RightInner) == 0)) { // no horz
				align = align | Gravity.CENTER_HORIZONTAL;
				x = (_margin.left + _margin.right) / 2;
			}
			if (((_align & EvAlign.TopInner) == 0) && ((_align & EvAlign.BottomInner) == 0)) { // no vert
				align = align | Gravity.CENTER_VERTICAL;
				y = (_margin.top + _margin.bottom) / 2;
			}
		}

		_layoutParams.x = x;
		_layoutParams.y = y;
		_layoutParams.gravity = align;
	}

	private void setFlag(int flag, boolean set) {
		if (set) {
			_layoutParams.flags |= flag;
		} else {
			// Clears only the given bits, leaving the other flags as they are.
			_layoutParams.flags &= ~flag;
		}
	}

	private boolean isFlagSet(int flag) {
		return 0 != (_layoutParams.flags & flag);
	}
}
