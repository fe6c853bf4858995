/*
 * Implements a Button that draws its own pressed state and an optional single icon, and can act as
 * a toggle. onTouchEvent handles every touch itself and never passes it to the base class. Pressed
 * state goes through forcePressed, and the overridden setPressed re-applies that flag, so only
 * this class decides when the button looks pressed. A completed tap reaches the listener through
 * animateClick, which uses the listener kept by setOnClickListener. When a compound drawable set
 * holds exactly one drawable, it is moved into _icon and drawn by onDraw, aligned with _iconAlign
 * and _iconMargin; onMeasure grows the view to fit it.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.res.style.EvStyleCommon;

import java.lang.ref.WeakReference;

/**
 * @summary 按钮
 * <p/>
 * 在代码中使用时，可以设置按钮标签为可选/不可选
 */
public class EvButton extends Button {

    private boolean _bCheckable = false; // 可选标记
    private boolean _bChecked = false; // 被选中标记
    /**
     * Kept alongside the listener registered with the base View, so that animateClick and
     * setChecked can invoke it directly; it is empty until setOnClickListener is first called.
     */
    private WeakReference<View.OnClickListener> _listenerOnClickSaved = null;
    /**
     * The pressed state the button shows; setPressed ignores its argument and re-applies this
     * value.
     */
    private boolean _forcePressedFlag = false; // 强制设置按下标记

    private Drawable _icon; // 图标
    private int _iconAlign = EvAlign.Center; // 图标对齐方式
    private EvMargin _iconMargin = EvMargin.Zero; // 图标边距
    private boolean _autoSetIconFromCompoundDrawable; // 自动从图标集合中设置图标

    /**
     * Shared by all instances and overwritten on each onDraw, so drawing allocates no new Rect or
     * EvSize per frame.
     */
    private static Rect _onDrawRectCache = new Rect();
    private static EvSize _onDrawSizeCache = new EvSize();

