package com.lanverix.commonlib.ui.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.ui.view.tab.EvTabBar;
import com.lanverix.commonlib.ui.view.tab.EvTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvTabBarTest {

    @Test
    public void tabClicksSwitchPagerAndReportChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final EvViewPager pager = new EvViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        EvTabBar tabBar = new EvTabBar(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(tabBar);
        activity.setContentView(root);

        final ArrayList<EvTabItem> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabs.add(new EvTabItem(android.R.drawable.ic_menu_view, android.R.string.ok, null));
        }
        final List<String> changes = new ArrayList<>();
        tabBar.setupTabBar(tabs, new EvTabBar.OnTabBarClickListener() {
            @Override
            public void onTabClick(EvTabItem tabItem) {
                pager.setCurrentItem(tabs.indexOf(tabItem), false);
            }

            @Override
            public void onTabBarChange(int from, int to) {
                changes.add(from + "->" + to);
            }
        });
        tabBar.setCurrentTab(0);

        tabBar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabBar.getChildAt(2).isSelected());
        assertFalse(tabBar.getChildAt(0).isSelected());
        tabBar.getChildAt(2).performClick();
        assertEquals("[-1->0, 0->2]", changes.toString());

        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(pager.onTouchEvent(down));
        pager.setScanScroll(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }
}
