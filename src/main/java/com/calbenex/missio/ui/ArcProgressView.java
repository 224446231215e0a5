/*
 * Draws a fixed gauge: a red wedge, a gray wedge with the same angles inset by 16dp so that only a
 * red band shows, and a black circle holding the text "50%". The constructor prepares the four
 * paints and measures the text width once. onMeasure and onDraw both reuse that width, for the
 * height and for the circle's size and text position.
 */
package com.calbenex.missio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class ArcProgressView extends FrameLayout {

    private Paint outsideArcPaint;
    private Paint insideArcPaint;
    private Paint circlePaint;
    private Paint circleTextPaint;
    private String circleText = "50%";
    private float textWidth;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        outsideArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideArcPaint.setColor(context.getResources().getColor(android.R.color.holo_red_dark));

        insideArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insideArcPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(context.getResources().getColor(android.R.color.black));

        circleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleTextPaint.setColor(context.getResources().getColor(android.R.color.white));
        // TODO: Dynamically set text size
        circleTextPaint.setTextSize(dpToPx(16));

        // The width is measured once for the fixed text. If circleText ever changes, this must be
        // measured again, or the circle radius, text offset and measured height will be off.
        textWidth = circleTextPaint.measureText(circleText);

        // A FrameLayout skips onDraw by default, so this is needed for the gauge to appear.
        setWillNotDraw(false);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // At a density of 2.0 this is 400px.
        return dpToPx(200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        // The desired height is the width minus the text width, e.g. 400px wide with text 60px
        // wide asks for 340px. MeasureSpec.getSize removes the state bits that resolveSizeAndState
        // packed into width.
        int height = resolveSizeAndState(MeasureSpec.getSize(width) - (int) textWidth, heightMeasureSpec, 0);

        setMeasuredDimension(width, height);
    }

    /**
     * Both arcs start at 205° and sweep 135° clockwise to 340°, measured from 3 o'clock, which
     * spans the upper part of the bounds. useCenter true makes them pie wedges, and the gray one
     * painted on top leaves a 16dp red rim.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw outside arc to denote progress
        // TODO: Dynamic arc angle. This depends on the current value the user has donated.
        // TODO: Handle corner case where user donates more than he aims to for progress animation.
        canvas.drawArc(0, 0, getWidth(), getHeight(), 205, 135, true, outsideArcPaint);

        // Draw fixed inside arc
        canvas.drawArc(dpToPx(16), dpToPx(16), getWidth() - dpToPx(16), getHeight() - dpToPx(16), 205, 135, true, insideArcPaint);

        // Draw inside circle wit percentage or $ (handle arc corner case again)
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, textWidth, circlePaint);
        // The x offset of half the text width centres it horizontally; the baseline sits 4dp below
        // centre so the glyphs look vertically centred.
        canvas.drawText(circleText, getWidth() / 2 - (textWidth / 2), (getHeight() / 2) + dpToPx(4), circleTextPaint);
    }

    /**
     * Uses the system display density and truncates, e.g. 16dp at density 3.0 gives 48px, and 16dp
     * at 1.5 gives 24px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

}
