package com.lanverix.commonlib.base;

import android.content.Context;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanverix.commonlib.ui.view.EvProgressHUD;
import com.lanverix.commonlib.util.EvToastUtil;

/**
 * Description: 表示层帮助类
 */
public class EvPresentionLayerHelper implements EvPresentionLayer {

    private Context mContext;
    private EvProgressHUD mModalProgress = null;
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
            mHUD = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在加载中...")
                    .setDetailsLabel(null)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.1f);
        }
        if (msg != null) {
            mHUD.setLabel(msg);
        }
        mHUD.show();
    }

    @Override
    public void hideProgressDialog() {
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
        // TODO: 实现隐藏软键盘代码
    }

    @Override
    public void showSoftKeyboard(View view) {
        // TODO: 实现显示软键盘代码
    }

}