    /**
     * 构造函数
     *
     * @param context
     */
    public EvButton(Context context) {
        super(context);
        init(context, true);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param autoSetIconFromCompoundDrawable 自动从图标集合中设置图标
     */
    public EvButton(Context context, boolean autoSetIconFromCompoundDrawable) {
        super(context);
        init(context, autoSetIconFromCompoundDrawable);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public EvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, true);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param autoSetIconFromCompoundDrawable 自动从图标集合中设置图标
     */
    public EvButton(Context context, AttributeSet attrs, boolean autoSetIconFromCompoundDrawable) {
        super(context, attrs);
        init(context, autoSetIconFromCompoundDrawable);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EvButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, true);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     * @param autoSetIconFromCompoundDrawable 自动从图标集合中设置图标
     */
    public EvButton(Context context, AttributeSet attrs, int defStyle, boolean autoSetIconFromCompoundDrawable) {
        super(context, attrs, defStyle);
        init(context, autoSetIconFromCompoundDrawable);
    }

    /**
     * 实现按钮的点击动画效果，可以用来替代performClick
     *
     * @parameter
     */
    public void animateClick() {
        // A checkable button toggles its checked state and fires the listener through
        // setChecked(..., true). Any other button calls the listener directly, so taps and
        // programmatic clicks take the same path.
        if (isCheckable()) {
            setChecked(!isChecked(), true);
        } else {
            if (_listenerOnClickSaved != null && _listenerOnClickSaved.get() != null) {
                _listenerOnClickSaved.get().onClick(this);
            }
        }
    }

    /**
     * 设置按钮是否可选
     *
     * @parameter 是否可选
     */
    public void setCheckable(boolean isCheckable) {
        // The check is cleared while the button is still checkable, because setChecked returns
        // early once _bCheckable is false; reversing the order would leave the button stuck
        // checked and pressed.
        if (!isCheckable && isChecked()) {
            setChecked(false);
        }
        _bCheckable = isCheckable;
    }

    /**
     * 按钮是否可选
     */
    public boolean isCheckable() {
        return _bCheckable;
    }

    /**
     * 修改按钮选中/未选中的状态，但不进行点击
     *
     * @parameter 是否选中
     */
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * @parameter 是否选中
     * @parameter 是否触发点击事件
     */
    public void setChecked(boolean checked, boolean flagClick) {
        // For a non-checkable button, _bChecked is never changed here and stays as it was.
        if (!isCheckable()) {
            // 未设置按钮可选时，直接返回
            return;
        }
        _bChecked = checked;
        // Drawing a checked button as pressed is what makes the checked state visible.
        forcePressed(checked);

        // 未使用animateClick时，调用该函数修改状态
        if (flagClick && _listenerOnClickSaved != null && _listenerOnClickSaved.get() != null) {
            _listenerOnClickSaved.get().onClick(this);
        }
    }

    /**
     * 返回按钮的选中/未选中状态
     *
     * @return 选中/未选中的状态
     */
    public boolean isChecked() {
        return _bChecked;
    }

    /**
     * 设置用户点击的监听方法
     *
     * @parameter 监听方法，参见{@link android.view.View OnClickListener}
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        _listenerOnClickSaved = new WeakReference<View.OnClickListener>(listener);
    }

    /**
     * 判断当前触摸位置是否在按钮内
     *
     * @parameter MotionEvent 当前对象事件
     * @return 按钮内/按钮外
     */
    private boolean isTouchInButton(MotionEvent event) {
        // The coordinates are relative to the view, and the edges are inclusive, so 0..getWidth()
        // and 0..getHeight() count as inside.
        return (event.getX() >= 0) && (event.getX() <= getWidth()) && (event.getY() >= 0) && (event.getY() <= getHeight());
    }

    /**
     * 处理按钮触摸事件， 当按钮可用并且可点击时，实现按钮的点击功能；否则交由父类处理
     *
     * @parameter MotionEvent 当前对象事件
     * @return 事件是否被消化
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable buttons fall back to the default TextView touch handling.
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }

        // While the finger is down, the button shows as pressed. On ACTION_UP it first returns to
        // its checked look and, if released inside, toggles. For example, an unchecked button
        // released inside gets forcePressed(false), then setChecked(true) calls
        // forcePressed(true). Released outside, it stays unchecked. Other actions, such as cancel,
        // restore the checked look.
        if (isCheckable()) {
            // 可选按钮
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    forcePressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    forcePressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    forcePressed(isChecked());
                    if (isTouchInButton(event)) {
                        animateClick(); // 点击完成，改变按钮勾选状态
                    }
                    break;
                default:
                    forcePressed(isChecked());
                    break;
            }
        } else {
            // 不可选按钮
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    forcePressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 检测触控位置，在按钮内为按下，在按钮外为弹起
                    forcePressed(isTouchInButton(event));
                    break;
                case MotionEvent.ACTION_UP:
                    forcePressed(false);
                    if (isTouchInButton(event)) {
                        animateClick(); // 点击完成
                    }
                    break;
                default:
                    forcePressed(false);
                    break;
            }
        }

        invalidate();
        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true;// 处理Down事件、Up事件、Move事件
    }

    /*
     * 构造页面
     */
    private void init(Context context, boolean autoSetIconFromCompoundDrawable) {
        // Only the auto-icon flag is taken from the constructor argument; every EvButton starts
        // non-checkable, with the common style's normal text size.
        setCheckable(false);

        // 设置文字大小
        setTextSize(EvStyleCommon.defaultStyle().textSizeNormal);

        // 对property进行处理
        _autoSetIconFromCompoundDrawable = autoSetIconFromCompoundDrawable;
        // The drawables the base class already holds are re-scanned here, since the auto-icon flag
        // is only set at this point.
        if (isInEditMode() || !autoSetIconFromCompoundDrawable) {
            // 设计器状态下不处理
        } else {
            Drawable icon = null;
            int iconCount = 0;
            // getCompoundDrawables returns left, top, right and bottom. Only a set with exactly
            // one non-null entry becomes the icon; with two or more, the base class keeps drawing
            // them.
            Drawable[] d = getCompoundDrawables();
            if (d[0] != null) {
                icon = d[0];
                iconCount++;
            }
            if (d[1] != null) {
                icon = d[1];
                iconCount++;
            }
            if (d[2] != null) {
                icon = d[2];
                iconCount++;
            }
            if (d[3] != null) {
                icon = d[3];
                iconCount++;
            }

            if (iconCount == 1) {
                // 只有一个图标
                setIcon(icon);
                // 清空默认图标，避免影响自绘图标时的绘图
                super.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    // 强制设置按下状态，并记录该状态
    private void forcePressed(boolean pressed) {
        _forcePressedFlag = pressed;
        super.setPressed(pressed);
    }

    // 重载按钮状态，始终使用强制设置的按下状态
    @Override
    public void setPressed(boolean pressed) {
        // Pressed-state changes coming from outside this class do not take effect; only
        // forcePressed alters the shown state.
        super.setPressed(_forcePressedFlag);
    }

    /**
     * 设置在对象布局时是否自动从图标集合中设置对象的图标 <br/>
     * 对于只有一个图标的集合，视为单图标，将该图标设置为对象图标
     */
    public void setAutoSetIconFromCompoundDrawable(boolean autoSetIconFromCompoundDrawable) {
        // Changing this does not re-scan the current drawables; it only affects later
        // setCompoundDrawables calls.
        _autoSetIconFromCompoundDrawable = autoSetIconFromCompoundDrawable;
    }

    /**
     * 返回在对象布局时是否自动从图标集合中设置对象的图标 <br/>
     * 对于只有一个图标的集合，视为单图标，将该图标设置为对象图标
     */
    public boolean isAutoSetIconFromCompoundDrawable() {
        return _autoSetIconFromCompoundDrawable;
    }

    /**
     * 图标设置监听函数 图标集合改变时，如果只有一个图标，则将其设置为单图标
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Exactly one drawable with auto-icon on makes it the icon, and the base class gets none,
        // so it is not drawn twice. Otherwise the base class gets the set as given. In edit mode
        // checkSetIcon is skipped, so _icon is left unchanged.
        if (isInEditMode() || !checkSetIcon(left, top, right, bottom)) {
            super.setCompoundDrawables(left, top, right, bottom);
        } else {
            // 清空默认图标，避免影响自绘图标时的绘图
            super.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 检查图标集合，如果只有一个图标，则将其设置为单图标
     */
    private boolean checkSetIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (!isAutoSetIconFromCompoundDrawable()) {
            // 未设置自动设置图标，对于只有一个有效图标的集合，不进行单图标设置
            return false;
        }

        Drawable icon = null;
        int iconCount = 0;
        if (left != null) {
            icon = left;
            iconCount++;
        }
        if (top != null) {
            icon = top;
            iconCount++;
        }
        if (right != null) {
            icon = right;
            iconCount++;
        }
        if (bottom != null) {
            icon = bottom;
            iconCount++;
        }
        if (iconCount == 1) {
            setIcon(icon);
            // 只有一个有效图标
            return true;
        } else {
            // Zero or several drawables clear any earlier single icon. For example, (a, null, b,
            // null) leaves _icon null, and the base class draws both a and b.
            setIcon(null);
            // 父类默认处理方式
            return false;
        }
    }

    /**
     * 设置图标
     *
     * @parameter Drawable 图标
     */
    public void setIcon(Drawable drawable) {
        _icon = drawable;
        // The layout is requested because onMeasure enlarges the view to fit the icon.
        requestLayout();
        invalidate();
    }

    /**
     * 返回图标
     *
     * @return Drawable 图标
     */
    public Drawable getIcon() {
        return _icon;
    }

    /**
     * 设置图标对齐方式
     *
     * @parameter int 对齐方式
     */
    public void setIconAlign(int align) {
        _iconAlign = align;
        requestLayout();
        invalidate();
    }

    /**
     * 返回图标对齐方式
     *
     * @return 对齐方式
     */
    public int getIconAlign() {
        return _iconAlign;
    }

    /**
     * 设置图标边距
     *
     * @parameter EvMargin 边距
     */
    public void setIconMargin(EvMargin margin) {
        // A null margin is stored as EvMargin.Zero, so onMeasure and onDraw never read fields of a
        // null margin.
        if (margin != null) {
            _iconMargin = margin;
        } else {
            _iconMargin = EvMargin.Zero;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 返回图标边距
     *
     * @return 边距
     */
    public EvMargin getIconMargin() {
        return _iconMargin;
    }

    /**
     * 实现布局
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 自动调整大小适配图标
        if (_icon != null) {
            int iconWidth = _icon.getIntrinsicWidth();
            int iconHeight = _icon.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, so their current bounds are used
            // instead.
            if (iconWidth < 0) {
                iconWidth = _icon.getBounds().width();
            }
            if (iconHeight < 0) {
                iconHeight = _icon.getBounds().height();
            }
            // The view only grows, never shrinks. For example, measured 100x30 with a 24x24 icon
            // and all margins 8 gives max(100, 40) = 100 by max(30, 40) = 40.
            setMeasuredDimension(Math.max(this.getMeasuredWidth(), iconWidth + _iconMargin.left + _iconMargin.right), Math.max(
                    this.getMeasuredHeight(), iconHeight + _iconMargin.top + _iconMargin.bottom));
        }
    }

    /**
     * 实现绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制图标
        if (_icon != null) {
            // 设置图标的状态
            if (!isEnabled()) {
                // checked is always set negative. A checked button gets the same pressed state as
                // a pressed one, matching how forcePressed shows it.
                _icon.setState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_checked});
            } else if (isPressed() || isChecked()) {
                _icon.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed, -android.R.attr.state_checked});
            } else {
                _icon.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_checked});
            }

            // 设置图标大小
            int iconWidth = _icon.getIntrinsicWidth();
            int iconHeight = _icon.getIntrinsicHeight();
            if (iconWidth < 0) {
                iconWidth = _icon.getBounds().width();
            }
            if (iconHeight < 0) {
                iconHeight = _icon.getBounds().height();
            }

            _onDrawRectCache.set(0, 0, getWidth(), getHeight());
            _onDrawSizeCache.set(iconWidth, iconHeight);
            // For a state-list drawable, getCurrent is the child picked by the state set above.
            // Bounds are set on that child, computed by EvUIKit.calcAlign from the alignment, the
            // whole view rectangle, the icon size and the margin.
            final Drawable drawable = _icon.getCurrent();
            drawable.setBounds(EvUIKit.calcAlign(_iconAlign, _onDrawRectCache, _onDrawSizeCache, _iconMargin));
            drawable.draw(canvas);
        }

    }
}
