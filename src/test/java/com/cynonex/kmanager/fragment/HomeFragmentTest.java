package com.cynonex.kmanager.fragment;

import android.widget.FrameLayout;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.OtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 首页与测试页: 承载在 OtherActivity 里, 以各自的布局打开
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeAndTestFragmentsOpenWithTheirLayouts() {
        OtherActivity host = Robolectric.buildActivity(OtherActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        TestFragment test = new TestFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.nav_container, home).add(R.id.nav_container, test).commitNow();

        assertTrue(home.getView() instanceof FrameLayout);
        assertEquals(R.id.tv_name, test.getView().getId());
    }
}
