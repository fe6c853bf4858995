/*
 * Message box variant of the dialog style with its own background and three button styles (normal,
 * important, cancel), each given its own background drawable. The outer dialog margin is widened
 * to 40 dp, e.g. 80 px at density 2. The default instance is built once from the application
 * context. The button styles are owned by this object and exist for its whole lifetime.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleMessageBox
    extends EvStyleDialog
{
    public static EvStyleMessageBox defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle = new EvStyleMessageBox(EvAppContext.getAppContext());
        }
        return _defaultStyle;
    }

    public EvStyleMessageBox(Context context)
    {
        super(context);
        // Field initializers have already set these to null after super returned, so they must be
        // created here before they are configured below.
        _buttonStyleNormal = new EvStyleButton(context);
        _buttonStyleImportant = new EvStyleButton(context);
        _buttonStyleCancel = new EvStyleButton(context);

        setBackgroundImage(R.drawable.ev_style_messagebox_bg);
        buttonStyleNormal().setBackgroundImage(
            R.drawable.ev_style_messagebox_button_bg_normal);
        buttonStyleImportant().setBackgroundImage(
            R.drawable.ev_style_messagebox_button_bg_important);
        buttonStyleCancel().setBackgroundImage(
            R.drawable.ev_style_messagebox_button_bg_cancel);

        setDialogMargin(new EvMargin((int) (40 * EvUIKit.getScreenDensity())));
    }

    public EvStyleButton buttonStyleNormal()
    {
        return _buttonStyleNormal;
    }

    public EvStyleButton buttonStyleImportant()
    {
        return _buttonStyleImportant;
    }

    public EvStyleButton buttonStyleCancel()
    {
        return _buttonStyleCancel;
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        super.copyFrom(target);

        if (!(target instanceof EvStyleMessageBox)) return;

        EvStyleMessageBox targetConfig = (EvStyleMessageBox) target;

        // Copies into the existing button styles instead of replacing them, so references to them
        // obtained earlier from the getters stay valid.
        _buttonStyleNormal.copyFrom(targetConfig._buttonStyleNormal);
        _buttonStyleImportant.copyFrom(targetConfig._buttonStyleImportant);
        _buttonStyleCancel.copyFrom(targetConfig._buttonStyleCancel);
    }

    private EvStyleButton _buttonStyleNormal = null;
    private EvStyleButton _buttonStyleImportant = null;
    private EvStyleButton _buttonStyleCancel = null;
    private static EvStyleMessageBox _defaultStyle = null;

}
