// Stand-in for MPAndroidChart 3.0.x (JitPack only, not on a Maven registry):
// com.github.mikephil.charting.components.Legend, drawn by the chart below the plot: a colour
// square and the label of each data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /** Side of the colour square, in pixels. */
    public float getFormSize() {
        return dp(8f);
    }
}
