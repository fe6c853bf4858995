package com.lanverix.commonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Description: Fragment 基类，可见且视图已创建时懒加载数据
 */
public abstract class EvBaseFragment extends Fragment implements EvPresentionLayer, EvLoadingStatuChange {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 所依附的 Activity
     */
    protected EvBaseActivity mAttachActivity;

    private EvPresentionLayerHelper mPresentionLayerHelper;
    private View mRootView;
    private boolean isDataLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EvBaseActivity) {
            mAttachActivity = (EvBaseActivity) context;
        }
        mPresentionLayerHelper = new EvPresentionLayerHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = setContentView(inflater, container);
        ButterKnife.bind(this, mRootView);
        findViews();
        initData();
        setListeners();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
        isDataLoaded = false;
    }

    private void tryLazyLoadData() {
        if (mRootView != null && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            lazyLoadData();
        }
    }

    /**
     * 创建页面视图
     */
    protected abstract View setContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void findViews();

    public abstract void initData();

    public abstract void setListeners();

    /**
     * 页面对用户可见且视图已创建时加载数据（每个视图一次）
     */
    public abstract void lazyLoadData();

    /**
     * 事件处理，子类自行注册 EventBus
     */
    public abstract void onEvent(EvEvent event);

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void showToast(String msg) {
        mPresentionLayerHelper.showToast(msg);
    }

    @Override
    public void showProgressDialog() {
        mPresentionLayerHelper.showProgressDialog();
    }

    @Override
    public void showProgressDialog(String msg) {
        mPresentionLayerHelper.showProgressDialog(msg);
    }

    @Override
    public void hideProgressDialog() {
        mPresentionLayerHelper.hideProgressDialog();
    }

    @Override
    public void hideSoftKeyboard() {
        mPresentionLayerHelper.hideSoftKeyboard();
    }

    @Override
    public void showSoftKeyboard(View view) {
        mPresentionLayerHelper.showSoftKeyboard(view);
    }

    /**
     * 加载状态显示在所依附 Activity 的占位上
     */
    @Override
    public void showContent() {
        if (mAttachActivity != null) {
            mAttachActivity.showContent();
        }
    }

    @Override
    public void showRetry() {
        if (mAttachActivity != null) {
            mAttachActivity.showRetry();
        }
    }

    @Override
    public void showLoading() {
        if (mAttachActivity != null) {
            mAttachActivity.showLoading();
        }
    }

    @Override
    public void showEmpty() {
        if (mAttachActivity != null) {
            mAttachActivity.showEmpty();
        }
    }
}
