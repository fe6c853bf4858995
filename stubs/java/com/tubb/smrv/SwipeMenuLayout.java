/*
 * Stand-in for SwipeMenuRecyclerView (com.tubb.smrv): a list row whose content slides left to show its right-hand
 * menu. The children are taken by order: child 0 is the content (the layouts' @id/smContentView), child 1 the right
 * menu (@id/smMenuViewRight), laid out just right of the content; the row scrolls by up to the menu's width.
 * A horizontal drag (when setSwipeEnable(true)) moves it, letting go past half the menu opens it, otherwise it closes;
 * a tap on the content while the menu is open closes it. smoothCloseMenu() slides it shut; the SwipeSwitchListener
 * hears the begin and end of each opening and closing.
 */
package com.tubb.smrv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tubb.smrv.listener.SwipeSwitchListener;

public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private boolean mSwipeEnable = true;
    private SwipeSwitchListener mSwipeSwitchListener;
    private ValueAnimator mScrollAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging = false;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public void setSwipeListener(SwipeSwitchListener listener) {
        mSwipeSwitchListener = listener;
    }

    /**
     * 滑动关闭菜单
     */
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /** 立即关闭菜单, 不通知 listener */
    void closeMenuNow() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        scrollTo(0, 0);
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            int l = getPaddingLeft() + lp.leftMargin;
            int t = getPaddingTop() + lp.topMargin;
            content.layout(l, t, l + content.getMeasuredWidth(), t + content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            int l = getMeasuredWidth() - getPaddingRight() + lp.leftMargin;
            int t = getPaddingTop() + lp.topMargin;
            menu.layout(l, t, l + menu.getMeasuredWidth(), t + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                // 菜单打开时点在内容上: 由本 view 处理 (抬起时关闭菜单)
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalDrag(ev)) {
                    startDrag();
                    cancelSuperTouch(ev);
                }
                if (mDragging) {
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    mLastX = ev.getX();
                    return true;
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothScrollTo(getMenuWidth());
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                if (getScrollX() > 0) {
                    cancelSuperTouch(ev);
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mSwipeEnable && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void startDrag() {
        mDragging = true;
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** 不再当作点击 */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void smoothScrollTo(int x) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        if (getScrollX() == x) {
            return;
        }
        final boolean open = x > 0;
        if (mSwipeSwitchListener != null) {
            if (open) {
                mSwipeSwitchListener.beginMenuOpened(this);
            } else {
                mSwipeSwitchListener.beginMenuClosed(this);
            }
        }
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                mScrollAnimator = null;
                if (mSwipeSwitchListener != null) {
                    if (open) {
                        mSwipeSwitchListener.endMenuOpened(SwipeMenuLayout.this);
                    } else {
                        mSwipeSwitchListener.endMenuClosed(SwipeMenuLayout.this);
                    }
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }
}
