package com.lanverix.commonlib.ui.view.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description: 占位视图，在内容、加载中、重试、空数据之间切换
 */
public class EvEmptyPromptView extends FrameLayout {

    private View mContentView;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;

    public EvEmptyPromptView(Context context) {
        super(context);
    }

    public EvEmptyPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        mContentView = replace(mContentView, view);
    }

    public View setLoadingView(int layoutId) {
        mLoadingView = replace(mLoadingView, inflate(layoutId));
        return mLoadingView;
    }

    public View setRetryView(int layoutId) {
        mRetryView = replace(mRetryView, inflate(layoutId));
        return mRetryView;
    }

    public View setEmptyView(int layoutId) {
        mEmptyView = replace(mEmptyView, inflate(layoutId));
        return mEmptyView;
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showRetry() {
        show(mRetryView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private View replace(View oldView, View newView) {
        if (oldView != null) {
            removeView(oldView);
        }
        addView(newView);
        return newView;
    }

    private void show(View target) {
        View[] views = {mContentView, mLoadingView, mRetryView, mEmptyView};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == target ? View.VISIBLE : View.GONE);
            }
        }
    }
}
