// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the points of one line.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
