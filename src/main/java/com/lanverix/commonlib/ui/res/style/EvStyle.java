/*
 * Base for style objects: it keeps the Context given at construction and offers helpers to load or
 * duplicate Drawables. Subclasses override copyFrom, call super first, then copy their own fields
 * only when the argument is of their type.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 基本的样式类
 */
public abstract class EvStyle
{
    /**
     * 供子类的构造函数调用，传入Context，用于获取关联的内容
     * 
     * @param context 传入的Context
     */
    public EvStyle(Context context)
    {
        m_context = context;
    }

    /**
     * 获取Context
     * 
     * @return 构造时传入的Context
     */
    protected Context getContext()
    {
        return m_context;
    }

    /**
     * 根据传入ID获取Drawable对象
     * 
     * @param resID 传入的资源ID，如为0，直接返回null，而不是抛出异常
     * @return 资源对应的Drawable对象
     */
    protected Drawable getDrawable(int resID)
    {
        // A zero ID means no image, so null is returned and the resource lookup is skipped.
        if (0 == resID)
        {
            return null;
        }
        @SuppressWarnings("deprecation")
        Drawable drawable = m_context.getResources().getDrawable(resID);
        return drawable;
    }

    /**
     * 根据传入的Drawable对象构造新的Drawable对象
     * 
     * @param drawable 传入的Drawable对象
     * @return 新创建的Drawable对象
     */
    @SuppressWarnings("deprecation")
    protected Drawable getDrawable(Drawable drawable)
    {
        if (null == drawable)
        {
            return null;
        }
        // newDrawable gives a fresh instance that shares the image data but has its own bounds and
        // state, so views using one style do not disturb each other.
        return drawable.getConstantState().newDrawable();
    }

    /**
     * 拷贝属性
     * 
     * @param target 源对象，若不可强制转换成当前类型，则不完成拷贝
     */
    public void copyFrom(EvStyle target)
    {
        // The base holds nothing to copy; each subclass adds its own fields.
        ;
    }

    private Context m_context = null;
}
