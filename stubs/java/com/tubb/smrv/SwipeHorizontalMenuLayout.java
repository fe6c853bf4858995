// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv): the row that layouts name; a SwipeMenuLayout whose content
// slides left to show its right-hand menu (child 0 = content "smContentView", child 1 = right menu "smMenuViewRight").
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
