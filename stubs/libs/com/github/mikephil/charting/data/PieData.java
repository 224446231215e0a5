// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (not served by any
// registry here): the x-values (slice names) and the data set a PieChart draws.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
