/*
 * A table cell view that stacks a selectable full-cell background toggle, optional custom
 * background, foreground and content views, an icon, a main and a sub label, an accessory button,
 * edit-mode buttons and four expand views around the content, and places all of them itself. Its
 * size comes from cellWidthHint, cellHeightHint and the minimum height, not from the parent's
 * measure specs. onMeasure first reserves room for visible expand views, then grows the content
 * height to fit every visible item, and onLayout repeats the same margin arithmetic to place them.
 * Tapping the background toggle reports a click with the stored section and row, either to the
 * normal listener or to the edit-mode listener depending on the current edit mode. setCellEditMode
 * swaps sets of delete buttons into the embedded and floating containers, and prepareForReuse
 * returns the cell to no edit mode before calling a subclass hook.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;
import com.lanverix.commonlib.ui.res.style.EvStyleCommon;
import com.lanverix.commonlib.util.EvLog;

/**
 * Children are added once in prepareSubview, and that fixed order sets the drawing order: the
 * background toggle is at the bottom and the custom foreground container is on top. FrameLayout's
 * own measuring and layout are replaced entirely by onMeasure and onLayout below, neither of which
 * calls super.
 */
public class EvTableViewCell extends FrameLayout {
    //----------------------------------------------------------------------------------------------
    // 通用变量
    public static final int INVALID_REUSEID = -1;
    /**
     * Stays at INVALID_REUSEID (-1) unless the two-argument constructor supplies an id; this class
     * only stores it and never reads it.
     */
    public int reuseId = INVALID_REUSEID;
    
    
    //----------------------------------------------------------------------------------------------
    // 公共实例方法
    public EvTableViewCell(Context context) {
        super(context);
        // init creates every container, subview and default margin that onMeasure and the
        // accessors dereference, so it must finish before the cell is measured or configured.
        this.init(context);
    }
    
    public EvTableViewCell(Context context, int reuseId) {
        super(context);
        this.init(context);
        // The id is assigned after init, so while init runs the field still holds INVALID_REUSEID.
        this.reuseId = reuseId;
    }
    
    public final void prepareForReuse() {
        // Edit mode is the only state reset here. setCellEditMode(None) drops the edit buttons and
        // hides their four containers, and it returns at once if the cell is already in None.
        // Anything a subclass changes on the cell must be undone in onPrepareForReuse, which runs
        // afterwards.
        this.setCellEditMode(CellEditMode.None);
        this.onPrepareForReuse();
    }
    
    public int section() {
        // This class never assigns cellSection or cellRow, so both read -1 unless they are set
        // from outside the class; the same values are passed to every click and delete callback.
        return this.cellSection;
    }
    
    public int row() {
        return this.cellRow;
    }

    public void setHighlightable(boolean bHighlightable) {
        // Only the toggle's drawing changes: with false, its onDraw shows the background in its
        // wildcard state, but taps still flip the toggle and report clicks.
        this._cellBackgroundView.bHighlightable = bHighlightable;
    }
    
    public boolean isHighlightable() {
        return this._cellBackgroundView.bHighlightable;
    }
    
    @Override
    public void setSelected(boolean selected) {
        // Passing animated as false detaches the checked-change listener for this one change, so
        // selecting a cell through this override reports no click.
        this._cellBackgroundView.setChecked(selected, false);
    }
    
    public void setSelected(boolean selected, boolean animated) {
        // With animated true, the stored listener stays attached, so a change that actually flips
        // the state runs the click dispatch set up in prepareSubview.
        this._cellBackgroundView.setChecked(selected, animated);
    }
    
    @Override
    public boolean isSelected() {
        // Selection is the checked state of the background toggle, so every tap on the cell flips
        // it as well.
        return this._cellBackgroundView.isChecked();
    }
    
    public void setContentMargin(EvMargin margin) {
        // A null margin becomes EvMargin.Zero, because onMeasure and onLayout read all four of its
        // sides without a null check.
        if (margin == null) {
            this._contentLayoutMargin = EvMargin.Zero;
        }
        else {
            this._contentLayoutMargin = margin;
        }
    }
    
    public EvMargin getContentMargin() {
        return this._contentLayoutMargin;
    }

    public void setCellBackgroundImage(Drawable image) {
        // The override wins over the image set by setCellBackgroundImageForTableView; passing null
        // falls back to that image.
        this._cellBackgroundView.setCellBackgroundViewImageOverride(image);
    }

    public Drawable getCellBackgroundImage() {
        return this._cellBackgroundView.getCellBackgroundViewImageOverride();
    }
    
