/*
 * Dialog look: outer margin, content margin and background drawable. Both margins start at 12 dp
 * converted with the screen density, e.g. 33 px at density 2.75. The default instance is built on
 * first call from the application context and reused. Subclasses change these values in their
 * constructors after this one has run.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleDialog
    extends EvStyle
{
    public static EvStyleDialog defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle = new EvStyleDialog(EvAppContext.getAppContext());
        }
        return _defaultStyle;
    }

    public EvStyleDialog(Context context)
    {
        super(context);
        _dialogMargin =
                new EvMargin((int) (12 * EvUIKit.getScreenDensity()));
        _dialogContentMargin =
                new EvMargin((int) (12 * EvUIKit.getScreenDensity()));
        setBackgroundImage(R.drawable.ev_style_dialog_bg);
    }

    public void setDialogMargin(EvMargin value)
    {
        // Null becomes EvMargin.Zero, so the getters never return null.
        _dialogMargin = (null != value) ? value : EvMargin.Zero;
    }

    public EvMargin dialogMargin()
    {
        return _dialogMargin;
    }

    public void setDialogContentMargin(EvMargin value)
    {
        _dialogContentMargin = (null != value) ? value : EvMargin.Zero;
    }

    public EvMargin dialogContentMargin()
    {
        return _dialogContentMargin;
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
        // Each call returns a new Drawable built from the stored one, or null when none is set.
        return getDrawable(_backgroundImage);
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        super.copyFrom(target);

        if (!(target instanceof EvStyleDialog)) return;

        EvStyleDialog targetConfig = (EvStyleDialog) target;

        // Margin and drawable objects are shared with the source, not duplicated.
        _dialogMargin = targetConfig._dialogMargin;
        _dialogContentMargin = targetConfig._dialogContentMargin;
        _backgroundImage = targetConfig._backgroundImage;
    }

    private EvMargin _dialogMargin = EvMargin.Zero;
    private EvMargin _dialogContentMargin = EvMargin.Zero;
    private Drawable _backgroundImage = null;

    private static EvStyleDialog _defaultStyle = null;
}
