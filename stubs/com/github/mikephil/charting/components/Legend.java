// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// the chart's legend; this stand-in draws none, it only keeps the settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
