// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the entries of one series (the label isn't drawn) and its colours (by position, repeating).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private List<Integer> colors = new ArrayList<>(List.of(Color.rgb(140, 234, 255)));
    private boolean drawValues = true;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries;
    }

    public List<T> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(List.of(color));
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    /** This stand-in writes no values on the chart; the flag is only kept. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
