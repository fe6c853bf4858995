package com.cynonex.kmanager.activity;

import android.view.View;

import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.view.EvNavgationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 其它页: 标题, 返回, 右侧"确定"按钮
 */
@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

    @Test
    public void titleBackAndConfirmButton() {
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        EvNavgationBar bar = other.findViewById(R.id.nav_header);
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "其它", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        found.clear();
        bar.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals("点击了确定", ShadowToast.getTextOfLatestToast());

        // 左侧返回
        bar.getChildAt(0).performClick();
        assertTrue(other.isFinishing());
    }
}
