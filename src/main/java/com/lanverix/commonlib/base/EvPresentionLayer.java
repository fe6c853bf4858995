/*
 * Declares the toast, progress-dialog and soft-keyboard operations a screen offers.
 */
package com.lanverix.commonlib.base;

import android.view.View;

/**
 * Description: 表示层接口
 */
public interface EvPresentionLayer {

    void showToast(String msg);

    void showProgressDialog();

    void showProgressDialog(String msg);

    void hideProgressDialog();

    void hideSoftKeyboard();

    void showSoftKeyboard(View view);

}
