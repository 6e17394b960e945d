// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
