// Stand-in for MPAndroidChart 3.0.x (JitPack only, not on a Maven registry):
// com.github.mikephil.charting.formatter.IAxisValueFormatter, the label formatter of an axis.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    /** Returns the label for the axis value {@code value} of {@code axis}. */
    String getFormattedValue(float value, AxisBase axis);
}
