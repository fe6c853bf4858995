/*
 * Menu variant of the dialog style. The inherited dialog margin is kept except for a zero bottom,
 * and only the top of the content margin is kept. It switches to menu background drawables and
 * also stores a raw resource ID for item backgrounds. The default instance is built once from the
 * application context.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;

public class EvStyleMenu
    extends EvStyleDialog
{
    public static EvStyleMenu defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle = new EvStyleMenu(EvAppContext.getAppContext());
        }
        return _defaultStyle;
    }

    public EvStyleMenu(Context context)
    {
        super(context);
        // Runs after the dialog constructor, so these reads return its density-based values before
        // they are replaced.
        setDialogMargin(new EvMargin(dialogMargin().left, dialogMargin().top,
            dialogMargin().right, 0));
        setDialogContentMargin(new EvMargin(0, dialogContentMargin().top, 0, 0));
        setBackgroundImage(R.drawable.ev_style_menu_bg);
        // Stored as an ID, not a Drawable, so callers load the item background themselves.
        _itemBackgroundImage = R.drawable.ev_style_menu_item_bg;
    }

    public void setItemBackgroundImage(int resID)
    {
        _itemBackgroundImage = resID;
    }

    public int itemBackgroundImage()
    {
        return _itemBackgroundImage;
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        // Dialog fields are copied first; the item ID is copied only when the source is also a
        // menu style.
        super.copyFrom(target);

        if (!(target instanceof EvStyleMenu)) return;

        EvStyleMenu targetConfig = (EvStyleMenu) target;

        _itemBackgroundImage = targetConfig._itemBackgroundImage;
    }

    private int _itemBackgroundImage = 0;

    private static EvStyleMenu _defaultStyle = null;
}
