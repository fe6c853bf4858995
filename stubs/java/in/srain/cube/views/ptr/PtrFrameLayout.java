/*
 * Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): a FrameLayout that holds the header
 * (setHeaderView) above its content (the one child from the layout).
 * Pulling down when checkCanDoRefresh moves header and content down (distance / resistance); let go past
 * header height × ratio (or reaching it, with setPullToRefresh(true)) and onRefreshBegin is called, the header staying
 * shown when setKeepHeaderWhenRefresh(true). Pulling up when the handler is a PtrHandler2 and checkCanDoLoadMore
 * moves the content up; let go past the same distance and onLoadMoreBegin is called. refreshComplete() ends either and
 * the content slides back. The pull is read in dispatchTouchEvent, so touch events dispatched to this view drive it.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {

    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove = false;

    private byte mStatus = PTR_STATUS_INIT;
    /** 当前是上拉加载更多, 而不是下拉刷新 */
    private boolean mLoadingMore = false;
    /** 内容下移的距离, 上拉时为负 */
    private float mOffset = 0;
    private int mCurrentPos = 0;
    private ValueAnimator mScrollAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mUnderTouch = false;
    private boolean mPulling = false;
    private boolean mPreventForHorizontal = false;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
                break;
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
        if (child == mHeaderView) {
            mHeaderView = null;
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        mHeaderView = header;
        addView(header, 0, lp);
    }

    View getHeaderView() {
        return mHeaderView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * 刷新或加载更多结束, 内容回到原位
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        if (!mLoadingMore) {
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        animateTo(0, mLoadingMore ? mDurationToClose : mDurationToCloseHeader);
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    /** 触发刷新/加载更多所需拉动的距离 */
    private int getOffsetToRefresh() {
        return (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin + mCurrentPos - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(l, t, l + mHeaderView.getMeasuredWidth(), t + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin + mCurrentPos;
            mContent.layout(l, t, l + mContent.getMeasuredWidth(), t + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mPulling = false;
                mPreventForHorizontal = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                // 回弹途中按下: 停在当前位置, 可以接着拉
                if (mScrollAnimator != null && (mStatus == PTR_STATUS_INIT || mStatus == PTR_STATUS_PREPARE)) {
                    mScrollAnimator.cancel();
                    mScrollAnimator = null;
                }
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (mPulling) {
                    if (mStatus == PTR_STATUS_INIT || mStatus == PTR_STATUS_PREPARE) {
                        onPull(dy);
                    }
                    return true;
                }
                float totalX = Math.abs(e.getX() - mDownX);
                float totalY = Math.abs(e.getY() - mDownY);
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && totalX > mTouchSlop && totalX > totalY) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal || totalY <= mTouchSlop
                        || (mStatus != PTR_STATUS_INIT && mStatus != PTR_STATUS_PREPARE)) {
                    return super.dispatchTouchEvent(e);
                }
                boolean moveDown = e.getY() > mDownY;
                if (mCurrentPos > 0 || (mCurrentPos == 0 && moveDown && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mLoadingMore = false;
                } else if (mCurrentPos < 0 || (mCurrentPos == 0 && !moveDown && mPtrHandler instanceof PtrHandler2
                        && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, null))) {
                    mLoadingMore = true;
                } else {
                    return super.dispatchTouchEvent(e);
                }
                mPulling = true;
                sendCancelEvent(e);
                onPull(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /** 拉动开始后, 子 view 收到取消事件, 不再当作点击或滚动 */
    private void sendCancelEvent(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onPull(float dy) {
        float offset = mOffset + dy / mResistance;
        offset = mLoadingMore ? Math.min(0, offset) : Math.max(0, offset);
        if (mStatus == PTR_STATUS_INIT && (int) offset != 0) {
            mStatus = PTR_STATUS_PREPARE;
            if (!mLoadingMore) {
                for (PtrUIHandler handler : mPtrUIHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
            }
        }
        moveTo(offset);
        if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && Math.abs(mCurrentPos) >= getOffsetToRefresh()) {
            startLoading();
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mCurrentPos != 0 && Math.abs(mCurrentPos) >= getOffsetToRefresh()) {
            startLoading();
        }
        if (mStatus == PTR_STATUS_LOADING && !mLoadingMore && mKeepHeaderWhenRefresh) {
            animateTo(getHeaderHeight(), mDurationToClose);
        } else {
            animateTo(0, mDurationToClose);
        }
    }

    private void startLoading() {
        mStatus = PTR_STATUS_LOADING;
        if (mLoadingMore) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        } else {
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        int to = (int) offset;
        int change = to - mCurrentPos;
        if (change == 0) {
            return;
        }
        mCurrentPos = to;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();
        if (!mLoadingMore) {
            boolean overRefreshLine = mCurrentPos >= getOffsetToRefresh();
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIPositionChange(this, mUnderTouch, overRefreshLine);
            }
        }
    }

    private void animateTo(int to, int duration) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        if (mCurrentPos == to) {
            moveTo(to);
            onScrollFinish();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mOffset, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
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
                if (!canceled) {
                    mScrollAnimator = null;
                    onScrollFinish();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    private void onScrollFinish() {
        if (mCurrentPos == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mStatus = PTR_STATUS_INIT;
            mLoadingMore = false;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }
}
