/*
 * Holds the background and foreground drawables a progress view is drawn with, each set from a
 * resource in the constructor. defaultStyle lazily creates one shared instance from the
 * application context. Each drawable can be set by resource ID or by Drawable, and it is passed
 * through getDrawable both when stored and when read.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;

public class EvStyleProgressView extends EvStyle
{
	private static EvStyleProgressView _defaultStyle = null;
	public static EvStyleProgressView defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleProgressView(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleProgressView(Context context)
	{
		super(context);
		setProgressBg(R.drawable.ev_style_progressview_bg);
		setProgressFg(R.drawable.ev_style_progressview_fg);
	}
	
	private Drawable _progressBg = null;
	public void setProgressBg(int drawableID)
	{
		_progressBg = getDrawable(drawableID);
	}
	public void setProgressBg(Drawable progressBg)
	{
		_progressBg = getDrawable(progressBg);
	}
	public Drawable progressBg()
	{
		return getDrawable(_progressBg);
	}
	
	private Drawable _progressFg = null;
	public void setProgressFg(int drawableID)
	{
		_progressFg = getDrawable(drawableID);
	}
	public void setProgressFg(Drawable progressFg)
	{
		_progressFg = getDrawable(progressFg);
	}
	public Drawable progressFg()
	{
		return getDrawable(_progressFg);
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
		
		if(!(style instanceof EvStyleProgressView)) return;
		EvStyleProgressView theStyle = (EvStyleProgressView)style;
		
		// The stored references are copied as they are, without passing through getDrawable. A
		// source that is not an EvStyleProgressView returns at the instanceof check, so only its
		// base properties are taken.
		this._progressBg = theStyle._progressBg;
		this._progressFg = theStyle._progressFg;
	}
}
