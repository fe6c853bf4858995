/*
 * Wraps an AlertDialog that holds a ListView backed by an EvListAdapter; callers add row views
 * with addView and then call show. The dialog window is made partly transparent and given a lower
 * screen brightness. Clicking a row logs it and hides the dialog, while the negative button only
 * logs.
 */
package com.lanverix.commonlib.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanverix.commonlib.util.EvLog;

public class EvListDialog
{
	/**
	 * Window alpha, from 0 (transparent) to 1 (opaque).
	 */
	private final static float ALPHA      = 0.60f;  //alpha
	/**
	 * Screen brightness requested by the dialog window, from 0 to 1.
	 */
	private final static float BRINGHTNESS= 0.5f;   //brightness
	private AlertDialog        mDialog;
	private ListView           mListView;
	private EvListAdapter      mListAdapter;

	public EvListDialog( Context context )
	{
		init( context );
	}

	protected void init( Context context )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( "Pick one" );
		mListView    = new ListView( context );
		mListAdapter = new EvListAdapter();
		mListView.setAdapter( mListAdapter );
		mListView.setScrollingCacheEnabled( false );
		builder.setView( mListView );
		builder.setNegativeButton( "取消",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				EvLog.d( "negative button click" );
			}
		}
		);

		mDialog = builder.create();

		// Done after create() so the created dialog's window exists to adjust.
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.alpha           = ALPHA;                   //透明度
		layoutParams.width           = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height          = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.screenBrightness= BRINGHTNESS;             //亮度
		mDialog.getWindow().setAttributes( layoutParams );

		mListView.setOnItemClickListener( new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				EvLog.e( view.toString() + " " + position + " " + id + "clicked!" );
				// Uses hide() rather than dismiss(), so the same dialog can be shown again.
				mDialog.hide();
			}
		});
	}

	public void show()
	{
		mDialog.show();
	}

	public void addView( View view )
	{
		mListAdapter.addView( view );
	}

	public void removeAllViews()
	{
		mListAdapter.removeAll();
	}
}
