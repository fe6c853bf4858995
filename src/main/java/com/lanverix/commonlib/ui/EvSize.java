package com.lanverix.commonlib.ui;

public class EvSize {
    public int width = 0;
    public int height = 0;

    public EvSize() {}
    public EvSize(int width, int height) { this.set(width, height); }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
