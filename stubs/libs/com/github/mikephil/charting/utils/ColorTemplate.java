// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (not served by any
// registry here): colours for a data set.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {

    /**
     * The colours of the given colour resources, in their order.
     */
    public static List<Integer> createColors(Resources resources, int[] colorResIds) {
        List<Integer> colors = new ArrayList<>();
        for (int colorResId : colorResIds) {
            colors.add(resources.getColor(colorResId));
        }
        return colors;
    }
}
