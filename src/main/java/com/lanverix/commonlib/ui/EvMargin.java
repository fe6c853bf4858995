/*
 * Mutable four-sided margin with public fields in left, top, right, bottom order.
 */
package com.lanverix.commonlib.ui;

public class EvMargin {
    /**
     * Shared instance that calcAlign uses for a null margin; its fields are public, so writing to
     * them changes every later use.
     */
    public static final EvMargin Zero = new EvMargin(0);
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
    
    public EvMargin() {}
    public EvMargin(int value) { this.set(value, value, value, value); }
    public EvMargin(int left, int top, int right, int bottom) { this.set(left, top, right, bottom); }
    /**
     * Copy constructor; a null source gives a zero margin.
     */
    public EvMargin(EvMargin m) {
        if (m == null)
            this.set(0, 0, 0, 0);
        else
            this.set(m.left, m.top, m.right, m.bottom);
    }
    
    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
