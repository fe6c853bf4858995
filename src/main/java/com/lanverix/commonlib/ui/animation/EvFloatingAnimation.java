/*
 * Animates a bitmap snapshot of a view on a full-screen floating layer, so the motion is not
 * clipped or covered by sibling views. On each update it builds the layer once per target view: an
 * EvFloatingView holding a FrameLayout with one placeholder View. It then places the placeholder
 * over the real view, paints it with a copy of the view's drawing cache, and pushes timing and
 * transform values into an inner EvBasicAnimation that animates only the placeholder. Starting
 * hides the real view, shows the layer and runs the inner animation; its repeat and stop events
 * are re-sent as this animation's own. Stopping shows the real view again, hides the layer and
 * frees the snapshot.
 */
package com.lanverix.commonlib.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.view.EvFloatingView;
import com.lanverix.commonlib.util.EvLog;

import java.lang.ref.WeakReference;

/**
 * 浮空动画<br/>
 * 原理是将需要动画的控件浮于悬浮页面之上而不会被其它控件遮挡，然后动画其浮空控件投影<br/>
 * 将原控件隐藏，投影进行动画，动画完成后将悬浮页面隐藏，并将原控件显示出来
 */
public class EvFloatingAnimation
    extends EvAnimation
{
    // 旋转
    public float rotateXFrom = 0;
    /**
     * Each From/To pair below is copied unchanged into the inner animation on every update, so a
     * change made between updates takes effect at the next one.
     */
    public float rotateXTo = 0;
    public float rotateYFrom = 0;
    public float rotateYTo = 0;
    public float rotateZFrom = 0;
    public float rotateZTo = 0;

    // 位移
    public float translateXFrom = 0;
    public float translateXTo = 0;
    public float translateYFrom = 0;
    public float translateYTo = 0;
    public int translatePixelXFrom = 0;
    public int translatePixelXTo = 0;
    public int translatePixelYFrom = 0;
    public int translatePixelYTo = 0;

    // 缩放
    public float scaleXFrom = 1;
    public float scaleXTo = 1;
    public float scaleYFrom = 1;
    public float scaleYTo = 1;

    // 扭曲
    public float skewXFrom = 0;
    public float skewXTo = 0;
    public float skewYFrom = 0;
    public float skewYTo = 0;

    // 不透明度
    public float alphaFrom = 1;
    public float alphaTo = 1;

    /**
     * Held weakly, so a finished activity is not kept alive by this animation; when unset, the
     * view's own context is tried instead.
     */
    public void setOwnerActivity(Activity activity)
    {
        _ownerActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Returns null when no activity was set or the one set has been collected.
     */
    public Activity getOwnerActivity()
    {
        return _ownerActivity.get();
    }

    @Override
    public void setViewToAnimate(View value)
    {
        super.setViewToAnimate(value);
        // Forces the next update to build a new floating layer for the new view.
        _floatingView = null;
    }

    @Override
    protected void doStartAnimation()
    {
        notifyStart();
        // The real view is hidden so only the snapshot is seen moving; _floatingView must already
        // exist, which needs a prior successful onUpdateAnimation.
        getViewToAnimate().setVisibility(View.INVISIBLE);
        _floatingView.show();
        _animation.startAnimationAfterDelay(10);// 10毫秒之后动画
    }

    @Override
    protected void doStopAnimation()
    {
        _animation.stopAnimation();
    }

    @Override
    protected void onCreateAnimation()
    {
        // The inner animation is created here, so doStartAnimation, doStopAnimation and
        // onUpdateAnimation all depend on this having run.
        super.onCreateAnimation();
        _animation = new EvBasicAnimation();
        _animation.addOnRepeatListener(new OnAnimationRepeatListener()
        {
            @Override
            public void onAnimationRepeat(EvAnimation animation)
            {
                notifyRepeat();
            }
        });

        _animation.addOnStopListener(new OnAnimationStopListener()
        {
            @Override
            public void onAnimationStop(EvAnimation animation)
            {
                notifyStop();
            }
        });
    }

    @Override
    protected boolean onUpdateAnimation()
    {
        // Returns false, with nothing prepared, if the base rejects the update or no activity can
        // be found.
        if (!super.onUpdateAnimation())
        {
            return false;
        }

        if (null == _floatingView)
        {
            Activity activity = null;
            // The owner activity takes priority; the view's context is used only when it is itself
            // an Activity.
            if (null != _ownerActivity.get())
            {
                activity = _ownerActivity.get();
            }
            else if (null != getViewToAnimate()
                && null != getViewToAnimate().getContext()
                && getViewToAnimate().getContext() instanceof Activity)
            {
                activity = (Activity) getViewToAnimate().getContext();
            }

            if (null == activity)
            {
                EvLog.e(getClass().getSimpleName(),
                    "owner activity not set");
                return false;
            }

            _floatingView = new EvFloatingView(activity);
            _floatingView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            _floatingView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            _floatingView.setAniShow(null);// 保证所有动画效果均不是自动的
            _floatingView.setAniHide(null);// 保证所有动画效果均不是自动的
            _floatingView.setDimBackground(false);
            _floatingView.setHideWhenTouchOutside(false);
            _floatingView.setMargin(EvMargin.Zero);

            _container = new FrameLayout(activity);
            _floatingView.setContentView(_container);

            _wrapperAniView = new View(activity);
            // addView without explicit params gives the child FrameLayout.LayoutParams, which
            // makes the casts below valid.
            _container.addView(_wrapperAniView);

            _animation.setViewToAnimate(_wrapperAniView);
        }

        // 将替换View摆放到原控件所在的位置
        Rect rectPos = EvUIKit.getViewPosInClientRect(getViewToAnimate());
        _wrapperAniView.getLayoutParams().width = rectPos.width();
        _wrapperAniView.getLayoutParams().height = rectPos.height();

        ((FrameLayout.LayoutParams) _wrapperAniView.getLayoutParams()).leftMargin =
            rectPos.left;
        ((FrameLayout.LayoutParams) _wrapperAniView.getLayoutParams()).topMargin =
            rectPos.top;

        // Remembered so the view's own cache setting is put back after the snapshot is taken.
        boolean isCacheEnabled =
            getViewToAnimate().isDrawingCacheEnabled();
        getViewToAnimate().setDrawingCacheEnabled(true);

        // 取目前的图形来替代该动画View（控件尚无大小或过大时没有缓存图形，投影留空）
        Bitmap cache = getViewToAnimate().getDrawingCache();
        // Copied because destroyDrawingCache below frees the cache bitmap; the copy is mutable
        // ARGB_8888.
        Bitmap bitmap =
            (null == cache) ? null : cache.copy(Bitmap.Config.ARGB_8888, true);
        // Kept so onStopAnimation can recycle it.
        _savedBitmap = bitmap;
        _wrapperAniView.setBackgroundDrawable(new BitmapDrawable(_savedBitmap));

        // 在获得图形后即取消缓存图形
        getViewToAnimate().setDrawingCacheEnabled(false);
        getViewToAnimate().destroyDrawingCache();
        getViewToAnimate().setDrawingCacheEnabled(isCacheEnabled);

        // 同步参数
        _animation.setCurve(getCurve());
        _animation.setDuration(getDuration());
        _animation.setRepeatCount(getRepeatCount());
        _animation.setRepeatMode(getRepeatMode());

        // 同步主要动画效果参数
        _animation.rotateXFrom = rotateXFrom;
        _animation.rotateXTo = rotateXTo;
        _animation.rotateYFrom = rotateYFrom;
        _animation.rotateYTo = rotateYTo;
        _animation.rotateZFrom = rotateZFrom;
        _animation.rotateZTo = rotateZTo;

        _animation.translateXFrom = translateXFrom;
        _animation.translateXTo = translateXTo;
        _animation.translateYFrom = translateYFrom;
        _animation.translateYTo = translateYTo;
        _animation.translatePixelXFrom = translatePixelXFrom;
        _animation.translatePixelXTo = translatePixelXTo;
        _animation.translatePixelYFrom = translatePixelYFrom;
        _animation.translatePixelYTo = translatePixelYTo;

        _animation.scaleXFrom = scaleXFrom;
        _animation.scaleXTo = scaleXTo;
        _animation.scaleYFrom = scaleYFrom;
        _animation.scaleYTo = scaleYTo;

        _animation.skewXFrom = skewXFrom;
        _animation.skewXTo = skewXTo;
        _animation.skewYFrom = skewYFrom;
        _animation.skewYTo = skewYTo;

        _animation.alphaFrom = alphaFrom;
        _animation.alphaTo = alphaTo;
        // True tells the caller the layer and inner animation are ready to start.
        return true;
    }

    @Override
    protected void onStopAnimation()
    {
        // The real view reappears before the layer is hidden.
        getViewToAnimate().setVisibility(View.VISIBLE);
        super.onStopAnimation();
        _floatingView.hide();
        // The drawable is detached first so the placeholder never draws a bitmap after it is
        // recycled.
        _wrapperAniView.setBackgroundDrawable(null);
        // Null when the view had no drawing cache at update time.
        if (null != _savedBitmap)
        {
            _savedBitmap.recycle();
            _savedBitmap = null;
        }
    }

    private WeakReference<Activity> _ownerActivity =
        new WeakReference<Activity>(null);
    private EvBasicAnimation _animation = null;
    /**
     * Null until the first successful update and again after setViewToAnimate.
     */
    private EvFloatingView _floatingView = null;
    private FrameLayout _container = null;
    private View _wrapperAniView = null;
    private Bitmap _savedBitmap = null;
}
