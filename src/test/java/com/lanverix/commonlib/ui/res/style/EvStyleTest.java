package com.lanverix.commonlib.ui.res.style;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.EvUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvStyleTest {

    private static void assertDrawables(Drawable... drawables) {
        for (Drawable d : drawables) {
            assertNotNull(d);
        }
    }

    @Test
    public void defaultStylesLoadTheLibraryDrawables() {
        EvStyleTableView plain = EvStyleTableViewTypePlain.defaultStyle();
        EvStyleTableView grouped = EvStyleTableViewTypeGrouped.defaultStyle();
        for (EvStyleTableView table : new EvStyleTableView[]{plain, grouped}) {
            assertDrawables(table.cellBgTop(), table.cellBgCenter(), table.cellBgBottom(), table.cellBgOne(),
                    table.cellEditModeDeleteImage(), table.cellEditModeDeleteConfirmImage());
            assertEquals((int) (48 * EvUIKit.getScreenDensity()), table.rowHeight());
        }
        assertEquals(0xFFFF3B30, ((ColorDrawable) plain.cellEditModeDeleteImage()).getColor());
        // 每次取出新的副本，调用方改动不影响样式
        assertNotSame(plain.cellBgTop(), plain.cellBgTop());
        assertEquals(0, plain.sectionGap());
        assertEquals(0, plain.cellBackgroundMargin().left);
        assertTrue(grouped.sectionGap() > 0);
        assertEquals(grouped.sectionGap(), grouped.cellBackgroundMargin().left);

        EvStyleMessageBox box = EvStyleMessageBox.defaultStyle();
        assertDrawables(EvStyleButton.defaultStyle().backgroundImage(), EvStyleDialog.defaultStyle().backgroundImage(),
                EvStyleMenu.defaultStyle().backgroundImage(), box.backgroundImage(),
                box.buttonStyleNormal().backgroundImage(), box.buttonStyleImportant().backgroundImage(),
                box.buttonStyleCancel().backgroundImage(),
                EvStyleProgressView.defaultStyle().progressBg(), EvStyleProgressView.defaultStyle().progressFg(),
                EvStyleProcessingHintView.defaultStyle().backgroundImage(),
                EvStyleHorizontalPagerWithDot.defaultStyle().dotImageNormal(),
                EvStyleHorizontalPagerWithDot.defaultStyle().dotImageHighlight(),
                EvStyleWebViewWithCtrl.defaultStyle().backgroundImage(), EvStyleWebViewWithCtrl.defaultStyle().backButtonImage(),
                EvStyleWebViewWithCtrl.defaultStyle().forwardButtonImage(), EvStyleWebViewWithCtrl.defaultStyle().refreshButtonImage(),
                EvStyleWebViewWithCtrl.defaultStyle().stopButtonImage());
        assertEquals(R.drawable.ev_style_menu_item_bg, EvStyleMenu.defaultStyle().itemBackgroundImage());
        assertEquals(0, EvStyleMenu.defaultStyle().dialogMargin().bottom);

        EvStyleCommon common = EvStyleCommon.defaultStyle();
        assertTrue(common.textSizeVerySmall < common.textSizeNormal && common.textSizeNormal < common.textSizeVeryBig);
        assertEquals(common.textSizeNormal * EvUIKit.getTextScaleDensity(), common.textPixelSizeNormal, 0.01f);
        assertTrue(common.itemSizeHintSmall < common.itemSizeHintBig);
    }

    @Test
    public void copyFromTakesTheValuesOfAStyleOfItsKindOnly() {
        EvStyleTableView table = new EvStyleTableView(EvAppContext.getAppContext());
        table.copyFrom(EvStyleTableViewTypeGrouped.defaultStyle());
        assertEquals(EvStyleTableViewTypeGrouped.defaultStyle().sectionGap(), table.sectionGap());
        assertSame(EvStyleTableViewTypeGrouped.defaultStyle().cellBackgroundMargin(), table.cellBackgroundMargin());
        assertNotNull(table.cellBgOne());

        EvStyleMessageBox box = new EvStyleMessageBox(EvAppContext.getAppContext());
        EvStyleMessageBox other = new EvStyleMessageBox(EvAppContext.getAppContext());
        other.buttonStyleImportant().setBackgroundImage(0);
        box.copyFrom(other);
        assertEquals(null, box.buttonStyleImportant().backgroundImage());

        EvStyleButton button = new EvStyleButton(EvAppContext.getAppContext());
        int minWidth = button.minSize().width;
        button.copyFrom(EvStyleDialog.defaultStyle());
        assertEquals(minWidth, button.minSize().width);
        assertNotNull(button.backgroundImage());
    }
}
