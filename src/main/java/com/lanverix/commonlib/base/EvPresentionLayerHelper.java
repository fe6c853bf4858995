/*
 * Implements the presentation operations on top of a Context. Toasts go through EvToastUtil, a
 * modal spinner through a lazily built KProgressHUD, and soft-keyboard control through
 * InputMethodManager.
 */
package com.lanverix.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanverix.commonlib.ui.view.EvProgressHUD;
import com.lanverix.commonlib.util.EvToastUtil;

/**
 * Description: 表示层帮助类
 */
public class EvPresentionLayerHelper implements EvPresentionLayer {

    private Context mContext;
    private EvProgressHUD mModalProgress = null;
    /**
     * Built on the first showProgressDialog call and reused for later calls.
     */
    private KProgressHUD mHUD = null;

    public EvPresentionLayerHelper(Context context) {
        mContext = context;
    }

    @Override
    public void showToast(String msg) {
        EvToastUtil.showShort(mContext, msg);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String msg) {
        if (mHUD == null) {
            // A non-cancellable indeterminate spinner over a light dim.
            mHUD = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在加载中...")
                    .setDetailsLabel(null)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.1f);
        }
        // The label is reset on every call, so a null message restores the default text after an
        // earlier custom one.
        if (msg != null) {
            mHUD.setLabel(msg);
        } else {
            mHUD.setLabel("正在加载中...");
        }
        mHUD.show();
    }

    @Override
    public void hideProgressDialog() {
        // mModalProgress is dismissed and dropped, while mHUD is only dismissed and stays for
        // reuse.
        if(mModalProgress != null) {
            mModalProgress.dismiss();
            mModalProgress = null;
        }
        if (mHUD != null) {
            mHUD.dismiss();
        }
    }

    @Override
    public void hideSoftKeyboard() {
        // Acts only for Activity contexts; otherwise nothing happens. When no view has focus, the
        // decor view's window token is used instead.
        if (mContext instanceof Activity) {
            View view = ((Activity) mContext).getCurrentFocus();
            if (view == null) {
                view = ((Activity) mContext).getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showSoftKeyboard(View view) {
        // Focus is requested first so the input method has a target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

}
