package com.lanverix.commonlib.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Description: 底部标签栏
 */
public class EvTabBar extends LinearLayout implements View.OnClickListener {

    public interface OnTabBarClickListener {
        void onTabClick(EvTabItem tabItem);

        void onTabBarChange(int from, int to);
    }

    private ArrayList<EvTabItem> mTabItems;
    private OnTabBarClickListener mListener;
    private int mCurrentIndex = -1;

    public EvTabBar(Context context) {
        super(context);
    }

    public EvTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTabBar(ArrayList<EvTabItem> tabItems, OnTabBarClickListener listener) {
        mTabItems = tabItems;
        mListener = listener;
        mCurrentIndex = -1;
        setOrientation(HORIZONTAL);
        removeAllViews();
        for (int i = 0; i < tabItems.size(); i++) {
            EvTabItem item = tabItems.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.imageResId);
            tab.addView(icon);
            TextView label = new TextView(getContext());
            label.setText(item.labelResId);
            label.setTextSize(11);
            label.setGravity(Gravity.CENTER);
            tab.addView(label);
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        if (mListener != null) {
            mListener.onTabClick(mTabItems.get(index));
        }
        setCurrentTab(index);
    }

    /**
     * 选中第 index 个标签
     */
    public void setCurrentTab(int index) {
        if (index == mCurrentIndex || index < 0 || index >= getChildCount()) {
            return;
        }
        int from = mCurrentIndex;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        mCurrentIndex = index;
        if (mListener != null) {
            mListener.onTabBarChange(from, index);
        }
    }
}
