/*
 * Holds the images for a web view with navigation controls: a background plus back, forward,
 * refresh and stop button images, all loaded from resources in the constructor. defaultStyle
 * lazily builds one shared instance from the application context and returns it on later calls.
 * copyFrom takes the base properties, and it takes the five images only from another
 * EvStyleWebViewWithCtrl.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;

public class EvStyleWebViewWithCtrl extends EvStyle
{
	private static EvStyleWebViewWithCtrl _defaultStyle = null;
	public static EvStyleWebViewWithCtrl defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleWebViewWithCtrl(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleWebViewWithCtrl(Context context)
	{
		super(context);
		setBackgroundImage(R.drawable.ev_style_webviewwithctrl_bg);
		setBackButtonImage(R.drawable.ev_style_webviewwithctrl_backbutton);
		setForwardButtonImage(R.drawable.ev_style_webviewwithctrl_forwardbutton);
		setRefreshButtonImage(R.drawable.ev_style_webviewwithctrl_refreshbutton);
		setStopButtonImage(R.drawable.ev_style_webviewwithctrl_stopbutton);
	}
	
	/**
	 * Each image property has one setter by resource ID and one by Drawable, and both store the
	 * result of getDrawable. The getter passes the stored value through getDrawable again before
	 * returning it.
	 */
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
	
	private Drawable _backButtonImage = null;
	public void setBackButtonImage(int drawableID)
	{
		_backButtonImage = getDrawable(drawableID);
	}
	public void setBackButtonImage(Drawable backButtonImage)
	{
		_backButtonImage = getDrawable(backButtonImage);
	}
	public Drawable backButtonImage()
	{
		return getDrawable(_backButtonImage);
	}
	
	private Drawable _forwardButtonImage = null;
	public void setForwardButtonImage(int drawableID)
	{
		_forwardButtonImage = getDrawable(drawableID);
	}
	public void setForwardButtonImage(Drawable forwardButtonImage)
	{
		_forwardButtonImage = getDrawable(forwardButtonImage);
	}
	public Drawable forwardButtonImage()
	{
		return getDrawable(_forwardButtonImage);
	}
	
	private Drawable _refreshButtonImage = null;
	public void setRefreshButtonImage(int drawableID)
	{
		_refreshButtonImage = getDrawable(drawableID);
	}
	public void setRefreshButtonImage(Drawable refreshButtonImage)
	{
		_refreshButtonImage = getDrawable(refreshButtonImage);
	}
	public Drawable refreshButtonImage()
	{
		return getDrawable(_refreshButtonImage);
	}
	
	private Drawable _stopButtonImage = null;
	public void setStopButtonImage(int drawableID)
	{
		_stopButtonImage = getDrawable(drawableID);
	}
	public void setStopButtonImage(Drawable stopButtonImage)
	{
		_stopButtonImage = getDrawable(stopButtonImage);
	}
	public Drawable stopButtonImage()
	{
		return getDrawable(_stopButtonImage);
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
		
		if(!(style instanceof EvStyleWebViewWithCtrl)) return;
		EvStyleWebViewWithCtrl theStyle = (EvStyleWebViewWithCtrl)style;
		
		// This assigns the stored references directly instead of using the setters, so the images
		// are shared with the source without another getDrawable pass. A source of another type
		// stops at the instanceof check, and only its base properties are copied.
		this._backgroundImage = theStyle._backgroundImage;
		this._backButtonImage = theStyle._backButtonImage;
		this._forwardButtonImage = theStyle._forwardButtonImage;
		this._refreshButtonImage = theStyle._refreshButtonImage;
		this._stopButtonImage = theStyle._stopButtonImage;
	}
}
