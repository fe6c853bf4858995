package com.lanverix.commonlib.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanverix.commonlib.EvBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvUIKitTest {

    @Test
    public void calcAlignPlacesInsideOutsideOrCentredWithinTheMargins() {
        Rect box = new Rect(100, 100, 300, 200);
        EvSize size = new EvSize(50, 20);
        EvMargin m = new EvMargin(5, 6, 7, 8);
        assertEquals(new Rect(175, 140, 225, 160), EvUIKit.calcAlign(EvAlign.Center, box, size));
        assertEquals(new Rect(174, 139, 224, 159), EvUIKit.calcAlign(EvAlign.Center, box, size, m));
        assertEquals(new Rect(105, 106, 155, 126), EvUIKit.calcAlign(EvAlign.LeftInner | EvAlign.TopInner, box, size, m));
        assertEquals(new Rect(243, 172, 293, 192), EvUIKit.calcAlign(EvAlign.RightInner | EvAlign.BottomInner, box, size, m));
        // 外侧对齐：贴在容器边外
        assertEquals(new Rect(43, 206, 93, 226), EvUIKit.calcAlign(EvAlign.Left | EvAlign.Bottom, box, size, m));
        assertEquals(new Rect(305, 72, 355, 92), EvUIKit.calcAlign(EvAlign.Right | EvAlign.Top, box, size, m));
        assertEquals(EvUIKit.calcAlign(EvAlign.Center, box, size), EvUIKit.calcAlign(EvAlign.Center, box, size, null));
        assertTrue(EvAlign.isAlignInner(EvAlign.RightInner | EvAlign.BottomInner));
        assertTrue(!EvAlign.isAlignInner(EvAlign.Bottom));
    }

    @Test
    public void measuresScreenViewsTextAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout outer = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        TextView text = new TextView(activity);
        outer.addView(inner, new FrameLayout.LayoutParams(200, 200));
        ((FrameLayout.LayoutParams) inner.getLayoutParams()).setMargins(10, 20, 0, 0);
        inner.addView(text, new FrameLayout.LayoutParams(50, 30));
        ((FrameLayout.LayoutParams) text.getLayoutParams()).setMargins(3, 4, 0, 0);
        activity.setContentView(outer);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(new Rect(13, 24, 63, 54), EvUIKit.getViewPosInViewTree(text, outer));
        Rect screen = EvUIKit.getScreenBounds();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, screen.width());
        assertEquals(Math.min(screen.width(), screen.height()), EvUIKit.getScreenSize(), 0);
        assertTrue(EvUIKit.getTextWidth("订单订单") > EvUIKit.getTextWidth("订单"));

        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Bitmap mark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap marked = EvUIKit.watermarkedImage(photo, mark);
        assertEquals(100, marked.getWidth());
        assertEquals(80, marked.getHeight());
        assertSame(photo, EvUIKit.watermarkedImage(photo, null));
        assertEquals(40, EvUIKit.scaledImage(photo, new EvSize(50, 40)).getHeight());
    }
}
