// Stand-in for CustomPopwindow (com.example.zhouwei.library): a builder over android.widget.PopupWindow
// that dims the activity's window while the popup is shown.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private boolean mIsBackgroundDark;
    private float mBackgroundDarkValue;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private CustomPopWindow(Context context, View contentView, int width, int height) {
        mContext = context;
        mPopupWindow = new PopupWindow(contentView, width, height);
        //有背景时点击外部才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mIsBackgroundDark) {
            setWindowAlpha(mBackgroundDarkValue);
        }
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    /** 调暗或恢复弹窗背后的 Activity 窗口 */
    private void setWindowAlpha(float alpha) {
        if (!mIsBackgroundDark || !(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private int mWidth;
        private int mHeight;
        private boolean mFocusable;
        private boolean mOutsideTouchable;
        private boolean mIsBackgroundDark;
        private float mBackgroundDarkValue;
        private int mAnimationStyle = -1;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mBackgroundDarkValue = darkValue;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            CustomPopWindow popWindow = new CustomPopWindow(mContext, mContentView, mWidth, mHeight);
            popWindow.mPopupWindow.setFocusable(mFocusable);
            popWindow.mPopupWindow.setOutsideTouchable(mOutsideTouchable);
            if (mAnimationStyle != -1) {
                popWindow.mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
            popWindow.mIsBackgroundDark = mIsBackgroundDark;
            popWindow.mBackgroundDarkValue = mBackgroundDarkValue;
            popWindow.mOnDismissListener = mOnDismissListener;
            return popWindow;
        }
    }
}
