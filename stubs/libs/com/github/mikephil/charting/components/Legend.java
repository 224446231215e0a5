// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served by any
// registry here). The stand-in PieChart draws no legend: it only keeps what it is given.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {

    /**
     * Only one position here; the library's enum has several.
     */
    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    private int textColor;
    private float textSize;
    private LegendPosition position;
    private Typeface typeface;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
