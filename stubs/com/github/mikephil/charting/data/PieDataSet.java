// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the slices of a pie chart and the gap between them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** The gap (dp) left between neighbouring slices. */
    public void setSliceSpace(float space) {
        sliceSpace = Utils.convertDpToPixel(space);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
