/*
 * Base for lazily created fragments that adds a shared loading, empty and retry placeholder to any
 * layout a subclass sets. Both setContentView overloads install the content and then look up the
 * placeholder by id. They attach the three state layouts and route the retry button to
 * onRetryButtonClick. The four show methods switch the placeholder state and hide the subclass's
 * content view, except showContent, which makes it visible. Analytics page tracking follows the
 * lazy fragment's start and stop callbacks rather than resume and pause.
 */
package com.cynonex.kmanager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.base.EvLoadingStatuChange;
import com.lanverix.commonlib.ui.view.placeholder.EvEmptyPromptView;
import com.lanverix.commonlib.util.EvLog;
import com.shizhefei.fragment.LazyFragment;

public abstract class AppBaseLazyFragment extends LazyFragment implements EvLoadingStatuChange {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Stays null when the layout has no view with the message_empty id; every show method checks
     * for that, so such layouts ignore state changes.
     */
    protected EvEmptyPromptView vEmptyPromptView;
    private Button btnRetry;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the content view already exists when the placeholder is looked up.
        initializeEmptyView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same lookup as the layout-id overload, so both ways of setting content get the
        // placeholder wiring.
        initializeEmptyView();
    }

    /**
     * 组件初始化
     */
    private void initializeEmptyView() {
        // A null content view skips all wiring and leaves vEmptyPromptView unchanged.
        if (getContentView() != null) {
            vEmptyPromptView = getContentView().findViewById(R.id.message_empty);
            if (vEmptyPromptView != null) {
                vEmptyPromptView.setLoadingView(R.layout.base_loading);
                vEmptyPromptView.setEmptyView(R.layout.layout_common_empty);

                vEmptyPromptView.setRetryView(R.layout.base_retry);
                // Looked up inside the placeholder only after the retry layout is attached, so
                // that layout must contain empty_btn_retry for the click listener to be set.
                btnRetry = vEmptyPromptView.findViewById(R.id.empty_btn_retry);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRetryButtonClick();
                    }
                });
                // Starts in the content state so the placeholder does not cover the page until a
                // subclass asks for loading, retry or empty.
                vEmptyPromptView.showContent();
            }
        }
    }

    /**
     * The default only logs; subclasses override it to reload their data when retry is pressed.
     */
    protected void onRetryButtonClick() {
        EvLog.e(TAG, "覆盖这个函数实现自定义的重新加载onRetryLoading");
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflates the loading layout against the container without attaching it (attachToRoot is
        // false).
        return inflater.inflate(R.layout.base_loading, container, false);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        EvLog.e(TAG, "记录页面开始访问:" + this.getClass().toString());
        // The page key is the full class string, and onFragmentStopLazy ends the visit under the
        // same key.
        EvAnalysisUtil.beginPage(this.getActivity(), this.getClass().toString());
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        EvLog.e(TAG, "记录页面结束访问:" + this.getClass().toString());
        EvAnalysisUtil.endPage(this.getActivity(), this.getClass().toString());
    }

    @Override
    public void showLoading() {
        if (vEmptyPromptView != null) {
            vEmptyPromptView.showLoading();
            // The subclass may return null, in which case only the placeholder state changes.
            View contentView = getEmptyContentView();
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得空视图中的contentView，用来进行动态的内容隐藏和显示操作
     */
    protected abstract View getEmptyContentView();

    @Override
    public void showRetry() {
        if (vEmptyPromptView != null) {
            vEmptyPromptView.showRetry();
            View contentView = getEmptyContentView();
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContent() {
        if (vEmptyPromptView != null) {
            vEmptyPromptView.showContent();
            View contentView = getEmptyContentView();
            if (contentView != null) {
                // The only state that makes the subclass content visible again after loading,
                // retry or empty hid it.
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmpty() {
        if (vEmptyPromptView != null) {
            vEmptyPromptView.showEmpty();
            View contentView = getEmptyContentView();
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

}
