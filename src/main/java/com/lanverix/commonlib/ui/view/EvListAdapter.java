/*
 * Adapter over ready-made views. Each position returns its stored View as-is and ignores
 * convertView, so rows are never recycled, and item ids are the views' own ids. Every mutator
 * calls notifyDataSetChanged so an attached ListView refreshes. setViews keeps the given Vector
 * itself, so later outside edits to that Vector also change the adapter's data.
 */
package com.lanverix.commonlib.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public class EvListAdapter extends BaseAdapter
{
	private Vector<View> mViews = new Vector<View>();

	@Override
	public int getCount()
	{
		return mViews.size();
	}

	@Override
	public Object getItem( int position )
	{
		return mViews.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// A view without an id returns View.NO_ID, so ids can repeat.
		return mViews.get( position ).getId();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		return mViews.get( position );
	}

	public View getView( int index )
	{
		return mViews.get( index );
	}

	public int indexOf( View view )
	{
		return mViews.indexOf( view );
	}

	public void addView( View view )
	{
		mViews.add( view );
		notifyDataSetChanged();
	}

	public void addView( int position, View view )
	{
		mViews.add( position, view );
		notifyDataSetChanged();
	}

	public void removeView( int position )
	{
		mViews.remove( position );
		notifyDataSetChanged();
	}

	/**
	 * Swaps by get-then-set; both positions must be valid or the Vector throws.
	 */
	public void swapView( int position1, int position2 )
	{
		View view;

		view = mViews.get( position1 );
		mViews.set( position1, mViews.get( position2 ));
		mViews.set( position2, view );
		notifyDataSetChanged();
	}

	public View setView( int position, View view )
	{
		View view_old;

		view_old = mViews.get( position );
		mViews.set( position, view );
		notifyDataSetChanged();

		return view_old;
	}

	public void setViews( Vector<View> views )
	{
		mViews = views;
		notifyDataSetChanged();
	}

	public void removeAll()
	{
		mViews.clear();
		notifyDataSetChanged();
	}
}
