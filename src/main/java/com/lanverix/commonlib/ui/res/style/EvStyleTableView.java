/*
 * Gathers the settings a table view reads: four cell background drawables (top, center, bottom,
 * one), delete and delete-confirm images for edit mode, the row height, a cell background margin
 * and the gap between sections. The constructor sets only the row height and the two edit-mode
 * images. The cell backgrounds stay null until a subclass such as the grouped or plain style sets
 * them. defaultStyle lazily builds one shared instance from the application context.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleTableView extends EvStyle
{
	private static EvStyleTableView _defaultStyle = null;
	public static EvStyleTableView defaultStyle()
	{
		if(_defaultStyle == null) _defaultStyle = new EvStyleTableView(EvAppContext.getAppContext());
		return _defaultStyle;
	}
	
	public EvStyleTableView(Context context)
	{
		super(context);
		// The row height is 48 scaled by the screen density and truncated by the int cast. At
		// density 1.5 it is 72, and at density 2.625 it is 126.
		int defaultRowHeight = (int)(48 * EvUIKit.getScreenDensity());
		setRowHeight(defaultRowHeight);
		setCellEditModeDeleteImage(R.drawable.ev_style_tableview_cell_editmode_delete);
		setCellEditModeDeleteConfirmImage(R.drawable.ev_style_tableview_cell_editmode_delete_confirm);
	}
	
	/**
	 * Like the other drawable properties here, each cell background accepts a resource ID or a
	 * Drawable. It is passed through getDrawable both when stored and when read.
	 */
	private Drawable _cellBgTop = null;
	public void setCellBgTop(int drawableID)
	{
		_cellBgTop = getDrawable(drawableID);
	}
	public void setCellBgTop(Drawable cellBgTop)
	{
		_cellBgTop = getDrawable(cellBgTop);
	}
	public Drawable cellBgTop()
	{
		return getDrawable(_cellBgTop);
	}
	
	private Drawable _cellBgCenter = null;
	public void setCellBgCenter(int drawableID)
	{
		_cellBgCenter = getDrawable(drawableID);
	}
	public void setCellBgCenter(Drawable cellBgCenter)
	{
		_cellBgCenter = getDrawable(cellBgCenter);
	}
	public Drawable cellBgCenter()
	{
		return getDrawable(_cellBgCenter);
	}
	
	private Drawable _cellBgBottom = null;
	public void setCellBgBottom(int drawableID)
	{
		_cellBgBottom = getDrawable(drawableID);
	}
	public void setCellBgBottom(Drawable cellBgBottom)
	{
		_cellBgBottom = getDrawable(cellBgBottom);
	}
	public Drawable cellBgBottom()
	{
		return getDrawable(_cellBgBottom);
	}
	
	private Drawable _cellBgOne = null;
	public void setCellBgOne(int drawableID)
	{
		_cellBgOne = getDrawable(drawableID);
	}
	public void setCellBgOne(Drawable cellBgOne)
	{
		_cellBgOne = getDrawable(cellBgOne);
	}
	public Drawable cellBgOne()
	{
		return getDrawable(_cellBgOne);
	}
	
	/**
	 * The row height is not clamped, unlike the section gap. The constructor replaces this 0 with
	 * the density-based default.
	 */
	private int _rowHeight = 0;
	public void setRowHeight(int rowHeight)
	{
		_rowHeight = rowHeight;
	}
	public int rowHeight()
	{
		return _rowHeight;
	}
	
	/**
	 * A null argument to the setter is replaced with a new EvMargin rather than this shared
	 * EvMargin.Zero. The getter returns the stored instance itself, and copyFrom also shares that
	 * instance with the copying style.
	 */
	private EvMargin _cellBackgroundMargin = EvMargin.Zero;
	public void setCellBackgroundMargin(EvMargin cellBackgroundMargin)
	{
		if(cellBackgroundMargin == null) _cellBackgroundMargin = new EvMargin();
		else _cellBackgroundMargin = cellBackgroundMargin;
	}
	public EvMargin cellBackgroundMargin()
	{
		return _cellBackgroundMargin;
	}
	
	private Drawable _cellEditModeDeleteImage = null;
	public void setCellEditModeDeleteImage(int drawableID)
	{
		_cellEditModeDeleteImage = getDrawable(drawableID);
	}
	public void setCellEditModeDeleteImage(Drawable cellEditModeDeleteImage)
	{
		_cellEditModeDeleteImage = getDrawable(cellEditModeDeleteImage);
	}
	public Drawable cellEditModeDeleteImage()
	{
		return getDrawable(_cellEditModeDeleteImage);
	}
	
	private Drawable _cellEditModeDeleteConfirmImage = null;
	public void setCellEditModeDeleteConfirmImage(int drawableID)
	{
		_cellEditModeDeleteConfirmImage = getDrawable(drawableID);
	}
	public void setCellEditModeDeleteConfirmImage(Drawable cellEditModeDeleteConfirmImage)
	{
		_cellEditModeDeleteConfirmImage = getDrawable(cellEditModeDeleteConfirmImage);
	}
	public Drawable cellEditModeDeleteConfirmImage()
	{
		return getDrawable(_cellEditModeDeleteConfirmImage);
	}
	
	private int _sectionGap = 0;
	public void setSectionGap(int sectionGap)
	{
		// Negative gaps are clamped to zero, so setSectionGap(-5) stores 0.
		if(sectionGap < 0) _sectionGap = 0;
		else _sectionGap = sectionGap;
	}
	public int sectionGap()
	{
		return _sectionGap;
	}
	
	@Override
	public void copyFrom(EvStyle style)
	{
		super.copyFrom(style);
		
		if(!(style instanceof EvStyleTableView)) return;
		EvStyleTableView theStyle = (EvStyleTableView)style;
		
		// References are copied as they are, so the drawables and the margin object are shared
		// with the source and do not pass through getDrawable. This also runs for grouped and
		// plain sources, since they pass the instanceof check.
		this._cellBgTop = theStyle._cellBgTop;
		this._cellBgCenter = theStyle._cellBgCenter;
		this._cellBgBottom = theStyle._cellBgBottom;
		this._cellBgOne = theStyle._cellBgOne;
		this._cellEditModeDeleteImage = theStyle._cellEditModeDeleteImage;
		this._cellEditModeDeleteConfirmImage = theStyle._cellEditModeDeleteConfirmImage;
		this._rowHeight = theStyle._rowHeight;
		this._cellBackgroundMargin = theStyle._cellBackgroundMargin;
		
		this._sectionGap = theStyle._sectionGap;
	}
}
