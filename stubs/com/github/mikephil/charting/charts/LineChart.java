// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// a polyline per data set in its colour, the x axis labelled below at each point, the left axis at
// its bottom, middle and top values. It doesn't zoom, drag or draw borders, a grid background or a
// right axis; those settings are kept or ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean doubleTapToZoomEnabled = true;
    private final Path line = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float fromX = minX - xAxis.getSpaceMin();
        float toX = maxX > fromX ? maxX : fromX + 1f;
        // Without a custom minimum the range is the data's own minimum and maximum. MPAndroidChart
        // adds its default 10% space below and above.
        float fromY = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : minY;
        float toY = maxY > fromY ? maxY : fromY + 1f;
        float[] yLabels = {fromY, (fromY + toY) / 2f, toY};
        float gap = Utils.convertDpToPixel(4f);

        float left = getPaddingLeft();
        if (axisLeft.isEnabled()) {
            textPaint(axisLeft.getTextColor(), axisLeft.getTextSize(), Paint.Align.RIGHT);
            for (float value : yLabels) {
                left = Math.max(left, getPaddingLeft() + paint.measureText(axisLeft.getFormattedLabel(value)) + gap);
            }
        }
        // Room on the right for half the last x label.
        float right = getWidth() - getPaddingRight() - gap;
        if (xAxis.isEnabled()) {
            textPaint(xAxis.getTextColor(), xAxis.getTextSize(), Paint.Align.CENTER);
            right -= paint.measureText(xAxis.getFormattedLabel(maxX)) / 2f;
        }
        float top = getPaddingTop() + Utils.convertDpToPixel(axisLeft.getTextSize());
        float bottom = getHeight() - getPaddingBottom() - Utils.convertDpToPixel(getExtraBottomOffset())
                - (xAxis.isEnabled() ? Utils.convertDpToPixel(xAxis.getTextSize()) + gap : 0f);

        if (axisLeft.isEnabled()) {
            textPaint(axisLeft.getTextColor(), axisLeft.getTextSize(), Paint.Align.RIGHT);
            for (float value : yLabels) {
                float y = bottom - (value - fromY) / (toY - fromY) * (bottom - top);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - gap, y + paint.getTextSize() / 3f, paint);
            }
        }
        // Labels always go below the plot, one for each entry of the first data set, whatever
        // position is set. MPAndroidChart puts them at the top by default and spaces them by the
        // axis's label count.
        if (xAxis.isEnabled()) {
            textPaint(xAxis.getTextColor(), xAxis.getTextSize(), Paint.Align.CENTER);
            for (Entry entry : data.getDataSets().get(0).getEntries()) {
                float x = left + (entry.getX() - fromX) / (toX - fromX) * (right - left);
                canvas.drawText(xAxis.getFormattedLabel(entry.getX()), x, bottom + gap + paint.getTextSize(), paint);
            }
        }

        for (ILineDataSet set : data.getDataSets()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            line.reset();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float x = left + (entry.getX() - fromX) / (toX - fromX) * (right - left);
                float y = bottom - (entry.getY() - fromY) * phaseY / (toY - fromY) * (bottom - top);
                if (first) {
                    line.moveTo(x, y);
                    first = false;
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            if (set.getCircleRadius() > 0f) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                for (Entry entry : set.getEntries()) {
                    float x = left + (entry.getX() - fromX) / (toX - fromX) * (right - left);
                    float y = bottom - (entry.getY() - fromY) * phaseY / (toY - fromY) * (bottom - top);
                    canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                }
            }
        }
    }

    private void textPaint(int color, float sizeDp, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(Utils.convertDpToPixel(sizeDp));
        paint.setTextAlign(align);
    }
}
