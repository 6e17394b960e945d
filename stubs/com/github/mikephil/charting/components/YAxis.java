// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// a vertical axis, labelled at its bottom, middle and top values.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
