// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv): a RecyclerView of SwipeMenuLayout rows; reset() closes every
// row's menu at once.
package com.tubb.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 关闭所有打开的菜单
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).closeMenuNow();
            }
        }
    }
}
