// Stand-in for shizhefei's ViewPagerIndicator (com.shizhefei.view.indicator): the indicator view, a horizontal row of
// the adapter's tab views in which the current page's tab is selected (setSelected), e.g. for a selector drawable.
// A layout declares it as <com.shizhefei.view.indicator.Indicator>.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 选中第 position 个 tab */
    void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
