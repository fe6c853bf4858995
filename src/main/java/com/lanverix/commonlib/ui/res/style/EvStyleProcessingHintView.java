/*
 * Holds the look of a processing hint view: one background drawable on top of the base EvStyle
 * properties. defaultStyle builds a shared instance from the application context on its first call
 * and returns that same instance afterwards. Both setters and the getter pass the drawable through
 * getDrawable.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;

public class EvStyleProcessingHintView extends EvStyle
{
	private static EvStyleProcessingHintView _defaultStyle = null;
	public static EvStyleProcessingHintView defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleProcessingHintView(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleProcessingHintView(Context context)
	{
		super(context);
		setBackgroundImage(getDrawable(R.drawable.ev_style_processing_hint_view_bg));
	}
	
	private Drawable _backgroundImage = null;
	public void setBackgroundImage(int drawableID)
	{
		_backgroundImage = getDrawable(drawableID);
	}
	public void setBackgroundImage(Drawable backgroundImage)
	{
		_backgroundImage = getDrawable(backgroundImage);
	}
	public Drawable backgroundImage()
	{
		return getDrawable(_backgroundImage);
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
		
		if(!(style instanceof EvStyleProcessingHintView)) return;
		EvStyleProcessingHintView theStyle = (EvStyleProcessingHintView)style;
		// This goes through the getter and the setter, so the drawable passes through getDrawable
		// twice, while the sibling styles copy the field directly.
		this.setBackgroundImage(theStyle.backgroundImage());
	}
}
