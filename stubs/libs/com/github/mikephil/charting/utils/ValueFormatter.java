// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ValueFormatter (not served by any
// registry here): turns a value into the text drawn on its slice.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
