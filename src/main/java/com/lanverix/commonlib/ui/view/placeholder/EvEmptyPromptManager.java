package com.lanverix.commonlib.ui.view.placeholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanverix.commonlib.R;

/**
 * Description: 占位管理，把占位对象（Activity 的内容或某个 View）包进 EvEmptyPromptView
 */
public class EvEmptyPromptManager {

    public static int BASE_LOADING_LAYOUT_ID = R.layout.base_loading;
    public static int BASE_RETRY_LAYOUT_ID = R.layout.base_retry;
    public static int BASE_EMPTY_LAYOUT_ID = R.layout.layout_common_empty;

    private EvEmptyPromptView mEmptyPromptView;

    /**
     * @param placeHolder   Activity 或 View
     * @param retryListener 重试按钮（empty_btn_retry）点击
     */
    public EvEmptyPromptManager(Object placeHolder, View.OnClickListener retryListener) {
        ViewGroup parent;
        View content;
        if (placeHolder instanceof Activity) {
            parent = (ViewGroup) ((Activity) placeHolder).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (placeHolder instanceof View) {
            content = (View) placeHolder;
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("placeHolder must be Activity or View");
        }

        mEmptyPromptView = new EvEmptyPromptView(parent.getContext());
        if (content != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(mEmptyPromptView, index, lp);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyPromptView.setContentView(content);
        } else {
            parent.addView(mEmptyPromptView);
        }

        mEmptyPromptView.setLoadingView(BASE_LOADING_LAYOUT_ID);
        mEmptyPromptView.setEmptyView(BASE_EMPTY_LAYOUT_ID);
        View retryButton = mEmptyPromptView.setRetryView(BASE_RETRY_LAYOUT_ID).findViewById(R.id.empty_btn_retry);
        if (retryButton != null) {
            retryButton.setOnClickListener(retryListener);
        }
        mEmptyPromptView.showContent();
    }

    public void showContent() {
        mEmptyPromptView.showContent();
    }

    public void showLoading() {
        mEmptyPromptView.showLoading();
    }

    public void showRetry() {
        mEmptyPromptView.showRetry();
    }

    public void showEmpty() {
        mEmptyPromptView.showEmpty();
    }
}
