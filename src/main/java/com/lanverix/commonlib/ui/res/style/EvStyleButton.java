/*
 * Button look: a background drawable plus minimum, hint and maximum sizes. Sizes are set in dp at
 * construction and converted to pixels with the screen density, e.g. density 2 gives a 120x96
 * minimum and a 160x96 hint. The shared default instance is built on first call from the
 * application context and then reused.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleButton
    extends EvStyle
{

    public static EvStyleButton defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle = new EvStyleButton(EvAppContext.getAppContext());
        }
        return _defaultStyle;
    }

    public EvStyleButton(Context context)
    {
        super(context);
        float density = EvUIKit.getScreenDensity();
        _minSize = new EvSize((int) (60 * density), (int) (48 * density));
        _hintSize = new EvSize((int) (80 * density), (int) (48 * density));
        // Both dimensions come out as 0 for every density.
        _maxSize = new EvSize((int) (0 * density), (int) (0 * density));
        setBackgroundImage(R.drawable.ev_style_button_bg);
    }

    public void setBackgroundImage(int resID)
    {
        _backgroundImage = getDrawable(resID);
    }

    public void setBackgroundImage(Drawable drawable)
    {
        _backgroundImage = getDrawable(drawable);
    }

    public Drawable backgroundImage()
    {
        // Returns a new Drawable on each call, or null when no background is set.
        return getDrawable(_backgroundImage);
    }

    public void setMinSize(EvSize value)
    {
        // Null is replaced by a new default-constructed EvSize, so the getter never returns null.
        _minSize = (null != value) ? value : new EvSize();
    }

    public EvSize minSize()
    {
        return _minSize;
    }

    public void setHintSize(EvSize value)
    {
        _hintSize = (null != value) ? value : new EvSize();
    }

    public EvSize hintSize()
    {
        return _hintSize;
    }

    public void setMaxSize(EvSize value)
    {
        _maxSize = (null != value) ? value : new EvSize();
    }

    public EvSize maxSize()
    {
        return _maxSize;
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        super.copyFrom(target);

        if (!(target instanceof EvStyleButton)) return;

        EvStyleButton targetConfig = (EvStyleButton) target;
        // The same Drawable and size objects are shared with the source, not duplicated.
        _backgroundImage = targetConfig._backgroundImage;
        _minSize = targetConfig._minSize;
        _hintSize = targetConfig._hintSize;
        _maxSize = targetConfig._maxSize;
    }

    private Drawable _backgroundImage = null;
    private EvSize _minSize = new EvSize();
    private EvSize _hintSize = new EvSize();
    private EvSize _maxSize = new EvSize();

    private static EvStyleButton _defaultStyle = null;
}
