/*
 * Bit flags for placing a box against a container: plain sides put it outside, the Inner variants
 * inside, and no flag centres it on that axis.
 */
package com.lanverix.commonlib.ui;

public class EvAlign {
    public static final int Center = 0x0000;
    public static final int Left   = 0x0001;
    public static final int LeftInner = 0x0002;
    public static final int Top    = 0x0004;
    public static final int TopInner    = 0x0008;
    public static final int Right  = 0x0010;
    public static final int RightInner = 0x0020;
    public static final int Bottom = 0x0040;
    public static final int BottomInner = 0x0080;
    
    /**
     * True when none of the four outside flags is set, e.g. LeftInner|BottomInner (0x82) or Center
     * (0).
     */
    public static boolean isAlignInner(int align) {
        return ((align & Left) == 0 && (align & Top) == 0 && (align & Right) == 0 && (align & Bottom) == 0);
    }
}
