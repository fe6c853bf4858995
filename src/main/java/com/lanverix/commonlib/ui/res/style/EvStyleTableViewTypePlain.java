/*
 * Sets up a plain table look: no cell background inset, no section gap and the plain cell
 * background drawables, over the base row height and edit-mode images. defaultStyle lazily keeps
 * its own shared instance, and copyFrom adds nothing to the parent's copy.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;

public class EvStyleTableViewTypePlain extends EvStyleTableView
{
	private static EvStyleTableViewTypePlain _defaultStyle = null;
	public static EvStyleTableViewTypePlain defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleTableViewTypePlain(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleTableViewTypePlain(Context context)
	{
		super(context);
		setCellBackgroundMargin(EvMargin.Zero);
		setSectionGap(0);
		setCellBgTop(R.drawable.ev_style_tableview_plain_cell_bg_top);
		setCellBgCenter(R.drawable.ev_style_tableview_plain_cell_bg_center);
		setCellBgBottom(R.drawable.ev_style_tableview_plain_cell_bg_bottom);
		setCellBgOne(R.drawable.ev_style_tableview_plain_cell_bg_one);
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
	}
}
