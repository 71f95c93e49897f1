// Stand-in for MPAndroidChart 3.0.x (JitPack only, not on a Maven registry):
// com.github.mikephil.charting.components.AxisBase, an axis: its range, label values, label
// formatter and what of it is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mAxisValueFormatter;

    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels = false;
    protected boolean mGranularityEnabled = false;
    /** Smallest label step while granularity is enabled. */
    protected final float mGranularity = 1f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected boolean mCustomAxisMin = false;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    /** Values of the grid lines. */
    public float[] mEntries = new float[0];
    /** Values the labels are drawn at (the middle between grid lines when labels are centred). */
    public float[] mCenteredEntries = new float[0];
    public int mDecimals = 0;

    /** Formats with as many decimals as the current label step needs. */
    private final IAxisValueFormatter mDefaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int decimals = axis != null ? axis.mDecimals : 0;
            StringBuilder pattern = new StringBuilder("###,###,###,##0");
            for (int i = 0; i < decimals; i++) {
                if (i == 0) pattern.append('.');
                pattern.append('0');
            }
            return new DecimalFormat(pattern.toString()).format(value);
        }
    };

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : mDefaultFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    /** Puts the labels in the middle between two grid lines instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    protected boolean mDrawLimitLinesBehindData;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** Where limit lines are drawn; this chart draws none, so it changes nothing. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    /** Keeps the label step at 1 or more. */
    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /** Number of labels (2 to 25); with force, exactly that many, evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    /** Fixes the lower end of the axis instead of computing it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public boolean isEnabledAndDrawsLabels() {
        return mEnabled && mDrawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Label of the label value at index. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mCenteredEntries.length) return "";
        return getValueFormatter().getFormattedValue(mCenteredEntries[index], this);
    }

    /** Sets the range from the data's minimum and maximum, then the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        if (max < min) max = min;
        if (max - min == 0f) {
            max = max + 1f;
            if (!mCustomAxisMin) min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeAxisValues();
    }

    protected void computeAxisValues() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        double range = Math.abs(max - min);
        int labelCount = mLabelCount;
        if (labelCount <= 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mEntries = new float[0];
            mCenteredEntries = new float[0];
            return;
        }
        double interval;
        float[] entries;
        if (mForceLabels) {
            interval = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) entries[i] = (float) (min + i * interval);
        } else {
            interval = niceStep(range / labelCount);
            if (mGranularityEnabled && interval < mGranularity) interval = mGranularity;
            double first = Math.ceil(min / interval) * interval;
            double last = Math.floor(max / interval) * interval;
            int n = 0;
            for (double f = first; f <= last + interval / 1e6; f += interval) n++;
            entries = new float[n];
            for (int i = 0; i < n; i++) entries[i] = (float) (first + i * interval);
        }
        mEntries = entries;
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        if (mCenterAxisLabels && entries.length > 1) {
            float[] centered = new float[entries.length - 1];
            for (int i = 0; i < centered.length; i++) centered[i] = (float) (entries[i] + interval / 2);
            mCenteredEntries = centered;
        } else {
            mCenteredEntries = entries;
        }
    }

    /** A step of 1, 2, 5 or 10 times a power of ten, at least the raw step. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step;
        if (residual <= 1) step = 1;
        else if (residual <= 2) step = 2;
        else if (residual <= 5) step = 5;
        else step = 10;
        return step * magnitude;
    }
}
