/*
 * Dialog menu, aligned with EvAlign.BottomInner and animated on Y, that lays out item views in
 * rows of equal-width cells and reports clicks by item position. Each added view is wrapped in a
 * clickable RelativeLayout. _itemList holds those wrappers, and the click listener looks them up
 * there. Adding or removing items, or changing the per-row count or item background, only sets
 * flags. show() applies the background and rebuilds the rows before calling the dialog's show, so
 * such changes appear at the next show.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.animation.EvAnimation;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;
import com.lanverix.commonlib.ui.res.style.EvStyleMenu;

import java.util.ArrayList;
import java.util.List;

public class EvMenu extends EvDialog
{
	public interface OnMenuItemClickListener
	{
		void onClick( int position, EvMenu menu );
	}

	/**
	 * Finds the clicked wrapper's index; -1 means it is no longer in _itemList, so nothing
	 * happens. The menu listener runs before the optional hide.
	 */
	private View.OnClickListener     _listenerOnClickItemLayout = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			int position = _findItem( v );
			if( position < 0 ) return;

			if( _listenerOnMenuItemClick != null )
			{
				_listenerOnMenuItemClick.onClick( position, EvMenu.this );
			}

			if( _bHideWhenClickItem )
			{
				hide();
			}
		}
	};

	private OnMenuItemClickListener   _listenerOnMenuItemClick   = null;
	private boolean                   _bHideWhenClickItem        = true;
	/**
	 * Dirty flag, so the background resource is set on the wrappers only at show() after items or
	 * the image change.
	 */
	private boolean                   _bNeedUpdateItemBackgroundImage      = true;
	private int                       _itemBackgroundImage       = 0;
	private int                       _itemNumPerRow             = 1;

	private LinearLayout              _layoutContainer           = null;
	private List<View>                _itemList                  = null;
	private boolean                   _bNeedUpdateLayout         = true;

	public EvMenu( Context context )
	{
		super( context );
		init( context );
	}

	public void addItem( String title )
	{
		addItem( title, null );
	}

	/**
	 * The title button is disabled and not clickable, so touches reach the wrapper layout that
	 * owns the click listener. Minimum height is 60 scaled by screen density, for example 90 px at
	 * density 1.5.
	 */
	public void addItem( String title, Drawable leftDrawable )
	{
		Button v = new Button( m_context );
		v.setText( title );
		v.setTextColor( Color.BLACK );
		v.setCompoundDrawablesWithIntrinsicBounds( leftDrawable, null, null, null );
		v.setMinimumHeight( (int)(60 * EvUIKit.getScreenDensity()) );
		v.setGravity( Gravity.CENTER );
        v.setBackgroundDrawable(null);

        v.setEnabled( false );
		v.setClickable( false );
		v.setFocusable( false );

		addItem( v );
	}

	public void addItem( View view )
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );

		addItem( view, layoutParams );
	}

	/**
	 * The wrapper gets the listener, so a click anywhere in the cell counts, and the inner view is
	 * made non-focusable.
	 */
	public void addItem( View view, RelativeLayout.LayoutParams layoutParams )
	{
		RelativeLayout layout = new RelativeLayout( m_context );
		_addItem( layout );

		layout.addView( view, layoutParams );
		view.setFocusable( false );
		view.setFocusableInTouchMode( false );

		layout.setEnabled( true );
		layout.setClickable( true );
		layout.setFocusable( false );
		layout.setFocusableInTouchMode( false );
		layout.setOnClickListener( _listenerOnClickItemLayout );

		_bNeedUpdateItemBackgroundImage = true;
	}

	public void removeItem( int index )
	{
		_removeItem( index );
	}

	public void removeAllItem()
	{
		_removeAllItem();
	}

	public int getItemCount()
	{
		return _getItemCount();
	}

	public void setOnMenuItemClickListener( OnMenuItemClickListener listener )
	{
		_listenerOnMenuItemClick = listener;
	}

	public OnMenuItemClickListener getOnMenuItemClickListener()
	{
		return _listenerOnMenuItemClick;
	}

	public void setHideWhenClickItem( boolean isHideWhenClickItem )
	{
		_bHideWhenClickItem = isHideWhenClickItem;
	}

	public boolean isHideWhenClickItem()
	{
		return _bHideWhenClickItem;
	}

	public void setMenuBackgroundImage( Drawable image )
	{
		setDialogBackgroundDrawable( image );
	}

	public Drawable getMenuBackgroundImage()
	{
		return getDialogBackgroundDrawable();
	}

	/**
	 * A resource id of 0 clears the wrappers' background.
	 */
	private void _updateItemBackgroundImage()
	{
		if( !_bNeedUpdateItemBackgroundImage ) return;

		_bNeedUpdateItemBackgroundImage = false;

		for( int itemIndex = 0; itemIndex < _getItemCount(); ++itemIndex )
		{
			_getItem( itemIndex ).setBackgroundResource( _itemBackgroundImage );
		}
	}

	public void setItemBackgroundImage( int background_image )
	{
		_itemBackgroundImage = background_image;
		_bNeedUpdateItemBackgroundImage = true;
	}

	public int getItemBackgroundImage()
	{
		return _itemBackgroundImage;
	}

	public void setItemNumPerRow( int numPerRow )
	{
		_itemNumPerRow = numPerRow;
		_setNeedUpdateLayout();
	}

	public int getItemNumPerRow()
	{
		return _itemNumPerRow;
	}

	/**
	 * Acts on the wrapper at that index; a disabled wrapper does not call its click listener.
	 */
	public void setItemEnabled( int index, boolean bEnabled )
	{
		_getItem( index ).setEnabled( bEnabled );
	}

	public void setItemEnabledAll( boolean bEnabled )
	{
		for( int itemIndex = 0; itemIndex < _getItemCount(); ++itemIndex )
		{
			_getItem( itemIndex ).setEnabled( bEnabled );
		}
	}

	public boolean isItemEnabled( int index )
	{
		return _getItem( index ).isEnabled();
	}

	/**
	 * Pending background and layout work is done here, before the dialog appears.
	 */
	@Override
	public void show()
	{
		_updateItemBackgroundImage();
		_checkUpdateLayout();
		super.show();
	}

	/**
	 * Both animations last 200 ms: show starts at translateY 1.0 with ease-out, and hide ends at
	 * translateY 1.0 with ease-in.
	 */
	private void init( Context context )
	{
		_layoutContainer = new LinearLayout( context );
		setContentView( _layoutContainer );

		_layoutContainer.setOrientation( LinearLayout.VERTICAL );

		_itemList = new ArrayList<View>();

		//Init animation show
		EvBasicAnimation aniShow = new EvBasicAnimation();
		setAniShow( aniShow );

		aniShow.translateYFrom = 1.0f;
		aniShow.setDuration(200);
		aniShow.setCurve( EvAnimation.EvAnimationCurve.EaseOut );

		//Init animation hide
		EvBasicAnimation aniHide = new EvBasicAnimation();
		setAniHide( aniHide );

		aniHide.translateYTo = 1.0f;
		aniHide.setDuration(200);
		aniHide.setCurve( EvAnimation.EvAnimationCurve.EaseIn );

		setHideWhenTouchOutside( true );
		setDimBackground( true );
		setDialogWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		setDialogHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		setDialogAlign( EvAlign.BottomInner );
		setDialogMargin( EvStyleMenu.defaultStyle().dialogMargin() );
		setDialogContentMargin( EvStyleMenu.defaultStyle().dialogContentMargin() );
		setHideWhenClickItem( true );
		setItemNumPerRow( 1 );
		setDialogBackgroundDrawable( EvStyleMenu.defaultStyle().backgroundImage() );
		setItemBackgroundImage( EvStyleMenu.defaultStyle().itemBackgroundImage() );
	}

	private void _addItem( View item )
	{
		_itemList.add( item );
		_setNeedUpdateLayout();
	}

	private void _removeItem( int index )
	{
		_itemList.remove( index );
		_setNeedUpdateLayout();
	}

	private void _removeAllItem()
	{
		_itemList.clear();
		_setNeedUpdateLayout();
	}

	private int _getItemCount()
	{
		return _itemList.size();
	}

	private View _getItem( int index )
	{
		return _itemList.get( index );
	}

	private int _findItem( View view )
	{
		return _itemList.indexOf( view );
	}

	private void _setNeedUpdateLayout()
	{
		_bNeedUpdateLayout = true;
	}

	/**
	 * Rebuilds all rows from _itemList. Each cell has width 0 and weight 1, so the cells in a row
	 * split its width equally. Example: 5 items at 2 per row give rows [0,1], [2,3] and [4,
	 * filler].
	 */
	private void _checkUpdateLayout()
	{
		if( !_bNeedUpdateLayout ) return;

		_layoutContainer.removeAllViews();

		LinearLayout rowLayout = null;

		int itemIndex = 0;
		int i         = 0;
		while( itemIndex < _itemList.size() )
		{
			View item = _itemList.get( itemIndex );
			// A wrapper still sits in a row from the previous build. That old row is emptied so
			// the wrapper can be added again, since a view may have only one parent.
			if( item.getParent() != null && item.getParent() instanceof ViewGroup )
			{
				ViewGroup view_parent = (ViewGroup)item.getParent();
				view_parent.removeAllViews();
			}

			// start a new row once the current one holds _itemNumPerRow items
			if( rowLayout == null || i >= _itemNumPerRow )
			{
				rowLayout = new LinearLayout( m_context );
				rowLayout.setOrientation( LinearLayout.HORIZONTAL );

				_layoutContainer.addView( rowLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

				i = 0;
			}

			if( i < _itemNumPerRow )
			{
				rowLayout.addView( item, new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f ) );
				((LinearLayout.LayoutParams)item.getLayoutParams()).gravity = Gravity.CENTER;
				++i;
			}

			++itemIndex;
		}

		// Pads the last row with empty 1-px-high weighted views so its items keep the same width
		// as items in full rows.
		if( rowLayout != null && i < _itemNumPerRow )
		{
			while( i < _itemNumPerRow )
			{
				rowLayout.addView( new View( m_context ), new LinearLayout.LayoutParams( 0, 1, 1.0f ) );
				++i;
			}
		}
	}
}
