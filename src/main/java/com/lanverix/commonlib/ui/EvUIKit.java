/*
 * Static helpers for screen metrics, view positions, box alignment, text measurement and bitmap
 * work. Several methods fill and return shared static DisplayMetrics and Rect objects. A Rect
 * returned by getScreenBounds or getUIBounds is therefore overwritten by the next call, and calls
 * from several threads would share the same objects. The calcAlign overloads turn EvAlign flags, a
 * container and a size into a placed Rect. watermarkedImage uses that Rect to place a watermark on
 * a new copy of a bitmap.
 */
package com.lanverix.commonlib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanverix.commonlib.EvAppContext;

public class EvUIKit {
    /**
     * Reused by every metrics getter; each call refreshes it from the default display before
     * reading.
     */
    private static DisplayMetrics _displayMetricsCache = new DisplayMetrics();
    private static Rect _screenBoundsCache = new Rect();
    private static Rect _uiBoundsCache = new Rect();
    /**
     * Scratch rect for getViewPosInClientRect; it is never returned.
     */
    private static Rect _viewPosInClientRectTmpCache = new Rect();

    /**
     * Returns the shared cache; copy it if the value must survive the next call.
     */
    public static Rect getScreenBounds() {
        ((WindowManager)EvAppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(_displayMetricsCache);
        _screenBoundsCache.set(0, 0, _displayMetricsCache.widthPixels,  _displayMetricsCache.heightPixels);
        return _screenBoundsCache;
    }
    
    /**
     * Shorter screen side in pixels, e.g. 1080x1920 gives 1080.
     */
    public static float getScreenSize() {
        ((WindowManager)EvAppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(_displayMetricsCache);
        return Math.min(_displayMetricsCache.widthPixels, _displayMetricsCache.heightPixels);
    }
    
    public static int getScreenDensityDpi() {
        ((WindowManager)EvAppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(_displayMetricsCache);
        return _displayMetricsCache.densityDpi;
    }
    
    public static float getScreenDensity() {
    	((WindowManager)EvAppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(_displayMetricsCache);
    	return _displayMetricsCache.density;
    }
    
    /**
     * scaledDensity includes the user's font scale, unlike density.
     */
    public static float getTextScaleDensity() {
    	((WindowManager)EvAppContext.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(_displayMetricsCache);
    	return _displayMetricsCache.scaledDensity;
    }

    /**
     * Reads the content view's layout edges into the shared cache, so the view must already be
     * laid out for non-zero values.
     */
    public static Rect getUIBounds(Activity context) {
        View _uiView = context.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        _uiBoundsCache.set(_uiView.getLeft(), _uiView.getTop(), _uiView.getRight(), _uiView.getBottom());
        return _uiBoundsCache;
    }

    /**
     * Fresh Rect holding only the visible part of the view, as measured by getGlobalVisibleRect.
     */
    public static Rect getViewPos(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    /**
     * Moves the rect up by the top of the window's visible frame, e.g. top 300 with frame top 72
     * gives 228; a rect with top 0 or less is left as is.
     */
    public static Rect getViewPosInClientRect(View v) {
        Rect r = getViewPos(v);
        v.getWindowVisibleDisplayFrame(_viewPosInClientRectTmpCache);
        if (r.top > 0) {
            r.top -= _viewPosInClientRectTmpCache.top;
            r.bottom -= _viewPosInClientRectTmpCache.top;
        }
        return r;
    }
    
    public static Rect getViewPosInViewTree(View v) {
        return EvUIKit.getViewPosInViewTree(v, null);
    }
    
    /**
     * Adds getLeft and getTop of the view and each ancestor, stopping before lastParent or at a
     * non-View parent, so the result is relative to lastParent. E.g. a view at (10,20) inside a
     * parent at (0,100) gives (10,120). Scroll offsets are not subtracted.
     */
    public static Rect getViewPosInViewTree(View v, View lastParent) {
        int ox = v.getLeft();
        int oy = v.getTop();
        
        View p = v;
        while (p.getParent() != null && p.getParent() != lastParent) {
            if (!(p.getParent() instanceof View)) {
                break;
            }
            p = (View)p.getParent();
            ox += p.getLeft();
            oy += p.getTop();
        }
        
        Rect r = new Rect(ox, oy, ox + v.getWidth(), oy + v.getHeight());
        return r;
    }

    public static Rect calcAlign(int align, Rect container, EvSize subSize) {
        return calcAlign(align, container, subSize, 0, 0);
    }

    /**
     * ox and oy set the gap from the container edge for outside and inside placements and are
     * ignored when centring. Flags are tested in order, so Left wins over Right if both are set.
     * E.g. with container 0..100 and ox 8, Right puts left at 108, and RightInner with width 30
     * gives 100-30-8 = 62.
     */
    public static Rect calcAlign(int align, Rect container, EvSize subSize, int ox, int oy) {

        Rect retv = new Rect();

        if ((align & EvAlign.Left)!= 0)
            retv.left = container.left - subSize.width - ox;
        else if ((align & EvAlign.LeftInner) != 0)
            retv.left = container.left + ox;
        else if ((align & EvAlign.Right) != 0)
            retv.left = container.left + container.width() + ox;
        else if ((align & EvAlign.RightInner) != 0)
            retv.left = container.left + container.width() - subSize.width - ox;
        else
            retv.left = container.left + (container.width() - subSize.width) / 2;

        // Same rules on the vertical axis; centring uses integer division, e.g. container height
        // 101 and sub height 50 give top plus 25.
        if ((align & EvAlign.Top) != 0)
            retv.top = container.top - subSize.height - oy;
        else if ((align & EvAlign.TopInner) != 0)
            retv.top = container.top + oy;
        else if ((align & EvAlign.Bottom) != 0)
            retv.top = container.top + container.height() + oy;
        else if ((align & EvAlign.BottomInner) != 0)
            retv.top = container.top + container.height() - subSize.height - oy;
        else
            retv.top = container.top + (container.height() - subSize.height) / 2;

        // Right and bottom come from the size, so the result always has exactly subSize
        // dimensions.
        retv.right = retv.left + subSize.width;
        retv.bottom = retv.top + subSize.height;

        return retv;

    }
    
    /**
     * Centring happens inside the padded area, e.g. width 100, padLeft 10, padRight 20 and sub
     * width 30 give left 10 + (100-10-20-30)/2 = 30. The parameter order is top, left, bottom,
     * right.
     */
    public static Rect calcAlign(int align, Rect container, EvSize subSize, int padTop, int padLeft, int padBottom, int padRight) {
        Rect retv = new Rect();
        
        if ((align & EvAlign.Left)!= 0)
            retv.left = container.left - subSize.width - padRight;
        else if ((align & EvAlign.LeftInner) != 0)
            retv.left = container.left + padLeft;
        else if ((align & EvAlign.Right) != 0)
            retv.left = container.left + container.width() + padLeft;
        else if ((align & EvAlign.RightInner) != 0)
            retv.left = container.left + container.width() - subSize.width - padRight;
        else
            retv.left = container.left + padLeft + (container.width() - padLeft - padRight - subSize.width) / 2;

        if ((align & EvAlign.Top) != 0)
            retv.top = container.top - subSize.height - padBottom;
        else if ((align & EvAlign.TopInner) != 0)
            retv.top = container.top + padTop;
        else if ((align & EvAlign.Bottom) != 0)
            retv.top = container.top + container.height() + padTop;
        else if ((align & EvAlign.BottomInner) != 0)
            retv.top = container.top + container.height() - subSize.height - padBottom;
        else
            retv.top = container.top + padTop + (container.height() - padTop - padBottom - subSize.height) / 2;

        retv.right = retv.left + subSize.width;
        retv.bottom = retv.top + subSize.height;

        return retv;
    }
    
    /**
     * A null margin falls back to EvMargin.Zero; the fields are passed in the top, left, bottom,
     * right order the padding overload expects.
     */
    public static Rect calcAlign(int align, Rect container, EvSize subSize, EvMargin margin) {
        if (margin == null)
            margin = EvMargin.Zero;
        return calcAlign(align, container, subSize, margin.top, margin.left, margin.bottom, margin.right);
    }
    
    /**
     * Default Paint used when none is given, so results follow its default text size.
     */
    private static final Paint _textSizeRefPaint = new Paint();
    
    public static float getTextWidth(String text) {
        return getTextWidth(text, null);
    }
    
    /**
     * Width in pixels of the text at paint's current size and typeface.
     */
    public static float getTextWidth(String text, Paint paint) {
        if (paint == null)
            paint = _textSizeRefPaint;
        return paint.measureText(text);
    }
    
    public static float getTextHeight(String text) {
        return getTextHeight(text, null);
    }
    
    /**
     * Line height from ascent to descent, rounded up; it depends only on the Paint, not on the
     * text.
     */
    public static float getTextHeight(String text, Paint paint) {
        if (paint == null)
            paint = _textSizeRefPaint;
        Paint.FontMetrics metx = paint.getFontMetrics();
        return (float)Math.ceil(metx.descent - metx.ascent);
    }
    
    /**
     * Filtering is on, so the scaled bitmap is smoothed.
     */
    public static Bitmap scaledImage(Bitmap src, EvSize size) {
        return Bitmap.createScaledBitmap(src, size.width, size.height, true);
    }
    
    /**
     * Defaults to the bottom-right corner inside the image, with no margin.
     */
    public static Bitmap watermarkedImage(Bitmap src, Bitmap watermark) {
        return watermarkedImage(src, watermark, EvAlign.RightInner | EvAlign.BottomInner, EvMargin.Zero);
    }
    
    /**
     * Shared scratch objects reused by each watermarkedImage call.
     */
    private static Rect _watermarkedImageRectCache = new Rect();
    private static EvSize _watermarkedImageSizeCache = new EvSize();
    
    /**
     * A null source or watermark returns src itself; otherwise a new ARGB_8888 bitmap of src's
     * size gets src at the origin and the watermark at the aligned rect, leaving src unchanged.
     * E.g. a 1000x800 image with a 200x100 watermark, bottom-right and margin 10, places it at
     * (790, 690).
     */
    public static Bitmap watermarkedImage(Bitmap src, Bitmap watermark, int where, EvMargin margin) {
        if (src == null || watermark == null)
            return src;
        
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int watermarkWidth = watermark.getWidth();
        int watermarkHeight = watermark.getHeight();
        
        _watermarkedImageRectCache.set(0, 0, srcWidth, srcHeight);
        _watermarkedImageSizeCache.set(watermarkWidth, watermarkHeight);
        
        Rect watermarkRect = calcAlign(where, _watermarkedImageRectCache, _watermarkedImageSizeCache, margin);
        
        Bitmap img = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(img);
        cv.drawBitmap(src, 0, 0, null);
        cv.drawBitmap(watermark, watermarkRect.left, watermarkRect.top, null);
        
        return img;
    }
    
    /**
     * A null input gives null; otherwise the result is a separate Drawable instance built from v's
     * constant state.
     */
    public static Drawable mutateDrawable(Drawable v) {
        return v == null ? null : v.getConstantState().newDrawable();
    }
}
