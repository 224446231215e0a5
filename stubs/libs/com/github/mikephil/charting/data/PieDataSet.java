// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (not served by any
// registry here): the entries of a pie, one slice each, and how their slices and values look.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;
    private final String label;
    /**
     * One grey colour by default; the library starts with one light blue.
     */
    private List<Integer> colors = Collections.singletonList(Color.GRAY);
    private float sliceSpace;
    private int valueTextColor = Color.BLACK;
    /**
     * 12 sp here; the library starts at 17.
     */
    private float valueTextSize = 12f;
    private ValueFormatter valueFormatter;
    private Typeface valueTypeface;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * The colour of the slice at the given position; the colours repeat when there are fewer.
     */
    public int getColor(int position) {
        return colors.get(position % colors.size());
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * The gap between two slices, in degrees.
     */
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /**
     * In sp.
     */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }
}
