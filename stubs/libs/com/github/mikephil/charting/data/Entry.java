// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (not served by any registry
// here): one value of a data set, at the index of its x-value.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
