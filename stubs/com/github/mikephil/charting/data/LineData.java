// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the lines a line chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(ILineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
