package com.lanverix.commonlib.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.view.EvNavgationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvNavgationActivityTest {

    public static class NavActivity extends EvNavgationActivity {
        String clicked;
        View imageAction;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            pageParam = EvPageParam.getPageParamFromExt(getIntent().getStringExtra("ext"));
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initData() {
            super.initData();
            if (pageParam.title == null) {
                setNavgationTitle("订单", "今日");
            }
            setDefaultBack();
            setupRightButton("保存", Color.WHITE, v -> clicked = "text");
            imageAction = setupRightButtonExt(R.drawable.ic_common_nav_back, false, v -> clicked = "image");
        }
    }

    private static NavActivity start(String ext) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class).putExtra("ext", ext);
        return Robolectric.buildActivity(NavActivity.class, intent).setup().get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void titleWithSubtitleBackAndRightActions() {
        NavActivity activity = start(null);
        EvNavgationBar bar = activity.vNavgationBar;
        assertNotNull(findText(bar, "订单"));
        assertNotNull(findText(bar, "今日"));

        findText(bar, "保存").performClick();
        assertEquals("text", activity.clicked);
        activity.imageAction.performClick();
        assertEquals("image", activity.clicked);

        activity.setupRightButton("新", Color.WHITE, true, null);
        assertNull(findText(bar, "保存"));
        assertNotNull(findText(bar, "新"));

        ((ViewGroup) bar).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageParamColoursAndTitleApply() {
        NavActivity activity = start("{\"title\":\"报表\",\"titleColor\":\"200,100,50\",\"navbarBackgroundColor\":\"10,20,30\",\"isNavBarDividerLineShow\":true}");
        EvNavgationBar bar = activity.vNavgationBar;
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.rgb(200, 100, 50), findText(bar, "报表").getCurrentTextColor());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void pageParamHidesNavgationBar() {
        NavActivity activity = start("{\"isHideNavBar\":true}");
        assertEquals(View.GONE, activity.vNavgationBar.getVisibility());
    }
}
