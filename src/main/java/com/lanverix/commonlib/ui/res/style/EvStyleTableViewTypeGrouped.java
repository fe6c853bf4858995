/*
 * Sets up a grouped table look. On top of the base row height and edit-mode images, it adds
 * grouped cell backgrounds, a cell background inset and a section gap. defaultStyle lazily keeps
 * its own shared instance, separate from those of the parent and plain styles.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleTableViewTypeGrouped extends EvStyleTableView
{
	private static EvStyleTableViewTypeGrouped _defaultStyle = null;
	public static EvStyleTableViewTypeGrouped defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleTableViewTypeGrouped(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleTableViewTypeGrouped(Context context)
	{
		super(context);
		// One inset of 8 scaled by density and truncated to int (24 at density 3) fills the first
		// and third EvMargin arguments and also sets the section gap.
		int defaultMargin = (int)(8 * EvUIKit.getScreenDensity());
		EvMargin cellBackgroundMargin = new EvMargin(defaultMargin, 0, defaultMargin, 0);
		setCellBackgroundMargin(cellBackgroundMargin);
		setSectionGap(defaultMargin);
		setCellBgTop(R.drawable.ev_style_tableview_grouped_cell_bg_top);
		setCellBgCenter(R.drawable.ev_style_tableview_grouped_cell_bg_center);
		setCellBgBottom(R.drawable.ev_style_tableview_grouped_cell_bg_bottom);
		setCellBgOne(R.drawable.ev_style_tableview_grouped_cell_bg_one);
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
	}
}
