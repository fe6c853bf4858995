/*
 * Look of a horizontal pager's page dots: normal and highlighted dot images, alignment, margin and
 * spacing. Images come from bundled resources, and margin and spacing are derived from
 * EvStyleCommon.defaultStyle().widgetSpace. Those field initializers run before the constructor
 * body, so the first instance also creates the common default style if it does not exist yet.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;

public class EvStyleHorizontalPagerWithDot
    extends EvStyle
{
    public static EvStyleHorizontalPagerWithDot defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle =
                new EvStyleHorizontalPagerWithDot(
                    (EvAppContext.getAppContext()));
        }
        return _defaultStyle;
    }

    public EvStyleHorizontalPagerWithDot(Context context)
    {
        super(context);
        setDotImageNormal(R.drawable.ev_style_horizontalpagerwithdot_dot_normal);
        setDotImageHighlight(R.drawable.ev_style_horizontalpagerwithdot_dot_highlight);
    }

    public void setDotImageNormal(int resID)
    {
        // A zero ID leaves the image null.
        _dotImageNormal = getDrawable(resID);
    }

    public void setDotImageNormal(Drawable drawable)
    {
        _dotImageNormal = getDrawable(drawable);
    }

    public Drawable dotImageNormal()
    {
        // Returns a new Drawable per call so each dot view gets its own instance.
        return getDrawable(_dotImageNormal);
    }

    public void setDotImageHighlight(int resID)
    {
        _dotImageHighlight = getDrawable(resID);
    }

    public void setDotImageHighlight(Drawable drawable)
    {
        _dotImageHighlight = getDrawable(drawable);
    }

    public Drawable dotImageHighlight()
    {
        return getDrawable(_dotImageHighlight);
    }

    public void setDotAlign(int value)
    {
        _dotAlign = value;
    }

    public int dotAlign()
    {
        return _dotAlign;
    }

    public void setDotMargin(EvMargin value)
    {
        // Stored as given; unlike the dialog setters, null is not replaced.
        _dotMargin = value;
    }

    public EvMargin dotMargin()
    {
        return _dotMargin;
    }

    public void setDotSpace(int value)
    {
        _dotSpace = value;
    }

    public int dotSpace()
    {
        return _dotSpace;
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        super.copyFrom(target);

        if (!(target instanceof EvStyleHorizontalPagerWithDot)) return;

        EvStyleHorizontalPagerWithDot targetConfig =
            (EvStyleHorizontalPagerWithDot) target;
        // Images are read through the getters, so the copy gets its own Drawable instances rather
        // than the source's objects.
        setDotImageNormal(targetConfig.dotImageNormal());
        setDotImageHighlight(targetConfig.dotImageHighlight());
        setDotAlign(targetConfig.dotAlign());
        setDotMargin(targetConfig.dotMargin());
        setDotSpace(targetConfig.dotSpace());
    }

    private Drawable _dotImageNormal = null;
    private Drawable _dotImageHighlight = null;
    private int _dotAlign = EvAlign.BottomInner;
    /**
     * Built from twice the common spacing, e.g. widgetSpace 18 gives 36.
     */
    private EvMargin _dotMargin =
        new EvMargin(EvStyleCommon.defaultStyle().widgetSpace * 2);
    private int _dotSpace = EvStyleCommon.defaultStyle().widgetSpace;

    private static EvStyleHorizontalPagerWithDot _defaultStyle = null;
}
