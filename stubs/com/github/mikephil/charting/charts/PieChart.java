// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// a pie (a ring with the hole on) of slices sized by value in the data set's colours, starting at
// the top, clockwise. A tap on a slice selects it (x = its index). Entry labels and the centre text
// are kept, not drawn; the chart doesn't rotate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws each entry as a stroked arc of a ring, starting at the top and going clockwise, and maps a
 * tap on the ring back to that slice's index for notifySelected.
 */
public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean rotationEnabled = true;
    private final RectF ring = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The hole's radius in percent of the pie's. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * This stub only stores the flag, so a drag never turns the chart, unlike MPAndroidChart,
     * which rotates the pie by touch when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * This does nothing in the stub, nor do the centre-text setters below, so neither entry labels
     * nor centre text are drawn, unlike MPAndroidChart, which draws both.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float holeRadiusPx() {
        return drawHoleEnabled ? radius() * holeRadius / 100f : 0f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = total(set.getEntries());
        float radius = radius();
        float hole = holeRadiusPx();
        if (total <= 0f || radius <= 0f) {
            return;
        }
        // Each slice is an arc stroked as wide as the ring, so the hole stays see-through.
        float middle = (radius + hole) / 2f;
        ring.set(centerX() - middle, centerY() - middle, centerX() + middle, centerY() + middle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius - hole);
        float angle = START_ANGLE;
        // The gap between slices, as an angle on the ring's middle circle.
        float gap = (float) Math.toDegrees(set.getSliceSpace() / middle);
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getValue() / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(ring, angle, Math.max(0f, sweep - gap), false, paint);
            angle += sweep;
        }
        if (hole > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX(), centerY(), hole, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || !isHighlightPerTapEnabled() || getData() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            int index = sliceAt(event.getX(), event.getY());
            PieEntry entry = index < 0 ? null : getData().getDataSet().getEntries().get(index);
            notifySelected(entry, entry == null ? null : new Highlight(index));
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The index of the slice under the point, or -1. */
    private int sliceAt(float x, float y) {
        double distance = Math.hypot(x - centerX(), y - centerY());
        List<PieEntry> entries = getData().getDataSet().getEntries();
        float total = total(entries);
        if (distance > radius() || distance < holeRadiusPx() || total <= 0f) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) - START_ANGLE + 720) % 360;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }
}
