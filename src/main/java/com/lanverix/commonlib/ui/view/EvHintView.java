/*
 * Shows a full-screen floating overlay that shades everything except one reference view and places
 * a hint view next to it. EvHintView only stores settings. Its private content ViewGroup reads
 * them back through the owner on every measure and layout pass, so width, height, align, margin
 * and auto-fix changes take effect at the next layout. The hint view and mask color are instead
 * pushed into the content at once. The content is hosted by an EvFloatingView sized MATCH_PARENT,
 * which handles the fade animations, listeners and show/hide state, while four mask views tile the
 * area around the reference view and hide the overlay when clicked.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;

import java.lang.ref.WeakReference;

public class EvHintView
{
	/**
	 * View whose on-screen rect the hint is placed around; null means no cut-out, and the hint is
	 * aligned inside the whole overlay.
	 */
	private View                          _refView             = null;
	private View                          _hintView            = null;
	/**
	 * When true, onLayout shifts the hint back inside the overlay bounds after alignment.
	 */
	private boolean                       _hintViewAutoFixPosition = true;
	/**
	 * Values above zero measure the hint at exactly that many pixels, while WRAP_CONTENT,
	 * MATCH_PARENT or zero let it size itself up to the overlay size; _hintHeight below follows
	 * the same rule.
	 */
	private int                           _hintWidth           = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int                           _hintHeight          = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int                           _hintAlign           = EvAlign.Top;
	/**
	 * Passed to EvUIKit.calcAlign together with _hintAlign to place the hint relative to its
	 * anchor rect.
	 */
	private EvMargin                      _hintMargin          = new EvMargin( EvMargin.Zero );
	private int                           _hintMaskColor       = Color.TRANSPARENT;
	/**
	 * Read only by the mask click listener, so clicks on the hint view or the uncovered ref area
	 * are not handled by it.
	 */
	private boolean                       _hideWhenTouchOutside = true;

	private EvFloatingView                _floatingView        = null;
	private _FloatingViewContent          _floatingViewContent = null;

	public EvHintView( Context context )
	{
		init( context );
	}

	public void setRefView( View refView )
	{
		_refView = refView;
	}

	public View getRefView()
	{
		return _refView;
	}

	/**
	 * Swaps the child in the content view right away, removing the previous hint view first.
	 */
	public void setHintView( View hintView )
	{
		_hintView = hintView;
		_floatingViewContent.changeHintView( _hintView );
	}

	public View getHintView()
	{
		return _hintView;
	}

	public void setHintViewAutoFixPosition( boolean autoFixPosition )
	{
		_hintViewAutoFixPosition = autoFixPosition;
	}

	public boolean isHintViewAutoFixPosition()
	{
		return _hintViewAutoFixPosition;
	}

	public void setHintWidth( int hintWidth )
	{
		_hintWidth = hintWidth;
	}

	public int getHintWidth()
	{
		return _hintWidth;
	}

	public void setHintHeight( int hintHeight )
	{
		_hintHeight = hintHeight;
	}

	public int getHintHeight()
	{
		return _hintHeight;
	}

	public void setHintAlign( int hintAlign )
	{
		_hintAlign = hintAlign;
	}

	public int getHintAlign()
	{
		return _hintAlign;
	}

	/**
	 * Stores a new EvMargin built from the argument rather than the argument object itself.
	 */
	public void setHintMargin( EvMargin hintMargin )
	{
		_hintMargin = new EvMargin( hintMargin );
	}

	public EvMargin getHintMargin()
	{
		return _hintMargin;
	}

	/**
	 * Applies the color to all four mask views immediately.
	 */
	public void setHintMaskColor( int maskColor )
	{
		_hintMaskColor = maskColor;
		_floatingViewContent.changeHintMaskColor( _hintMaskColor );
	}

	public int getHintMaskColor()
	{
		return _hintMaskColor;
	}

	public void setHideWhenTouchOutside( boolean hideWhenTouchOutside )
	{
		_hideWhenTouchOutside = hideWhenTouchOutside;
	}

	public boolean isHideWhenTouchOutside()
	{
		return _hideWhenTouchOutside;
	}

	public void setOnShowListener( EvFloatingView.OnShowListener listener )
	{
		_floatingView.setOnShowListener( listener );
	}

	public void setOnHideListener( EvFloatingView.OnHideListener listener )
	{
		_floatingView.setOnHideListener( listener );
	}

	public void show()
	{
		_floatingView.show();
	}

	public void hide()
	{
		_floatingView.hide();
	}

	public boolean isShow()
	{
		return _floatingView.isShow();
	}

	/**
	 * Order matters: the content must exist before setHintMaskColor runs, since that call writes
	 * to it. Show fades alpha in from 0, hide fades it out to 0, and the default mask is black at
	 * alpha 128 of 255, about half opaque.
	 */
	private void init( Context context )
	{
		_floatingViewContent = new _FloatingViewContent( context, this );
		_floatingView        = new EvFloatingView( context );

		_floatingView.setContentView( _floatingViewContent );
		_floatingView.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		_floatingView.setHeight( ViewGroup.LayoutParams.MATCH_PARENT );

		EvBasicAnimation aniShow = new EvBasicAnimation();
		aniShow.alphaFrom = 0.0f;
		_floatingView.setAniShow( aniShow );

		EvBasicAnimation aniHide = new EvBasicAnimation();
		aniHide.alphaTo = 0.0f;
		_floatingView.setAniHide( aniHide );

		setHintMaskColor( Color.argb( 128, 0x00, 0x00, 0x00 ) );
	}

	/**
	 * Full-size child of the floating view that lays out the four masks and the hint view from the
	 * owner's current settings.
	 */
	private static class _FloatingViewContent extends ViewGroup
	{
		/**
		 * Every measure, layout and click reads the settings through owner.get().
		 */
		private WeakReference<EvHintView> owner = null;
		private EvHintView                _ownerKept     = null;	// 显示期间保持 EvHintView 不被回收

		/**
		 * Hint view currently added as a child, kept so changeHintView can remove it when another
		 * is set.
		 */
		private View                      _hintViewSaved = null;
		private View                      _maskTop       = null;
		private View                      _maskLeft      = null;
		private View                      _maskRight     = null;
		private View                      _maskBottom    = null;

		public _FloatingViewContent( Context context, EvHintView hintView )
		{
			super( context );
			init( context );
			owner = new WeakReference<EvHintView>( hintView );
			_ownerKept = hintView;
		}

		/**
		 * Takes all the space offered, then measures only the hint view. Example: _hintWidth 300
		 * gives EXACTLY 300, while WRAP_CONTENT (a negative constant) gives AT_MOST the full
		 * offered width.
		 */
		@Override
		protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
		{
			setMeasuredDimension(
				MeasureSpec.getSize( widthMeasureSpec ),
				MeasureSpec.getSize( heightMeasureSpec )
			);

			if( owner.get()._hintView != null )
			{
				int specWidth;
				int specHeight;

				if( owner.get()._hintWidth > 0 ) specWidth = MeasureSpec.makeMeasureSpec( owner.get()._hintWidth, MeasureSpec.EXACTLY );
				else specWidth = MeasureSpec.makeMeasureSpec( MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.AT_MOST );

				if( owner.get()._hintHeight > 0 ) specHeight = MeasureSpec.makeMeasureSpec( owner.get()._hintHeight, MeasureSpec.EXACTLY );
				else specHeight = MeasureSpec.makeMeasureSpec( MeasureSpec.getSize( heightMeasureSpec ), MeasureSpec.AT_MOST );

				owner.get()._hintView.measure( specWidth, specHeight );
			}
		}

		@Override
		protected void onLayout( boolean changed, int l, int t, int r, int b )
		{
			int width;
			int height;
			Rect refViewRect;
			Rect hintViewRect;
			EvSize hintViewSize;

			width  = r - l;
			height = b - t;

			// Without a ref view the top mask covers the whole overlay, the other three collapse
			// to empty rects, and the hint is aligned inside the full bounds.
			if( owner.get()._refView == null )
			{
				_maskTop.layout( 0, 0, width, height );
				_maskLeft.layout( 0, 0, 0, 0 );
				_maskRight.layout( 0, 0, 0, 0 );
				_maskBottom.layout( 0, 0, 0, 0 );

				if( owner.get()._hintView != null )
				{
					hintViewRect = new Rect( 0, 0, width, height );
					hintViewSize = new EvSize( owner.get()._hintView.getMeasuredWidth(), owner.get()._hintView.getMeasuredHeight() );
					hintViewRect = EvUIKit.calcAlign( owner.get()._hintAlign, hintViewRect, hintViewSize, owner.get()._hintMargin );

					owner.get()._hintView.layout( hintViewRect.left, hintViewRect.top, hintViewRect.right, hintViewRect.bottom );
				}

				return;
			}

			// The rect is compared directly with this view's 0..width and 0..height, so it is
			// treated as being in the overlay's coordinates.
			refViewRect = EvUIKit.getViewPosInClientRect( owner.get()._refView );

			// The masks frame the ref rect: top and bottom span the full width, and left and right
			// fill the band beside the rect, leaving the rect itself uncovered.
			_maskTop.layout( 0, 0, width, refViewRect.top );
			_maskLeft.layout( 0, refViewRect.top, refViewRect.left, refViewRect.bottom );
			_maskRight.layout( refViewRect.right, refViewRect.top, width, refViewRect.bottom );
			_maskBottom.layout( 0, refViewRect.bottom, width, height );

			if( owner.get()._hintView != null )
			{
				hintViewSize = new EvSize( owner.get()._hintView.getMeasuredWidth(), owner.get()._hintView.getMeasuredHeight() );
				hintViewRect = EvUIKit.calcAlign( owner.get()._hintAlign, refViewRect, hintViewSize, owner.get()._hintMargin );

				// Shifts keep the hint's size. The right edge is corrected before the left, so a
				// hint wider than the overlay ends up with left at 0. Example: width 1080 and hint
				// 900..1200 give dx 120, moving it to 780..1080. The vertical pass works the same
				// way with bottom, then top.
				if( owner.get()._hintViewAutoFixPosition )
				{
					if( hintViewRect.right > width )
					{
						int dx = hintViewRect.right - width;
						hintViewRect.left  -= dx;
						hintViewRect.right -= dx;
					}

					if( hintViewRect.left < 0 )
					{
						int dx = -hintViewRect.left;
						hintViewRect.left  += dx;
						hintViewRect.right += dx;
					}

					if( hintViewRect.bottom > height )
					{
						int dy = hintViewRect.bottom - height;
						hintViewRect.top    -= dy;
						hintViewRect.bottom -= dy;
					}

					if( hintViewRect.top < 0 )
					{
						int dy = -hintViewRect.top;
						hintViewRect.top    += dy;
						hintViewRect.bottom += dy;
					}
				}

				owner.get()._hintView.layout( hintViewRect.left, hintViewRect.top, hintViewRect.right, hintViewRect.bottom );
			}
		}

		/**
		 * Null removes the current hint without adding another.
		 */
		public void changeHintView( View hintView )
		{
			if( _hintViewSaved != null ) removeView( _hintViewSaved );

			_hintViewSaved = hintView;

			if( _hintViewSaved != null ) addView( _hintViewSaved );
		}

		public void changeHintMaskColor( int maskColor )
		{
			_maskTop.setBackgroundColor( maskColor );
			_maskLeft.setBackgroundColor( maskColor );
			_maskRight.setBackgroundColor( maskColor );
			_maskBottom.setBackgroundColor( maskColor );
		}

		/**
		 * The masks are added before any hint view, so a hint added later is drawn above them.
		 */
		private void init( Context context )
		{
			_maskTop = new View( context );
			addView( _maskTop );
			_maskTop.setOnClickListener( _onClickListener );

			_maskLeft = new View( context );
			addView( _maskLeft );
			_maskLeft.setOnClickListener( _onClickListener );

			_maskRight = new View( context );
			addView( _maskRight );
			_maskRight.setOnClickListener( _onClickListener );

			_maskBottom = new View( context );
			addView( _maskBottom );
			_maskBottom.setOnClickListener( _onClickListener );
		}

		/**
		 * Shared by all four masks; it hides through the owner so the floating view plays its hide
		 * animation.
		 */
		private View.OnClickListener _onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if( owner.get()._hideWhenTouchOutside )
				{
					owner.get().hide();
				}
			}
		};
	}
}
