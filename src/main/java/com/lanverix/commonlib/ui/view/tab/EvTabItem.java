package com.lanverix.commonlib.ui.view.tab;

import android.support.v4.app.Fragment;

/**
 * Description: 底部标签项
 */
public class EvTabItem {

    public int imageResId;
    public int labelResId;
    public Class<? extends Fragment> tagFragmentClz;

    public EvTabItem(int imageResId, int labelResId, Class<? extends Fragment> tagFragmentClz) {
        this.imageResId = imageResId;
        this.labelResId = labelResId;
        this.tagFragmentClz = tagFragmentClz;
    }
}
