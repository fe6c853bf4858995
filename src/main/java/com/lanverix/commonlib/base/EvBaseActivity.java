package com.lanverix.commonlib.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.lanverix.commonlib.ui.view.placeholder.EvEmptyPromptManager;
import com.lanverix.commonlib.util.EvActivityManager;
import com.lanverix.commonlib.util.EvLog;

import butterknife.ButterKnife;

/**
 * Description: Activity 基类
 */
public abstract class EvBaseActivity extends FragmentActivity implements EvPresentionLayer, EvLoadingStatuChange {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 页面标识（统计用）
     */
    protected String mPageTag = TAG;

    /**
     * 沉浸式：内容延伸到透明状态栏下
     */
    protected boolean isImmersive = true;

    private EvPresentionLayerHelper mPresentionLayerHelper;
    private EvEmptyPromptManager mEmptyPromptManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EvActivityManager.getInstance().addActivity(this);
        mPresentionLayerHelper = new EvPresentionLayerHelper(this);
        if (isImmersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        findViews();
        ButterKnife.bind(this);
        mEmptyPromptManager = new EvEmptyPromptManager(getPlaceHolder(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryButtonClick();
            }
        });
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 设置布局、查找控件
     */
    public abstract void findViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void setListeners();

    /**
     * 加载、重试、空数据占位的对象（Activity 或 View），默认为整个页面
     */
    public Object getPlaceHolder() {
        return this;
    }

    /**
     * 点击重试按钮
     */
    protected void onRetryButtonClick() {
        EvLog.e(TAG, "覆盖这个函数实现自定义的重新加载onRetryLoading");
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setResultOk(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
    }

    /**
     * 是否全面屏（长宽比不小于 1.97）
     */
    public boolean isAllScreenDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        return width > 0 && height / width >= 1.97f;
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

    @Override
    public void showContent() {
        mEmptyPromptManager.showContent();
    }

    @Override
    public void showRetry() {
        mEmptyPromptManager.showRetry();
    }

    @Override
    public void showLoading() {
        mEmptyPromptManager.showLoading();
    }

    @Override
    public void showEmpty() {
        mEmptyPromptManager.showEmpty();
    }
}
