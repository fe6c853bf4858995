/*
 * Common text sizes, item size hints and widget spacing derived from screen metrics at
 * construction. Text sizes are kept in sp along with pixel values, e.g. 18 sp at text scale 2.0
 * gives 36 px. Item hints are fractions of EvUIKit.getScreenSize(): if it returns 1080, the hints
 * are 108, 154, 196, 270 and 360. The spacing is 6 dp, e.g. 18 px at density 3. The shared default
 * instance is built once from the application context; other styles read widgetSpace from it.
 */
package com.lanverix.commonlib.ui.res.style;

import android.content.Context;

import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.ui.EvUIKit;

public class EvStyleCommon
    extends EvStyle
{
    public EvStyleCommon(Context context)
    {
        super(context);
        textSizeVerySmall = 14;
        textSizeSmall = 16;
        textSizeNormal = 18;
        textSizeBig = 20;
        textSizeVeryBig = 22;

        // Pixel sizes are computed only here; changing an sp field later does not update its pixel
        // twin.
        textPixelSizeVerySmall = textSizeVerySmall * EvUIKit.getTextScaleDensity();
        textPixelSizeSmall = textSizeSmall * EvUIKit.getTextScaleDensity();
        textPixelSizeNormal = textSizeNormal * EvUIKit.getTextScaleDensity();
        textPixelSizeBig = textSizeBig * EvUIKit.getTextScaleDensity();
        textPixelSizeVeryBig = textSizeVeryBig * EvUIKit.getTextScaleDensity();

        itemSizeHintVerySmall = (int) (EvUIKit.getScreenSize() / 10.0f);
        itemSizeHintSmall = (int) (EvUIKit.getScreenSize() / 7.0f);
        // 5.5 is a double, so this division is done in double; the int cast truncates, e.g. 1080 /
        // 5.5 = 196.36 gives 196.
        itemSizeHintNormal = (int) (EvUIKit.getScreenSize() / 5.5);
        itemSizeHintBig = (int) (EvUIKit.getScreenSize() / 4.0f);
        itemSizeHintVeryBig = (int) (EvUIKit.getScreenSize() / 3.0f);

        widgetSpace = (int) (6 * EvUIKit.getScreenDensity());
    }

    public static EvStyleCommon defaultStyle()
    {
        if (null == _defaultStyle)
        {
            _defaultStyle =
                new EvStyleCommon(EvAppContext.getAppContext());
        }
        return _defaultStyle;
    }

    @Override
    public void copyFrom(EvStyle target)
    {
        super.copyFrom(target);

        if (!(target instanceof EvStyleCommon)) return;

        EvStyleCommon targetConfig = (EvStyleCommon) target;
        // Pixel values are copied as stored, not recomputed from the sp values.
        textSizeVerySmall = targetConfig.textSizeVerySmall;
        textPixelSizeVerySmall = targetConfig.textPixelSizeVerySmall;
        textSizeSmall = targetConfig.textSizeSmall;
        textPixelSizeSmall = targetConfig.textPixelSizeSmall;
        textSizeNormal = targetConfig.textSizeNormal;
        textPixelSizeNormal = targetConfig.textPixelSizeNormal;
        textSizeBig = targetConfig.textSizeBig;
        textPixelSizeBig = targetConfig.textPixelSizeBig;
        textSizeVeryBig = targetConfig.textSizeVeryBig;
        textPixelSizeVeryBig = targetConfig.textPixelSizeVeryBig;

        itemSizeHintVerySmall = targetConfig.itemSizeHintVerySmall;
        itemSizeHintSmall = targetConfig.itemSizeHintSmall;
        itemSizeHintNormal = targetConfig.itemSizeHintNormal;
        itemSizeHintBig = targetConfig.itemSizeHintBig;
        itemSizeHintVeryBig = targetConfig.itemSizeHintVeryBig;

        widgetSpace = targetConfig.widgetSpace;
    }

    public float textSizeVerySmall = 0;// sp
    public float textPixelSizeVerySmall = 0;

    public float textSizeSmall = 0;
    public float textPixelSizeSmall = 0;

    public float textSizeNormal = 0;
    public float textPixelSizeNormal = 0;

    public float textSizeBig = 0;
    public float textPixelSizeBig = 0;

    public float textSizeVeryBig = 0;
    public float textPixelSizeVeryBig = 0;

    public int itemSizeHintVerySmall = 0;
    public int itemSizeHintSmall = 0;
    public int itemSizeHintNormal = 0;
    public int itemSizeHintBig = 0;
    public int itemSizeHintVeryBig = 0;

    public int widgetSpace = 0;

    private static EvStyleCommon _defaultStyle = null;
}
