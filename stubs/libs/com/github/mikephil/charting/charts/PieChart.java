// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (not served by any
// registry here). A View that draws its PieData: one slice per Entry, sized by its share of the
// total, in the data set's colours, from the rotation angle on, clockwise, with the gap between
// slices, the value of each slice (formatted, as a percentage when asked), the hole in its colour
// (or clear), the transparent circle around it and the centre text. Legend, description, animation
// and touch rotation are only kept: the chart is drawn at once, with no legend, and doesn't turn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    /**
     * Centre text size in sp; smaller when the text would not fit in the hole.
     */
    private static final float CENTER_TEXT_SIZE = 12f;
    private static final int TRANSPARENT_CIRCLE_ALPHA = 100;

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outerOval = new RectF();
    private final RectF innerOval = new RectF();

    private PieData data;
    private String description;
    private boolean drawSliceText = true;
    private boolean drawCenterText = true;
    private String centerText;
    private int centerTextColor = Color.BLACK;
    private Typeface centerTextTypeface;
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private boolean holeColorTransparent;
    /**
     * Radii in percent of the chart's radius.
     */
    private float holeRadius = 50f;
    /**
     * Starts at 50 here, equal to the hole, so no ring shows until set; the library starts it at
     * 55.
     */
    private float transparentCircleRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int animationDurationMillis;
    private Easing.EasingOption animationEasing;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only kept: this stub never draws slice names, where the library draws each slice's x-value.
     */
    public void setDrawSliceText(boolean drawSliceText) {
        this.drawSliceText = drawSliceText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public void setCenterTextTypeface(Typeface centerTextTypeface) {
        this.centerTextTypeface = centerTextTypeface;
    }

    /**
     * When true, each slice shows its share of the total in percent (0..100) instead of its value.
     */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
    }

    /**
     * Fills the hole with this colour.
     */
    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
        this.holeColorTransparent = false;
    }

    /**
     * When true, the hole is left clear, so what is behind the chart shows through it.
     */
    public void setHoleColorTransparent(boolean holeColorTransparent) {
        this.holeColorTransparent = holeColorTransparent;
    }

    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        this.animationDurationMillis = durationMillis;
        this.animationEasing = easing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike the library, which shows its no-data text.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<Entry> entries = dataSet.getEntries();
        float total = 0f;
        for (Entry entry : entries) {
            total += Math.abs(entry.getVal());
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float holeR = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        float ringR = drawHoleEnabled ? Math.max(holeR, radius * transparentCircleRadius / 100f) : 0f;
        outerOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        innerOval.set(cx - holeR, cy - holeR, cx + holeR, cy + holeR);

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            if (sweep > 0f) {
                paint.setColor(dataSet.getColor(i));
                drawSlice(canvas, cx, cy, radius, holeR, angle, sweep, dataSet.getSliceSpace());
            }
            angle += sweep;
        }

        if (ringR > holeR) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(TRANSPARENT_CIRCLE_ALPHA);
            path.reset();
            path.addCircle(cx, cy, ringR, Path.Direction.CW);
            path.addCircle(cx, cy, holeR, Path.Direction.CCW);
            canvas.drawPath(path, paint);
        }
        if (holeR > 0f && !holeColorTransparent) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);
        }

        drawValues(canvas, dataSet, total, cx, cy, (radius + ringR) / 2f);
        if (drawCenterText && centerText != null) {
            drawCenterText(canvas, cx, cy, holeR > 0f ? holeR : radius);
        }
    }

    /**
     * A slice from startAngle over sweep degrees, between the hole and the rim, less half the gap
     * on each side.
     */
    private void drawSlice(Canvas canvas, float cx, float cy, float radius, float holeR,
                           float startAngle, float sweep, float sliceSpace) {
        path.reset();
        if (sweep >= 360f) {
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            if (holeR > 0f) {
                path.addCircle(cx, cy, holeR, Path.Direction.CCW);
            }
        } else {
            float space = sweep > sliceSpace ? sliceSpace : 0f;
            float start = startAngle + space / 2f;
            float drawn = sweep - space;
            path.arcTo(outerOval, start, drawn);
            if (holeR > 0f) {
                path.arcTo(innerOval, start + drawn, -drawn);
            } else {
                path.lineTo(cx, cy);
            }
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    private void drawValues(Canvas canvas, PieDataSet dataSet, float total, float cx, float cy, float labelR) {
        paint.setColor(dataSet.getValueTextColor());
        paint.setTextSize(sp(dataSet.getValueTextSize()));
        paint.setTypeface(dataSet.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        List<Entry> entries = dataSet.getEntries();
        float angle = rotationAngle;
        for (Entry entry : entries) {
            float share = Math.abs(entry.getVal()) / total;
            float sweep = share * 360f;
            if (sweep > 0f) {
                float value = usePercentValues ? share * 100f : entry.getVal();
                String text = dataSet.getValueFormatter() != null
                        ? dataSet.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(middle) * labelR;
                float y = cy + (float) Math.sin(middle) * labelR;
                canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2f, paint);
            }
            angle += sweep;
        }
    }

    /**
     * The centre text, one line under the other, made smaller when a line is wider than the hole.
     */
    private void drawCenterText(Canvas canvas, float cx, float cy, float holeR) {
        String[] lines = centerText.split("\n");
        paint.setColor(centerTextColor);
        paint.setTypeface(centerTextTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(CENTER_TEXT_SIZE));
        float widest = 0f;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        float room = holeR * 1.6f;
        if (widest > room) {
            paint.setTextSize(paint.getTextSize() * room / widest);
        }
        float lineHeight = paint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += lineHeight;
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
