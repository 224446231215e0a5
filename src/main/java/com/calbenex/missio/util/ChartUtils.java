/*
 * Fills a PieChart with two slices, the funded share and the share still to raise, and styles
 * slices, centre text, hole and legend with one loaded typeface before animating the chart and
 * making it visible. The nested formatter turns each slice value into a whole-number percent
 * label, with special cases near 0 and 100.
 */
package com.calbenex.missio.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.calbenex.missio.R;
import com.calbenex.missio.commons.TypeFaceFilePaths;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ChartUtils {

    public static void bindFundingChart(Context context, PieChart chart, float fundedPercent, String fundingGoalFormatted) {

        List<Entry> entries = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        xVals.add(context.getString(R.string.funded));
        xVals.add(context.getString(R.string.funding_left));

        Entry fundedEntry = new Entry(fundedPercent, 0);
        // fundedPercent is read as a fraction of 1, so 0.3 gives slices of 0.3 and 0.7.
        Entry fundingLeftEntry = new Entry(1.0f - fundedPercent, 1);

        entries.add(fundedEntry);
        entries.add(fundingLeftEntry);

        Typeface typeface = TypefaceUtils.load(context.getAssets(), TypeFaceFilePaths.VAG_ROUNDED_BLACK);

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colours apply in entry order: the funded slice is red and the remaining slice grey.
        dataSet.setColors(ColorTemplate.createColors(context.getResources(), new int[]{R.color.red, R.color.grey}));
        dataSet.setSliceSpace(Utils.dpToPx(2));
        dataSet.setValueTextColor(context.getResources().getColor(R.color.black));
        dataSet.setValueTextSize(12f);
        dataSet.setValueFormatter(new MyPercentFormatter());
        dataSet.setValueTypeface(typeface);

        PieData data = new PieData(xVals, dataSet);

        chart.setDescription("");
        chart.setDrawSliceText(false);
        chart.setDrawCenterText(true);
        // The centre text spans two lines: the formatted goal amount, then the word "Goal".
        chart.setCenterText(fundingGoalFormatted + "\n" + "Goal");
        chart.setCenterTextColor(context.getResources().getColor(R.color.white));
        chart.setCenterTextTypeface(typeface);
        // With percent values on, the formatter receives each slice's share of the total times
        // 100, so a 0.3 slice reaches it as 30.
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(true);

        // Only an exact 1.0 fills the hole red, so a fully funded chart shows solid red behind its
        // white centre text; any other value leaves the hole transparent.
        if (fundedPercent == 1.0) {
            chart.setHoleColor(context.getResources().getColor(R.color.red));
        } else {
            chart.setHoleColorTransparent(true);
        }

        Legend legend = chart.getLegend();
        legend.setTextColor(context.getResources().getColor(R.color.white));
        legend.setTextSize(10f);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setTypeface(typeface);

        chart.setHoleRadius(45f);
        chart.setTransparentCircleRadius(50f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setRotationAngle(90f);
        chart.setRotationEnabled(false);
        chart.setData(data);

        chart.animateY(500, Easing.EasingOption.EaseInOutQuad);
        chart.setVisibility(View.VISIBLE);

    }

    static class MyPercentFormatter implements ValueFormatter {

        @Override
        public String getFormattedValue(float value) {

            // Values just under 100 stay at "99%" so a nearly funded slice never rounds up to look
            // complete, e.g. 99.6 gives "99%".
            if (value > 99 && value < 100) {
                return "99%";
            }

            // Small nonzero shares show as "1%" instead of rounding to "0%", e.g. 0.4 gives "1%".
            if (value > 0 && value < 1) {
                return "1%";
            }

            // Other values round to a whole number, e.g. 42.6 gives "43%" and 0 gives "0%".
            return String.format("%.0f", value) + "%";
        }
    }
}