    public void setCustomBackgroundView(View view) {
        // Each custom-view setter follows the same swap: detach the old view from its container,
        // store the new one, then attach it. The container is shown only while a view is present,
        // and null simply clears the slot.
        if (this._customBackgroundView != null) {
            this._customBackgroundViewContainer.removeView(this._customBackgroundView);
        }
        
        this._customBackgroundView = view;
        
        if (this._customBackgroundView != null) {
            // The view is stretched to its container, and onLayout sizes that container to the
            // whole cell, ignoring cellMargin.
            this._customBackgroundViewContainer.addView(this._customBackgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        
        this._customBackgroundViewContainer.setVisibility(view == null ? GONE : VISIBLE);
    }
    
    public View getCustomBackgroundView() {
        return this._customBackgroundView;
    }
    
    public void setCustomForegroundView(View view) {
        if (this._customForegroundView != null) {
            this._customForegroundViewContainer.removeView(this._customForegroundView);
        }
        
        this._customForegroundView = view;
        
        if (this._customForegroundView != null) {
            this._customForegroundViewContainer.addView(this._customForegroundView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        
        // The visibility matters because onLayout skips measuring and placing this container while
        // it is GONE.
        this._customForegroundViewContainer.setVisibility(view == null ? GONE : VISIBLE);
    }
    
    public View getCustomForegroundView() {
        return this._customForegroundView;
    }
    
    public void setCustomContentView(View contentView) {
        if (this._customContentView != null) {
            this._customContentViewContainer.removeView(this._customContentView);
        }
        
        this._customContentView = contentView;
        
        if (this._customContentView != null) {
            // No layout params are passed here. onMeasure and onLayout measure and place this view
            // directly with exact sizes, and they skip it while its container is GONE.
            this._customContentViewContainer.addView(this._customContentView);
            this._customContentViewContainer.setVisibility(VISIBLE);
        }
        else {
            this._customContentViewContainer.setVisibility(GONE);
        }
    }
    
    public View getCustomContentView() {
        return this._customContentView;
    }
    
    public void setCustomIconView(View view) {
        // The icon container's visibility is not changed here; updateItemVisibility shows it at
        // the next measure once a custom view is set. The built-in icon button stays in the
        // container underneath the custom view.
        if (this._iconViewCustom != null) {
            this._iconViewContainer.removeView(this._iconViewCustom);
        }
        this._iconViewCustom = view;
        if (this._iconViewCustom != null) {
            this._iconViewContainer.addView(this._iconViewCustom);
            // addView without params gives FrameLayout's default params, so this cast holds, and
            // the custom icon is centred in the same container as the built-in one.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this._iconViewCustom.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
        }
    }
    
    public View getCustomIconView() {
        return this._iconViewCustom;
    }
    
    public EvButton getIconView() {
        return this._iconView;
    }
    
    public void setIconViewAutoHide(boolean bAutoHide) {
        // Applied at once here, and updateItemVisibility also runs at the start of every
        // onMeasure.
        this._iconViewAutoHide = bAutoHide;
        this.updateItemVisibility();
    }
    
    public boolean isIconViewAutoHide() {
        return this._iconViewAutoHide;
    }
    
    public void setIconSize(int size) {
        // When both width and height are positive, onMeasure gives the icon container exactly this
        // size; if either is zero, the container is measured unconstrained.
        this._iconSize.width = size;
        this._iconSize.height = size;
    }
    
    public void setIconSize(EvSize size) {
        if (size == null) {
            // Null clears the size to 0 x 0, which onMeasure treats as 'use the container's
            // natural size'.
            this._iconSize.width = 0;
            this._iconSize.height = 0;
        }
        else {
            this._iconSize.width = size.width;
            this._iconSize.height = size.height;
        }
    }
    
    public EvSize getIconSize() {
        return this._iconSize;
    }
    
    /**
     * 是否保留用于放置图标项的空间\n
     * 如果不保留，则在自动隐藏时，不会保留空间（即挤占后面项的位置）；但是如果
     * 配置为保留，则可以让多个Cell之间的位置对齐。
     * @default false
     * @param bReserveSpace
     */
    public void setIconViewReserveSpace(boolean bReserveSpace) {
        // Only updateItemVisibility reads this flag, so a change shows up at the next measure.
        this._iconViewReserveSpace = bReserveSpace;
    }
    
    public boolean isIconViewReserveSpace() {
        return this._iconViewReserveSpace;
    }
    
    public void setIconMaskWithRoundedRect(boolean bMaskWithRoundedRect) {
        // The mask is applied in IconView.draw, hence the invalidate; init turns the mask on by
        // default.
        this._iconView.bMaskWithRoundedRect = bMaskWithRoundedRect;
        this._iconView.invalidate();
    }
    
    public boolean isIconMaskWithRoundedRect() {
        return this._iconView.bMaskWithRoundedRect;
    }
    
    public void setIconRoundedRectMaskSize(int size) {
        // Zero or negative sizes are ignored, so the radius keeps its previous value (10 dp in
        // pixels at construction). To remove the rounding, use setIconMaskWithRoundedRect(false).
        if (size > 0) {
            this._iconView.cornerRadius = size;
            this._iconView.invalidate();
        }
    }
    
    public int getIconRoundedRectMaskSize() {
        return this._iconView.cornerRadius;
    }
    
    public void setCustomCenterMainLabel(View view) {
        if (this._centerMainLabelCustom != null) {
            this._centerMainLabelContainer.removeView(this._centerMainLabelCustom);
        }
        
        this._centerMainLabelCustom = view;
        
        if (this._centerMainLabelCustom != null) {
            // The container is a FrameLayout, which converts these RelativeLayout params into its
            // own params when the view is added, so the cast on the next line holds. The built-in
            // main label stays in the container as well.
            this._centerMainLabelContainer.addView(this._centerMainLabelCustom, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this._centerMainLabelCustom.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
    }
    
    public View getCustomCenterMainLabel() {
        return this._centerMainLabelCustom;
    }
    
    public TextView getCenterMainLabel() {
        return this._centerMainLabel;
    }
    
    public void setCustomCenterSubLabel(View view) {
        if (this._centerSubLabelCustom != null) {
            this._centerSubLabelContainer.removeView(this._centerSubLabelCustom);
        }
        this._centerSubLabelCustom = view;
        if (this._centerSubLabelCustom != null) {
            // Same conversion as for the main label. The sub-label container is shown at the next
            // measure, because a non-null custom view counts as label content.
            this._centerSubLabelContainer.addView(this._centerSubLabelCustom, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this._centerSubLabelCustom.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
    }
    
    public View getCustomCenterSubLabel() {
        return this._centerSubLabelCustom;
    }
    
    public TextView getCenterSubLabel() {
        return this._centerSubLabel;
    }
    
    public void setCustomAccessoryView(View view) {
        if (this._accessoryViewCustom != null) {
            this._accessoryViewContainer.removeView(this._accessoryViewCustom);
        }
        this._accessoryViewCustom = view;
        if (this._accessoryViewCustom != null) {
            // The view keeps its wrap-content size and is centred in the accessory container,
            // above the built-in accessory button, which stays in place.
            this._accessoryViewContainer.addView(this._accessoryViewCustom, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this._accessoryViewCustom.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
        }
    }
    
    public View getCustomAccessoryView() {
        return this._accessoryViewCustom;
    }
    
    public EvButton getAccessoryView() {
        return this._accessoryView;
    }

    public void setExpandViewMargin(EvMargin margin) {
        // This margin is used both as the gap each visible expand view adds to the content margin
        // and as the margin passed to EvUIKit.calcAlign when placing that view. Null is stored as
        // given, and onMeasure reads it whenever an expand view is visible.
        this._expandViewMargin = margin;
    }

    public EvMargin getExpandViewMargin() {
        return this._expandViewMargin;
    }

    public void setExpandViewLeft(View view) {
        // Expand views are direct children of the cell, not of a container. addView appends the
        // new one on top of the stack, so the foreground container is brought back to the front
        // afterwards.
        if (this._expandViewLeft != null) {
            this.removeView(this._expandViewLeft);
        }
        this._expandViewLeft = view;
        if (this._expandViewLeft != null) {
            this.addView(this._expandViewLeft);
        }
        this.bringChildToFront(this._customForegroundViewContainer);
    }

    public View getExpandViewLeft() {
        return this._expandViewLeft;
    }

    public void setExpandViewTop(View view) {
        if (this._expandViewTop != null) {
            this.removeView(this._expandViewTop);
        }
        this._expandViewTop = view;
        if (this._expandViewTop != null) {
            this.addView(this._expandViewTop);
        }
        this.bringChildToFront(this._customForegroundViewContainer);
    }

    public View getExpandViewTop() {
        return this._expandViewTop;
    }

    public void setExpandViewRight(View view) {
        if (this._expandViewRight != null) {
            this.removeView(this._expandViewRight);
        }
        this._expandViewRight = view;
        if (this._expandViewRight != null) {
            this.addView(this._expandViewRight);
        }
        this.bringChildToFront(this._customForegroundViewContainer);
    }

    public View getExpandViewRight() {
        return this._expandViewRight;
    }

    public void setExpandViewBottom(View view) {
        if (this._expandViewBottom != null) {
            this.removeView(this._expandViewBottom);
        }
        this._expandViewBottom = view;
        if (this._expandViewBottom != null) {
            this.addView(this._expandViewBottom);
        }
        this.bringChildToFront(this._customForegroundViewContainer);
    }

    public View getExpandViewBottom() {
        return this._expandViewBottom;
    }

    public EvMargin getCellMargin() {
        // The margin reserved around the whole cell, outside the content margin. It starts as
        // EvMargin.Zero and is used only while no override is set.
        return this.cellMargin;
    }

    public void setCellMarginOverride(EvMargin cellMarginOverride) {
        this._cellMarginOverride = cellMarginOverride;
    }

    public EvMargin getCellMarginOverride() {
        return this._cellMarginOverride;
    }
    
    public EvMargin getCellMarginFixed() {
        // onMeasure and onLayout make the same choice inline: a non-null override replaces
        // cellMargin as a whole and is not added to it.
        if (this._cellMarginOverride != null) {
            return this._cellMarginOverride;
        }
        return this.cellMargin;
    }
    
    
    //----------------------------------------------------------------------------------------------
    // 保护变量
    int cellWidthHint = 0;
    /**
     * Together with cellWidthHint, these hints replace the parent's measure specs. The measured
     * width is always cellWidthHint, and the height is at least max(cellHeightHint, minimum
     * height).
     */
    int cellHeightHint = 0;
    EvMargin cellMargin = EvMargin.Zero;
    private EvMargin _cellMarginOverride = null;
    /**
     * -1 unless assigned from outside this class; passed unchanged to every listener.
     */
    int cellSection = -1;
    int cellRow = -1;
    
    /**
     * init sets this to widgetSpace on every side. On each side it is added to the cell margin to
     * give the content inset.
     */
    private EvMargin _contentLayoutMargin = null;
    private FrameLayout _customBackgroundViewContainer = null;
    private View _customBackgroundView = null;
    private FrameLayout _customForegroundViewContainer = null;
    private View _customForegroundView = null;
    private FrameLayout _customContentViewContainer = null;
    private View _customContentView = null;
    /**
     * Every part lives in its own FrameLayout container. onMeasure and onLayout size and place the
     * containers, while the custom-view setters only add views to or remove them from a container.
     */
    private FrameLayout _iconViewContainer = null;
    private View _iconViewCustom = null;
    private IconView _iconView = null;
    /**
     * When true, the icon container is set GONE if there is no icon background, no custom icon and
     * no reserved space. When false, the container keeps whatever visibility it already had.
     */
    private boolean _iconViewAutoHide = true;
    private EvSize _iconSize = new EvSize();
    private boolean _iconViewReserveSpace = false;
    private FrameLayout _centerMainLabelContainer = null;
    private View _centerMainLabelCustom = null;
    private TextView _centerMainLabel = null;
    private FrameLayout _centerSubLabelContainer = null;
    private View _centerSubLabelCustom = null;
    private TextView _centerSubLabel = null;
    private FrameLayout _accessoryViewContainer = null;
    private View _accessoryViewCustom = null;
    private EvButton _accessoryView = null;
    /**
     * Embedded containers take horizontal space away from the content, while floating containers
     * are drawn over it without narrowing anything. Only the edit modes fill or show these four.
     */
    private FrameLayout _embededViewLeftContainer = null;
    private FrameLayout _embededViewRightContainer = null;
    private FrameLayout _floatingViewLeftContainer = null;
    private FrameLayout _floatingViewRightContainer = null;

    // 扩展区域
    private EvMargin _expandViewMargin = EvMargin.Zero;
    /**
     * These views are laid out only in None and DeleteDisabled modes; in Delete mode onLayout
     * moves them above and to the left of the cell's origin.
     */
    private View _expandViewLeft = null;
    private View _expandViewTop = null;
    private View _expandViewRight = null;
    private View _expandViewBottom = null;
    
    // 回调
    private OnCellClickListener _listenerOnCellClick = null;
    
    // 编辑模式
    private CellEditMode _cellEditMode = CellEditMode.None;
    /**
     * The delete images below are read when Delete mode is set up, so changing them later does not
     * affect buttons that already exist.
     */
    private OnCellClickInEditModeListener _onCellClickInEditModeListener = null;
    private Drawable _editModeDeleteImage = null;
    private Drawable _editModeDeleteConfirmImage = null;
    private OnEditModeConfirmDeleteListener _onEditModeConfirmDeleteListener = null;
    
    // 容器布局
    private int _minimumHeight = 0;
    /**
     * Scratch objects reused by onLayout for each EvUIKit.calcAlign call; the rect it returns is
     * used right away, before the next call.
     */
    private Rect _onLayoutRectCache = new Rect();
    private EvSize _onLayoutSizeCache = new EvSize();
    
    // 背景
    _CellBackgroundView _cellBackgroundView = null;

    //----------------------------------------------------------------------------------------------
    // 保护类/枚举/接口
    public enum CellEditMode {
        /**
         * None shows no edit buttons. Delete adds a delete button on the left and a hidden confirm
         * button on the right. DeleteDisabled keeps those two containers INVISIBLE and empty.
         */
        None,
        /**
         * 传统删除模式
         */
        Delete,
        /**
         * 传统删除模式 + 禁用删除
         */
        DeleteDisabled,
    }
    
    interface OnCellClickListener  {
        /**
         * Called from the background toggle's change listener with the cell's stored section and
         * row, and only while the edit mode is None.
         */
        void onCellClick(EvTableViewCell cell, int iSection, int iRow);
    }
    
    interface OnCellClickInEditModeListener {
        /**
         * Called for any toggle change while a mode other than None is active, and also when the
         * delete button first reveals the confirm button.
         */
        void onCellClickInEditMode(EvTableViewCell cell, int iSection, int iRow);
    }

    interface OnEditModeConfirmDeleteListener {
        /**
         * Called only by the confirm button that Delete mode creates.
         */
        void onEditModeConfirmDelete(EvTableViewCell cell, int iSection, int iRow);
    }
    
    
    //----------------------------------------------------------------------------------------------
    // 保护方法
    protected void onPrepareForReuse() {
        // 留给子类overwrite
    }
    
    void setOnCellClickListener(OnCellClickListener l) {
        this._listenerOnCellClick = l;
    }
    
    void setCellBackgroundImageForTableView(Drawable image) {
        // The base image for the background toggle, shown whenever setCellBackgroundImage has not
        // set an override.
        this._cellBackgroundView.setCellBackgroundViewImage(image);
    }
    
    /**
     * 设置编辑模式
     * @param cellEditMode
     */
    void setCellEditMode(CellEditMode cellEditMode) {
        // Returning early on an unchanged mode keeps the existing buttons and their animation
        // state. init relies on this by forcing the field to a different value first.
        if (this._cellEditMode == cellEditMode) {
            return;
        }
        
        // The old mode's transient state (a rotated delete button, a visible confirm button) must
        // be cleared before the field changes, because resetEditModeState dispatches on the
        // field's current value.
        this.resetEditModeState();
        this._cellEditMode = cellEditMode;
        
        // Each setup begins by calling _editModeSetupWithNone, so the previous mode's buttons are
        // discarded before new ones are built.
        switch (this._cellEditMode) {
            case None:
                this._editModeSetupWithNone();
                break;
            case Delete:
                this._editModeSetupWithDelete();
                break;
            case DeleteDisabled:
                this._editModeSetupWithDeleteDisabled();
                break;
            default:
                EvLog.assertMsg(this.getClass().getSimpleName(), "should not go here");
                break;
        }
    }
    
    public CellEditMode getCellEditMode() {
        return this._cellEditMode;
    }
    
    void setOnCellClickInEditModeListener(OnCellClickInEditModeListener onCellClickInEditModeListener) {
        this._onCellClickInEditModeListener = onCellClickInEditModeListener;
    }
    
    void resetEditModeState() {
        // Unlike setup, this keeps the buttons and only returns them to their resting look. The
        // background toggle's listener calls it before every click dispatch.
        switch (this._cellEditMode) {
            case None:
                break;
            case Delete:
                this._editModeResetStateOfDelete();
                break;
            case DeleteDisabled:
                this._editModeResetStateOfDeleteDisabled();
                break;
            default:
                EvLog.assertMsg(this.getClass().getSimpleName(), "should not go here");
                break;
        }
    }
    
    void setEditModeDeleteImage(Drawable deleteImage, Drawable deleteConfirmImage) {
        // _editModeSetupWithDelete reads both images, so set them before entering Delete mode.
        this._editModeDeleteImage = deleteImage;
        this._editModeDeleteConfirmImage = deleteConfirmImage;
    }
    
    void setOnEditModeConfirmDeleteListener(OnEditModeConfirmDeleteListener onEditModeConfirmDeleteListener) {
        this._onEditModeConfirmDeleteListener = onEditModeConfirmDeleteListener;
    }
    
    
    //----------------------------------------------------------------------------------------------
    // 公共保护（或不该外部调用）方法
    
    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        // Kept separately because onMeasure and onLayout combine it with cellHeightHint as
        // max(cellHeightHint, this value).
        this._minimumHeight = minHeight;
    }
    
    
    //----------------------------------------------------------------------------------------------
    // 私有类/接口/枚举
    
    /**
     * 图标view，可用圆角矩形遮罩绘制
     */
    private static class IconView extends EvButton {
        /**
         * When set, draw clips everything the button paints, background included, to a rounded
         * rectangle whose corner radius is cornerRadius pixels.
         */
        public boolean bMaskWithRoundedRect = true;
        public int cornerRadius = 0;
        
        public IconView(Context context) {
            super(context);
            // The default radius is 10 dp expressed in pixels; for example, 30 at a density of
            // 3.0.
            this.cornerRadius = (int) (EvUIKit.getScreenDensity() * 10);
            this.setBackgroundDrawable(null);
            this.setEllipsize(TextUtils.TruncateAt.END);
            this.setCompoundDrawablePadding(0);
            this.setPadding(0, 0, 0, 0);
        }
        
        /**
         * These are static, so every IconView shares the same rect and paint objects across draws;
         * the paint is created on the first masked draw.
         */
        private static Rect _drawRectCache = new Rect();
        private static RectF _drawRectFCache = new RectF();
        private static Paint _drawPaintMaskCache = null;
        
        @Override
        public void draw(Canvas canvas) {
            if (this.bMaskWithRoundedRect) {
                // 使用xfermode，以圆角矩形遮罩绘制自身内容
                Bitmap roundedRectBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                // The mask bitmap matches the view's own size and becomes opaque black inside the
                // rounded rectangle and transparent outside it.
                Canvas maskCanvas = new Canvas(roundedRectBitmap);
                _drawRectCache.set(0, 0, roundedRectBitmap.getWidth(), roundedRectBitmap.getHeight());
                _drawRectFCache.set(_drawRectCache);
                
                // draw一个圆角矩形遮罩
                if (_drawPaintMaskCache == null) {
                    _drawPaintMaskCache = new Paint();
                    _drawPaintMaskCache.setAntiAlias(true);
                    _drawPaintMaskCache.setColor(Color.BLACK);
                }
                maskCanvas.drawRoundRect(_drawRectFCache, this.cornerRadius, this.cornerRadius, _drawPaintMaskCache);
                
                // 画自己的内容
                Bitmap selfBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas selfCanvas = new Canvas(selfBitmap);
                // super.draw renders the button into an offscreen bitmap instead of the real
                // canvas, so the mask can be applied before anything reaches the screen.
                super.draw(selfCanvas);
                final Paint paint = new Paint();
                // DST_IN keeps the drawn content only where the mask is opaque, so the corners
                // outside the rounded rectangle become transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                selfCanvas.drawBitmap(roundedRectBitmap, _drawRectCache, _drawRectCache, paint);
                
                // 真正画
                canvas.drawBitmap(selfBitmap, _drawRectCache, _drawRectCache, null);
                
                // 回收
                roundedRectBitmap.recycle();
                // The masked content has already been copied to the real canvas above, so both
                // temporary bitmaps can be recycled here.
                selfBitmap.recycle();
            }
            else {
                super.draw(canvas);
            }
        }
    }

    /**
     * The toggle covers the cell and serves as its touch target. Each tap flips its checked state,
     * which is the cell's selection, and the change listener set in prepareSubview turns that flip
     * into a click callback.
     */
    private static class _CellBackgroundView extends ToggleButton {
        public boolean bHighlightable = true;
        private Drawable _cellBackgroundViewImage = null;
        private Drawable _cellBackgroundViewImageOverride = null;
        private OnCheckedChangeListener _listenerOnCheckedChange = null;

        public _CellBackgroundView(Context context) {
            super(context);
            // Material 按钮的抬高会让背景盖住编辑按钮，收走它们的点击
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) this.setStateListAnimator(null);
            this.setBackgroundDrawable(null);
            // Empty on and off texts stop ToggleButton from drawing its default state labels over
            // the cell.
            this.setTextOn("");
            this.setTextOff("");
        }

        //----------------------------------------
        public void setCellBackgroundViewImage(Drawable image) {
            this._cellBackgroundViewImage = image;
            this._updateBackground();
        }

        public void setCellBackgroundViewImageOverride(Drawable image) {
            this._cellBackgroundViewImageOverride = image;
            this._updateBackground();
        }

        public Drawable getCellBackgroundViewImageOverride() {
            return this._cellBackgroundViewImageOverride;
        }

        private void _updateBackground() {
            // A non-null override takes precedence; the plain image is kept so that clearing the
            // override restores it.
            if (this._cellBackgroundViewImageOverride == null) {
                this.setBackgroundDrawable(this._cellBackgroundViewImage);
            }
            else {
                this.setBackgroundDrawable(this._cellBackgroundViewImageOverride);
            }
        }

        @Override
        public void setChecked(boolean checked) {
            // The one-argument setChecked, which a tap reaches through toggle(), takes the
            // listener-firing path.
            this.setChecked(checked, true);
        }

        public void setChecked(boolean checked, boolean animated) {
            if (animated) {
                super.setChecked(checked);
            }
            else {
                // Removing and restoring the listener around super.setChecked suppresses the
                // callback for this one change, which is why the listener is also kept in
                // _listenerOnCheckedChange.
                super.setOnCheckedChangeListener(null);
                super.setChecked(checked);
                super.setOnCheckedChangeListener(this._listenerOnCheckedChange);
            }
        }

        @Override
        public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
            // Stored so that setChecked(checked, false) can reattach it after a silent change.
            this._listenerOnCheckedChange = listener;
            super.setOnCheckedChangeListener(listener);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!this.bHighlightable) {
                // Without highlighting, super.onDraw is skipped and the background is drawn again
                // in the wildcard state (the empty state set), so its state-free image is what
                // ends up on top.
                Drawable background = this.getBackground();
                if (background != null) {
                    background.setState(StateSet.WILD_CARD);
                    background.draw(canvas);
                }
            }
            else {
                super.onDraw(canvas);
            }
        }
    }
    
    /**
     * The duration given to both Delete-mode animations.
     */
    private static final long _EDIT_MODE_ANI_DURATION = 200;
    
    
    //----------------------------------------------------------------------------------------------
    // 布局计算
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs first because the visibility checks below depend on it: empty labels and an
        // icon without content are set GONE here and then skipped during measurement.
        this.updateItemVisibility();
        
        // Worked example used below: cellWidthHint 400, cellHeightHint 60, no minimum height, zero
        // cell margin, and content margin and widgetSpace both 8. That gives a margin of 8 on each
        // side, align hints of 400 x 60 and a neededHeight1st of 60.
        int neededHeight1st = Math.max(this.cellHeightHint, this._minimumHeight);
        EvMargin cellMargin = this._cellMarginOverride != null ? this._cellMarginOverride : this.cellMargin;
        int margin_left = cellMargin.left + this._contentLayoutMargin.left;
        int margin_top = cellMargin.top + this._contentLayoutMargin.top;
        int margin_right = cellMargin.right + this._contentLayoutMargin.right;
        int margin_bottom = cellMargin.bottom + this._contentLayoutMargin.bottom;
        // The align hints subtract only the cell margin, not the content margin, so expand views
        // are sized against the area inside cellMargin.
        int alignParentWidthHint = this.cellWidthHint - cellMargin.left - cellMargin.right;
        int alignParentHeightHint = neededHeight1st - cellMargin.top - cellMargin.bottom;
        int itemSpacingH = EvStyleCommon.defaultStyle().widgetSpace;
        
        //------------------------------------------------------------------------------------------
        // 扩展区域大小计算，因为这部分占空间，需要先行计算
        if ((this._cellEditMode == CellEditMode.None) || (this._cellEditMode == CellEditMode.DeleteDisabled)) {
            // left
            if ((this._expandViewLeft) != null && (this._expandViewLeft.getVisibility() == VISIBLE)) {
                // Expand views are sized first because each one's size plus its expand margin is
                // added to the content margin on its side, which shrinks the space left for
                // everything else. Left and right views get at most the available width; top and
                // bottom views get exactly that width.
                this._expandViewLeft.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                // Example: a left view 40 px wide with an expand margin of 8 raises margin_left
                // from 8 to 56.
                margin_left += this._expandViewMargin.left + this._expandViewLeft.getMeasuredWidth();
            }
            // top
            if ((this._expandViewTop) != null && (this._expandViewTop.getVisibility() == VISIBLE)) {
                this._expandViewTop.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                margin_top += this._expandViewMargin.top + this._expandViewTop.getMeasuredHeight();
            }
            // right
            if ((this._expandViewRight) != null && (this._expandViewRight.getVisibility() == VISIBLE)) {
                this._expandViewRight.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                margin_right += this._expandViewMargin.right + this._expandViewRight.getMeasuredWidth();
            }
            // bottom
            if ((this._expandViewBottom) != null && (this._expandViewBottom.getVisibility() == VISIBLE)) {
                this._expandViewBottom.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                margin_bottom += this._expandViewMargin.bottom + this._expandViewBottom.getMeasuredHeight();
            }
        }
        
        int margin_v = margin_top + margin_bottom;
        // With the example numbers and no expand views, fullWidthHint is 400 - 8 - 8 = 384 and
        // max_h starts at 60 - 16 = 44. Both are clamped at zero when the margins exceed the
        // hints.
        int fullWidthHint = Math.max(this.cellWidthHint - margin_left - margin_right, 0);
        int max_h = Math.max(neededHeight1st - margin_top - margin_bottom, 0);
        
        //------------------------------------------------------------------------------------------
        // 计算view需要的大小
        // 背景view
        if (this._customBackgroundViewContainer != null) {
            // The background and foreground containers span the full cell width and are measured
            // against the content height plus margin_v, then margin_v is subtracted again so max_h
            // stays a content-only height. These two are measured whenever they exist, visible or
            // not.
            this._customBackgroundViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(this.cellWidthHint, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max_h + margin_v, MeasureSpec.UNSPECIFIED));
            max_h = Math.max(max_h, this._customBackgroundViewContainer.getMeasuredHeight() - margin_v);
        }
        // 前景view
        if (this._customForegroundViewContainer != null) {
            this._customForegroundViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(this.cellWidthHint, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max_h + margin_v, MeasureSpec.UNSPECIFIED));
            max_h = Math.max(max_h, this._customForegroundViewContainer.getMeasuredHeight() - margin_v);
        }
        // embeded views
        int embeded_left_w = 0;
        // left
        if (this._embededViewLeftContainer.getVisibility() != GONE) {
            // Embedded and floating containers get unconstrained specs; only the embedded ones add
            // their width plus itemSpacingH to the space taken from the content width.
            this._embededViewLeftContainer.measure(
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._embededViewLeftContainer.getMeasuredHeight());
            embeded_left_w = itemSpacingH + this._embededViewLeftContainer.getMeasuredWidth();
        }
        // right
        int embeded_right_w = 0;
        if (this._embededViewRightContainer.getVisibility() != GONE) {
            this._embededViewRightContainer.measure(
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._embededViewRightContainer.getMeasuredHeight());
            embeded_right_w = itemSpacingH + this._embededViewRightContainer.getMeasuredWidth();
        }
        // floating left && floating right
        if (this._floatingViewLeftContainer.getVisibility() != GONE) {
            // Floating containers can raise the content height but take no width, because onLayout
            // draws them over the content.
            this._floatingViewLeftContainer.measure(
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._floatingViewLeftContainer.getMeasuredHeight());
        }
        if (this._floatingViewRightContainer.getVisibility() != GONE) {
            this._floatingViewRightContainer.measure(
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._floatingViewRightContainer.getMeasuredHeight());
        }
        // custom content
        if (this._customContentViewContainer.getVisibility() != GONE && this._customContentView != null) {
            // The custom content is measured three times. First, at its exact share of the width,
            // to learn its natural height; then its container and the view itself are fixed at the
            // final max_h, so the view fills the row height.
            this._customContentView.measure(
                    MeasureSpec.makeMeasureSpec(fullWidthHint - embeded_left_w - embeded_right_w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max_h, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._customContentView.getMeasuredHeight());
            this._customContentViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(this._customContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max_h, MeasureSpec.EXACTLY)
            );
            this._customContentView.measure(
                    MeasureSpec.makeMeasureSpec(this._customContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max_h, MeasureSpec.EXACTLY)
            );
        }
        // left icon
        int left_w = 0;
        if (this._iconViewContainer.getVisibility() != GONE) {
            // With the default 48 dp icon size both sides are positive, so the container gets an
            // exact size. At density 1 that is 48 x 48, which raises max_h in the example from 44
            // to 48 and gives left_w = 8 + 48 = 56.
            if (this._iconSize.width > 0 && this._iconSize.height > 0) {
                this._iconViewContainer.measure(
                        MeasureSpec.makeMeasureSpec(this._iconSize.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(this._iconSize.height, MeasureSpec.EXACTLY)
                );
            }
            else {
                this._iconViewContainer.measure(
                        MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
                );
            }
            max_h = Math.max(max_h, this._iconViewContainer.getMeasuredHeight());
            left_w += itemSpacingH + this._iconViewContainer.getMeasuredWidth();
        }
        // right accessory
        int right_w = 0;
        // Nothing in this class ever hides the accessory container, so its width plus itemSpacingH
        // is always taken from the label width. Example: a 20 px accessory gives right_w = 28.
        if (this._accessoryViewContainer.getVisibility() != GONE) {
            this._accessoryViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            max_h = Math.max(max_h, this._accessoryViewContainer.getMeasuredHeight());
            right_w += itemSpacingH + this._accessoryViewContainer.getMeasuredWidth();
        }
        // center 1st & 2nd
        int center_w = fullWidthHint - embeded_left_w - embeded_right_w
                - left_w - right_w;
        // 文字区域高度：间距 + 主副标签高度
        int center_h = itemSpacingH;
        // center_w is the width left for the labels, 384 - 56 - 28 = 300 in the example. center_h
        // starts at one itemSpacingH and adds the height of each visible label, so labels 20 and
        // 14 px tall give 42.
        if (this._centerMainLabelContainer.getVisibility() != GONE) {
            this._centerMainLabelContainer.measure(
                    MeasureSpec.makeMeasureSpec(center_w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            center_h += this._centerMainLabelContainer.getMeasuredHeight();
        }
        if (this._centerSubLabelContainer.getVisibility() != GONE) {
            this._centerSubLabelContainer.measure(
                    MeasureSpec.makeMeasureSpec(center_w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(neededHeight1st, MeasureSpec.UNSPECIFIED)
            );
            center_h += this._centerSubLabelContainer.getMeasuredHeight();
        }
        
        //------------------------------------------------------------------------------------------
        // 自身大小计算
        max_h = Math.max(max_h, center_h) + margin_top + margin_bottom;
        // The content height is the taller of the items and the label stack, with the margins
        // added back: max(48, 42) + 16 = 64, and the final height is max(64, 60) = 64. The width
        // is cellWidthHint whatever widthMeasureSpec says.
        this.setMeasuredDimension(this.cellWidthHint, Math.max(max_h, neededHeight1st));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This repeats onMeasure's margin arithmetic with the same inputs, so both passes agree on
        // the insets; a change to one has to be mirrored in the other.
        int neededHeight1st = Math.max(this.cellHeightHint, this._minimumHeight);
        EvMargin cellMargin = this._cellMarginOverride != null ? this._cellMarginOverride : this.cellMargin;
        int margin_left = cellMargin.left + this._contentLayoutMargin.left;
        int margin_top = cellMargin.top + this._contentLayoutMargin.top;
        int margin_right = cellMargin.right + this._contentLayoutMargin.right;
        int margin_bottom = cellMargin.bottom + this._contentLayoutMargin.bottom;
        int alignParentWidthHint = this.cellWidthHint - cellMargin.left - cellMargin.right;
        int alignParentHeightHint = neededHeight1st - cellMargin.top - cellMargin.bottom;
        int itemSpacingH = EvStyleCommon.defaultStyle().widgetSpace;
        
        // w and h are the size the parent actually assigned, which can differ from the hints used
        // in onMeasure; everything below is computed from them.
        int w = right - left;
        int h = bottom - top;
        
        //------------------------------------------------------------------------------------------
        // 扩展区域位置计算，因为这部分占空间，需要先行计算
        if ((this._cellEditMode == CellEditMode.None) || (this._cellEditMode == CellEditMode.DeleteDisabled)) {
            // Expand views are measured again with the same specs as in onMeasure, then aligned
            // inside the whole cell rect with EvUIKit.calcAlign using _expandViewMargin. The
            // margin bookkeeping matches onMeasure, so the content moves inward by the same
            // amounts.
            this._onLayoutRectCache.set(0, 0, w, h);
            Rect rectOut;
            // left
            if (this._expandViewLeft != null && this._expandViewLeft.getVisibility() == VISIBLE) {
                this._expandViewLeft.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                this._onLayoutSizeCache.set(this._expandViewLeft.getMeasuredWidth(), this._expandViewLeft.getMeasuredHeight());
                rectOut = EvUIKit.calcAlign(EvAlign.LeftInner, this._onLayoutRectCache, this._onLayoutSizeCache, this._expandViewMargin);
                this._expandViewLeft.layout(rectOut.left, rectOut.top, rectOut.right, rectOut.bottom);
                margin_left += this._expandViewMargin.left + this._expandViewLeft.getMeasuredWidth();
            }
            // top
            if (this._expandViewTop != null && this._expandViewTop.getVisibility() == VISIBLE) {
                this._expandViewTop.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                this._onLayoutSizeCache.set(this._expandViewTop.getMeasuredWidth(), this._expandViewTop.getMeasuredHeight());
                rectOut = EvUIKit.calcAlign(EvAlign.TopInner, this._onLayoutRectCache, this._onLayoutSizeCache, this._expandViewMargin);
                this._expandViewTop.layout(rectOut.left, rectOut.top, rectOut.right, rectOut.bottom);
                margin_top += this._expandViewMargin.top + this._expandViewTop.getMeasuredHeight();
            }
            // right
            if (this._expandViewRight != null && this._expandViewRight.getVisibility() == VISIBLE) {
                this._expandViewRight.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                this._onLayoutSizeCache.set(this._expandViewRight.getMeasuredWidth(), this._expandViewRight.getMeasuredHeight());
                rectOut = EvUIKit.calcAlign(EvAlign.RightInner, this._onLayoutRectCache, this._onLayoutSizeCache, this._expandViewMargin);
                this._expandViewRight.layout(rectOut.left, rectOut.top, rectOut.right, rectOut.bottom);
                margin_right += this._expandViewMargin.right + this._expandViewRight.getMeasuredWidth();
            }
            // bottom
            if (this._expandViewBottom != null && this._expandViewBottom.getVisibility() == VISIBLE) {
                this._expandViewBottom.measure(
                        MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.UNSPECIFIED)
                );
                this._onLayoutSizeCache.set(this._expandViewBottom.getMeasuredWidth(), this._expandViewBottom.getMeasuredHeight());
                rectOut = EvUIKit.calcAlign(EvAlign.BottomInner, this._onLayoutRectCache, this._onLayoutSizeCache, this._expandViewMargin);
                this._expandViewBottom.layout(rectOut.left, rectOut.top, rectOut.right, rectOut.bottom);
                margin_bottom += this._expandViewMargin.bottom + this._expandViewBottom.getMeasuredHeight();
            }
        }
        else {
            // 编辑模式下，把扩展view移到可见区域之外
            if (this._expandViewLeft != null) {
                // In Delete mode the expand views stay attached but are laid out ending at (0, 0),
                // above and to the left of the visible area, keeping their current size; no space
                // is reserved for them.
                this._expandViewLeft.layout(-this._expandViewLeft.getWidth(), -this._expandViewLeft.getHeight(), 0, 0);
            }
            if (this._expandViewTop != null) {
                this._expandViewTop.layout(-this._expandViewTop.getWidth(), -this._expandViewTop.getHeight(), 0, 0);
            }
            if (this._expandViewRight != null) {
                this._expandViewRight.layout(-this._expandViewRight.getWidth(), -this._expandViewRight.getHeight(), 0, 0);
            }
            if (this._expandViewBottom != null) {
                this._expandViewBottom.layout(-this._expandViewBottom.getWidth(), -this._expandViewBottom.getHeight(), 0, 0);
            }
        }
        
        //------------------------------------------------------------------------------------------
        // 内部基础view布局
        int fullWidthHint = w - margin_left - margin_right;
        // 背景view
        this._cellBackgroundView.measure(
                MeasureSpec.makeMeasureSpec(w - cellMargin.left - cellMargin.right, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h - cellMargin.top - cellMargin.bottom, MeasureSpec.EXACTLY));
        // The toggle fills the cell minus cellMargin only, while the custom background and
        // foreground below cover the full w x h.
        this._cellBackgroundView.layout(cellMargin.left, cellMargin.top, w - cellMargin.right, h - cellMargin.bottom);
        // 项目背景view
        if (this._customBackgroundViewContainer.getVisibility() != GONE) {
            this._customBackgroundViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            this._customBackgroundViewContainer.layout(0, 0, w, h);
        }
        // 项目前景view
        if (this._customForegroundViewContainer.getVisibility() != GONE) {
            this._customForegroundViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            this._customForegroundViewContainer.layout(0, 0, w, h);
        }
        
        //------------------------------------------------------------------------------------------
        // floating / embeded views，垂直居中，分别靠左、靠右
        alignParentWidthHint = w - margin_left - margin_right;
        // From here on, the region is the cell minus all margins, including any space reserved by
        // expand views.
        alignParentHeightHint = h - margin_top - margin_bottom;
        int embeded_left_w = 0;
        // floating views
        if (this._floatingViewLeftContainer.getVisibility() != GONE) {
            this._floatingViewLeftContainer.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.AT_MOST)
            );
            // Vertical centring uses top = margin_top + (available height - item height) / 2; for
            // example, a 30 px item in a 44 px region with margin_top 8 starts at 8 + 7 = 15.
            // Floating containers record no width, so content is laid out underneath them.
            int top_y = margin_top + (alignParentHeightHint - this._floatingViewLeftContainer.getMeasuredHeight()) / 2;
            this._floatingViewLeftContainer.layout(margin_left, top_y, margin_left + this._floatingViewLeftContainer.getMeasuredWidth(), top_y + this._floatingViewLeftContainer.getMeasuredHeight());
        }
        if (this._floatingViewRightContainer.getVisibility() != GONE) {
            this._floatingViewRightContainer.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.AT_MOST)
            );
            int top_y = margin_top + (alignParentHeightHint - this._floatingViewRightContainer.getMeasuredHeight()) / 2;
            this._floatingViewRightContainer.layout(w - margin_right - this._floatingViewRightContainer.getMeasuredWidth(), top_y, w - margin_right, top_y + this._floatingViewRightContainer.getMeasuredHeight());
        }
        // embeded views
        if (this._embededViewLeftContainer.getVisibility() != GONE) {
            this._embededViewLeftContainer.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.AT_MOST)
            );
            int top_y = margin_top + (alignParentHeightHint - this._embededViewLeftContainer.getMeasuredHeight()) / 2;
            this._embededViewLeftContainer.layout(margin_left, top_y, margin_left + this._embededViewLeftContainer.getMeasuredWidth(), top_y + this._embededViewLeftContainer.getMeasuredHeight());
            // embeded_left_w is the container's width plus one itemSpacingH, the offset at which
            // the content, icon and labels start.
            embeded_left_w = this._embededViewLeftContainer.getMeasuredWidth() + itemSpacingH + 0;
        }
        int embeded_right_w = 0;
        if (this._embededViewRightContainer.getVisibility() != GONE) {
            this._embededViewRightContainer.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.AT_MOST)
            );
            int top_y = margin_top + (alignParentHeightHint - this._embededViewRightContainer.getMeasuredHeight()) / 2;
            this._embededViewRightContainer.layout(w - margin_right - this._embededViewRightContainer.getMeasuredWidth(), top_y, w - margin_right, top_y + this._embededViewRightContainer.getMeasuredHeight());
            embeded_right_w = this._embededViewRightContainer.getMeasuredWidth() + itemSpacingH + 0;
        }
        
        //------------------------------------------------------------------------------------------
        // 自定义内容view
        int left_w = 0, right_w = 0;
        // The custom content gets the whole region between the embedded containers at an exact
        // size, whatever height it asked for in onMeasure. Its coordinates are relative to its
        // container, hence the 0, 0 origin.
        alignParentWidthHint = w - margin_left - margin_right - embeded_left_w - embeded_right_w;
        alignParentHeightHint = h - margin_top - margin_bottom;
        if (this._customContentViewContainer.getVisibility() != GONE && this._customContentView != null) {
            this._customContentViewContainer.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.EXACTLY));
            this._customContentView.measure(
                    MeasureSpec.makeMeasureSpec(alignParentWidthHint, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(alignParentHeightHint, MeasureSpec.EXACTLY));
            this._customContentViewContainer.layout(
                    margin_left + embeded_left_w, margin_top,
                    margin_left + embeded_left_w + alignParentWidthHint, margin_top + alignParentHeightHint);
            this._customContentView.layout(
                    0, 0, alignParentWidthHint, alignParentHeightHint);
        }

        //------------------------------------------------------------------------------------------
        // 左边按钮
        if (this._iconViewContainer.getVisibility() != GONE) {
            // The icon keeps the size measured in onMeasure, is centred vertically inside the
            // margins, and starts right after the left embedded container.
            int maxIconHeight = this._iconViewContainer.getMeasuredHeight();
            int top_y = margin_top + (h - margin_top - margin_bottom - maxIconHeight) / 2;
            this._iconViewContainer.layout(margin_left + embeded_left_w, top_y, margin_left + embeded_left_w + this._iconViewContainer.getMeasuredWidth(), top_y + maxIconHeight);
            left_w += this._iconViewContainer.getMeasuredWidth() + itemSpacingH + 0;
        }
        
        //------------------------------------------------------------------------------------------
        // 右边按钮
        if (this._accessoryViewContainer.getVisibility() != GONE) {
            int maxAccessoryHeight = this._accessoryViewContainer.getMeasuredHeight();
            int top_y = margin_top + (h - margin_top - margin_bottom - maxAccessoryHeight) / 2;
            // The accessory's right edge is the right end of the region between the embedded
            // containers, which equals w - margin_right - embeded_right_w.
            int accessoryRight = margin_left + embeded_left_w + alignParentWidthHint;
            this._accessoryViewContainer.layout(accessoryRight - this._accessoryViewContainer.getMeasuredWidth(), top_y, accessoryRight, top_y + maxAccessoryHeight);
            right_w += itemSpacingH + this._accessoryViewContainer.getMeasuredWidth();
        }
        
        //------------------------------------------------------------------------------------------
        // 配置 center 1st & 2nd
        int center_w = fullWidthHint - embeded_left_w - embeded_right_w - left_w - right_w;
        // With both labels visible, the spare height is split into thirds: the main label sits one
        // third from the top and the sub label one third from the bottom. Example: a region of 44
        // with labels of 20 and 14 gives (44 - 34) / 3 = 3, so the main label spans 3 to 23 and
        // the sub label 27 to 41, measured from margin_top. A single label is centred.
        int beginLabelYPlus = 0;
        if (this._centerMainLabelContainer.getVisibility() != GONE) {
            if (this._centerSubLabelContainer.getVisibility() != GONE) {
                beginLabelYPlus = (alignParentHeightHint - this._centerMainLabelContainer.getMeasuredHeight()
                        - this._centerSubLabelContainer.getMeasuredHeight()) / 3;
            }
            else {
                beginLabelYPlus = (alignParentHeightHint - this._centerMainLabelContainer.getMeasuredHeight()) / 2;
            }
        }
        else if (this._centerSubLabelContainer.getVisibility() != GONE) {
            beginLabelYPlus = (alignParentHeightHint - this._centerSubLabelContainer.getMeasuredHeight()) / 2;
        }
        //------------------------------------------------------------------------------------------
        if (this._centerMainLabelContainer.getVisibility() != GONE) {
            // Labels start after the left embedded container and the icon's width plus spacing,
            // and span center_w, which also subtracts the accessory.
            this._centerMainLabelContainer.layout(
                    margin_left + embeded_left_w + left_w, margin_top + beginLabelYPlus,
                    margin_left + embeded_left_w + left_w + center_w, margin_top + beginLabelYPlus + this._centerMainLabelContainer.getMeasuredHeight());
        }
        if (this._centerSubLabelContainer.getVisibility() != GONE) {
            // The sub label is positioned from the bottom edge, so when it is the only label the
            // same offset centres it.
            this._centerSubLabelContainer.layout(
                    margin_left + embeded_left_w + left_w, margin_top + alignParentHeightHint - beginLabelYPlus - this._centerSubLabelContainer.getMeasuredHeight(),
                    margin_left + embeded_left_w + left_w + center_w, margin_top + alignParentHeightHint - beginLabelYPlus);
        }
    }

    //----------------------------------------------------------------------------------------------
    private void init(Context context) {
        // 先初始化，然后配置
        this.prepareSubview(context);

        // prepareResource styles subviews that prepareSubview has just created, so the two calls
        // must stay in this order.
        this.prepareResource(context);

        // A silent deselect: the listener is detached for this change, so construction reports no
        // click.
        this.setSelected(false, false);
        // The field is forced to DeleteDisabled so that the next call sees a change and actually
        // runs the None setup, which hides the edit containers; left at its initial None, the call
        // would return early. Resetting DeleteDisabled state does nothing.
        this._cellEditMode = CellEditMode.DeleteDisabled;
        this.setCellEditMode(CellEditMode.None);
        // The expand margin and the content margin both default to widgetSpace on every side. The
        // four null expand views attach nothing but still bring the foreground container to the
        // front.
        this.setExpandViewMargin(new EvMargin(EvStyleCommon.defaultStyle().widgetSpace));
        this.setExpandViewLeft(null);
        this.setExpandViewTop(null);
        this.setExpandViewRight(null);
        this.setExpandViewBottom(null);
        this.setContentMargin(new EvMargin(EvStyleCommon.defaultStyle().widgetSpace));
        // The default icon size is 48 dp in pixels, for example 144 x 144 at a density of 3.0; the
        // int cast drops any fraction.
        this.setIconSize((int) (48 * EvUIKit.getScreenDensity()));
        this.setIconViewReserveSpace(false);
        this.setIconMaskWithRoundedRect(true);
        
        this.setClipChildren(true);
    }
    
    private void prepareSubview(Context context) {
        // Added first, so the toggle is the lowest child and every later child draws over it.
        this.addView(this._cellBackgroundView = new _CellBackgroundView(context));
        // Every checked change counts as a click. The edit-mode state is collapsed first, then the
        // callback is chosen by mode: None goes to the click listener and any other mode to the
        // edit-mode listener. A missing listener is simply skipped.
        this._cellBackgroundView.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 先重置编辑模式状态
                resetEditModeState();
                // 触发点击事件
                if (_cellEditMode == CellEditMode.None) {
                    if (_listenerOnCellClick != null) {
                        _listenerOnCellClick.onCellClick(EvTableViewCell.this, cellSection, cellRow);
                    }
                }
                else {
                    if (_onCellClickInEditModeListener != null) {
                        _onCellClickInEditModeListener.onCellClickInEditMode(EvTableViewCell.this, cellSection, cellRow);
                    }
                }
            }
        });
        this.addView(this._customBackgroundViewContainer = new FrameLayout(context));
        this._customBackgroundViewContainer.setPadding(0, 0, 0, 0);
        this.addView(this._iconViewContainer = new FrameLayout(context));
        this._iconViewContainer.setPadding(0, 0, 0, 0);
        this._iconViewContainer.addView(this._iconView = new IconView(context));
        // addView without params gives FrameLayout's default params, so the cast holds. The same
        // pattern centres the labels vertically and the accessory button below.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this._iconView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        
        this.addView(this._centerMainLabelContainer = new FrameLayout(context));
        this._centerMainLabelContainer.setPadding(0, 0, 0, 0);
        this._centerMainLabelContainer.addView(this._centerMainLabel = new TextView(context));
        layoutParams = (FrameLayout.LayoutParams) this._centerMainLabel.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this._centerMainLabel.setEllipsize(TextUtils.TruncateAt.END);
        this._centerMainLabel.setCompoundDrawablePadding(0);
        
        this.addView(this._centerSubLabelContainer = new FrameLayout(context));
        this._centerSubLabelContainer.setPadding(0, 0, 0, 0);
        this._centerSubLabelContainer.addView(this._centerSubLabel = new TextView(context));
        layoutParams = (FrameLayout.LayoutParams) this._centerSubLabel.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this._centerSubLabel.setEllipsize(TextUtils.TruncateAt.END);
        this._centerSubLabel.setCompoundDrawablePadding(0);
        
        this.addView(this._accessoryViewContainer = new FrameLayout(context));
        this._accessoryViewContainer.setPadding(0, 0, 0, 0);
        this._accessoryView = new EvButton(this.getContext());
        this._accessoryView.setAutoSetIconFromCompoundDrawable(false);
        this._accessoryViewContainer.addView(this._accessoryView);
        layoutParams = (FrameLayout.LayoutParams) this._accessoryView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        this._accessoryView.setTextSize(EvStyleCommon.defaultStyle().textSizeVerySmall);
        
        this.addView(this._customContentViewContainer = new FrameLayout(context));
        this._customContentViewContainer.setPadding(0, 0, 0, 0);
        
        this.addView(this._embededViewLeftContainer = new FrameLayout(context));
        this._embededViewLeftContainer.setPadding(0, 0, 0, 0);
        
        this.addView(this._embededViewRightContainer = new FrameLayout(context));
        this._embededViewRightContainer.setPadding(0, 0, 0, 0);
        
        this.addView(this._floatingViewLeftContainer = new FrameLayout(context));
        this._floatingViewLeftContainer.setPadding(0, 0, 0, 0);
        
        this.addView(this._floatingViewRightContainer = new FrameLayout(context));
        this._floatingViewRightContainer.setPadding(0, 0, 0, 0);
        
        // Added last, so the custom foreground draws above every other child; the expand-view
        // setters keep it there after they add views.
        this.addView(this._customForegroundViewContainer = new FrameLayout(context));
        this._customForegroundViewContainer.setPadding(0, 0, 0, 0);
    }
    
    private void prepareResource(Context context) {
        // The icon and accessory buttons are not clickable, so they do not take taps themselves.
        this._iconView.setClickable(false);
        this._iconView.setBackgroundDrawable(null);
        
        // Default label colours and sizes come from the shared default style; callers can restyle
        // the TextViews returned by the getters.
        this._centerMainLabel.setTextColor(Color.BLACK);
        this._centerMainLabel.setTextSize(EvStyleCommon.defaultStyle().textSizeNormal);
        
        this._centerSubLabel.setTextColor(Color.LTGRAY);
        this._centerSubLabel.setTextSize(EvStyleCommon.defaultStyle().textSizeSmall);
        
        this._accessoryView.setBackgroundDrawable(null);
        this._accessoryView.setClickable(false);
    }

    private void updateItemVisibility() {
        // Only the built-in icon's background counts as icon content, not its text or compound
        // drawables; reserved space or a custom icon view also keeps the container visible.
        if (this._iconView.getBackground() != null || this._iconViewReserveSpace || this._iconViewCustom != null) {
            this._iconViewContainer.setVisibility(VISIBLE);
        }
        else {
            // With auto-hide off, this branch leaves the visibility as it was, so it never shows a
            // container that is already hidden.
            if (this._iconViewAutoHide) {
                this._iconViewContainer.setVisibility(GONE);
            }
        }
        
        // A label counts as present when its TextView has text or a custom view is set. An empty
        // label hides its container, so onMeasure skips it and onLayout centres the other label.
        if (this._centerMainLabel.getText().length() == 0 && this._centerMainLabelCustom == null) {
            this._centerMainLabelContainer.setVisibility(GONE);
        }
        else {
            this._centerMainLabelContainer.setVisibility(VISIBLE);
        }
        
        if (this._centerSubLabel.getText().length() == 0 && this._centerSubLabelCustom == null) {
            this._centerSubLabelContainer.setVisibility(GONE);
        }
        else {
            this._centerSubLabelContainer.setVisibility(VISIBLE);
        }
    }
    
    /**
     * The buttons created by the current edit mode: in Delete mode, view 1 is the delete button
     * and view 2 the confirm button; in every other mode both are null.
     */
    private View _editModeView1 = null;
    private View _editModeView2 = null;
    
    private void _editModeSetupWithNone() {
        if (this._editModeView1 != null) {
            // Clearing the animations first drops the rotation held by setFillAfter before the
            // references are released.
            this._editModeView1.clearAnimation();
            this._editModeView1 = null;
        }
        if (this._editModeView2 != null) {
            this._editModeView2.clearAnimation();
            this._editModeView2 = null;
        }
        
        // All four edit containers are emptied and set GONE, so None mode takes no space from the
        // content.
        this._floatingViewLeftContainer.removeAllViews();
        this._floatingViewLeftContainer.setVisibility(GONE);
        
        this._floatingViewRightContainer.removeAllViews();
        this._floatingViewRightContainer.setVisibility(GONE);
        
        this._embededViewLeftContainer.removeAllViews();
        this._embededViewLeftContainer.setVisibility(GONE);
        
        this._embededViewRightContainer.removeAllViews();
        this._embededViewRightContainer.setVisibility(GONE);
    }
    
    private void _editModeSetupWithDelete() {
        this._editModeSetupWithNone();
        
        // Delete mode uses the left embedded container, which narrows the content, and the right
        // floating container, which lies over it.
        this._embededViewLeftContainer.setVisibility(VISIBLE);
        this._floatingViewRightContainer.setVisibility(VISIBLE);
        
        this._editModeView1 = new EvButton(this.getContext());
        EvButton button1 = (EvButton) this._editModeView1;
        this._embededViewLeftContainer.addView(this._editModeView1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button's visibility is the toggle state here. If it is hidden, the
                // delete button rotates to 90 and stays there, the confirm button slides in, and
                // the edit-mode listener is notified; if it is shown, both buttons collapse back.
                if (_editModeView2.getVisibility() == GONE) {
                    EvBasicAnimation ani = new EvBasicAnimation();
                    ani.setViewToAnimate(_editModeView1);
                    ani.rotateZTo = 90;
                    ani.setDuration(_EDIT_MODE_ANI_DURATION);
                    // setFillAfter keeps the rotated pose after the animation ends; clearAnimation
                    // in _editModeResetStateOfDelete undoes it.
                    ani.getSysAnimation().setFillAfter(true);
                    ani.startAnimation();
                    
                    ani = new EvBasicAnimation();
                    ani.setViewToAnimate(_editModeView2);
                    // The view is made visible before the slide starts, so the slide is drawn.
                    _editModeView2.setVisibility(VISIBLE);
                    ani.translateXFrom = 1;
                    ani.setDuration(_EDIT_MODE_ANI_DURATION);
                    ani.startAnimation();
                    
                    if (_onCellClickInEditModeListener != null) {
                        _onCellClickInEditModeListener.onCellClickInEditMode(EvTableViewCell.this, cellSection, cellRow);
                    }
                }
                else {
                    _editModeResetStateOfDelete();
                }
            }
        });
        // The delete images are read here, once per setup; a null image leaves the button without
        // a background.
        button1.setBackgroundDrawable(this._editModeDeleteImage);
        button1.setCompoundDrawablePadding(0);
        button1.setPadding(0, 0, 0, 0);
        
        // 确认删除按钮
        this._editModeView2 = new EvButton(this.getContext());
        EvButton button2 = (EvButton) this._editModeView2;
        this._floatingViewRightContainer.addView(this._editModeView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_onEditModeConfirmDeleteListener != null) {
                    _onEditModeConfirmDeleteListener.onEditModeConfirmDelete(EvTableViewCell.this, cellSection, cellRow);
                }
            }
        });
        // The confirm button starts GONE and can only be revealed through the delete button.
        button2.setVisibility(GONE);
        button2.setBackgroundDrawable(this._editModeDeleteConfirmImage);
        button2.setTextColor(Color.WHITE);
        button2.setText(this.getContext().getResources().getString(R.string.ev_framework_delete));
    }
    
    private void _editModeResetStateOfDelete() {
        if (this._editModeView1 != null) {
            // Reset keeps both buttons and only undoes the delete button's rotation and hides the
            // confirm button, the state that a tap on the cell or a second tap on the delete
            // button returns to.
            this._editModeView1.clearAnimation();
        }
        if (this._editModeView2 != null) {
            this._editModeView2.setVisibility(GONE);
        }
    }
    
    private void _editModeSetupWithDeleteDisabled() {
        // 容器设为不可见，但保留占位空间
        this._editModeSetupWithNone();

        // INVISIBLE rather than GONE keeps both containers in measurement and layout, so onMeasure
        // and onLayout still add one itemSpacingH for the left one, even though the containers
        // hold no buttons.
        this._embededViewLeftContainer.setVisibility(INVISIBLE);
        this._floatingViewRightContainer.setVisibility(INVISIBLE);
    }
    
    /**
     * DeleteDisabled creates no buttons and no transient state, so there is nothing to reset.
     */
    private void _editModeResetStateOfDeleteDisabled() {
    }

}
