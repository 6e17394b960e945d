// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the points of one line, its width and the circles marking its points.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = Utils.convertDpToPixel(1f);
    private int circleColor = getColor();
    private float circleRadius;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** The line's width in dp. */
    public void setLineWidth(float width) {
        lineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** The radius (dp) of the circle drawn on each point; 0 draws none. */
    public void setCircleRadius(float radius) {
        circleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }
}
