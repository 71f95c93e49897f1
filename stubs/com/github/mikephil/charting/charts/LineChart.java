// Stand-in for MPAndroidChart 3.0.x (JitPack only, not on a Maven registry):
// com.github.mikephil.charting.charts.LineChart, a view that draws the line data sets of a
// LineData scaled to the view, with x labels at the bottom or top, left and right y labels, grid
// and axis lines, a legend, and a highlighted entry (highlight lines and marker) chosen by tap or
// drag or by highlightValue. Zooming is not implemented: the setScale... and setPinchZoom flags
// are stored only.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * The description is stored but never drawn in this stub, whereas MPAndroidChart draws an
     * enabled description's text in the chart's bottom-right corner.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled = false;

    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private IMarker mMarker;
    private Highlight mHighlight;

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    private final RectF mContent = new RectF();
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mTextBounds = new Rect();

    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mNoDataPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        mXAxis.setYOffset(4f);
        mFillPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    // ----- settings -----

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Lets a drag move the highlight along the line. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Recomputes the axis ranges from the data. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes get the range of every data set here, and every line is scaled by the left
        // axis, whereas MPAndroidChart ranges each axis over only the data sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Draws the lines growing from left to right over durationX ms and upwards over durationY ms. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillisY);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        mPhaseY = 0f;
        animatorX.start();
        animatorY.start();
    }

    /**
     * Highlights the entry of data set h.getDataSetIndex() closest to h.getX() (null clears the
     * highlight) and, if callListener, reports the selection to the listener.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : entryForHighlight(h);
        mHighlight = e == null ? null : h;
        if (callListener && mSelectionListener != null) {
            if (mHighlight == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, mHighlight);
        }
        invalidate();
    }

    // ----- touch -----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) return super.onTouchEvent(event);
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    if (mDragEnabled && parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging && mDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(mHighlight)) highlightValue(h, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    // tapping the highlighted entry again clears the highlight
                    highlightValue(h == null || h.equalTo(mHighlight) ? null : h, true);
                }
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The entry closest to the touched point, over all data sets. */
    private Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.width() <= 0 || mXAxis.mAxisRange <= 0) return null;
        float xValue = mXAxis.mAxisMinimum + (x - mContent.left) / mContent.width() * mXAxis.mAxisRange;
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int index = set.getEntryIndexClosestToX(xValue);
            if (index < 0) continue;
            Entry e = set.getEntryForIndex(index);
            double distance = Math.hypot(xToPixel(e.getX()) - x, yToPixel(e.getY()) - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), i, -1);
            }
        }
        return best;
    }

    private Entry entryForHighlight(Highlight h) {
        if (mData == null) return null;
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        int index = set.getEntryIndexClosestToX(h.getX());
        return index < 0 ? null : set.getEntryForIndex(index);
    }

    // ----- drawing -----

    private float xToPixel(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
    }

    private float yToPixel(float y) {
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * mContent.height();
    }

    /** y as drawn while the y animation runs. */
    private float animatedYToPixel(float y) {
        return yToPixel(mAxisLeft.mAxisMinimum + (y - mAxisLeft.mAxisMinimum) * mPhaseY);
    }

    private void applyLabelPaint(AxisBase component) {
        mLabelPaint.setTypeface(component.getTypeface());
        mLabelPaint.setTextSize(component.getTextSize());
        mLabelPaint.setColor(component.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float textHeight() {
        mLabelPaint.getTextBounds("Q", 0, 1, mTextBounds);
        return mTextBounds.height();
    }

    private float maxLabelWidth(YAxis axis) {
        applyLabelPaint(axis);
        float width = 0;
        for (int i = 0; i < axis.mCenteredEntries.length; i++) {
            width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }

    private void calculateOffsets() {
        float density = getResources().getDisplayMetrics().density;
        float minOffset = 10f * density;
        float labelGap = 5f * density;
        float left = minOffset, right = minOffset, top = minOffset, bottom = minOffset;
        if (mAxisLeft.isEnabledAndDrawsLabels()) left += maxLabelWidth(mAxisLeft) + labelGap;
        if (mAxisRight.isEnabledAndDrawsLabels()) right += maxLabelWidth(mAxisRight) + labelGap;
        if (mXAxis.isEnabledAndDrawsLabels()) {
            applyLabelPaint(mXAxis);
            float labelHeight = textHeight() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += labelHeight;
            else top += labelHeight;
        }
        if (mLegend.isEnabled()) {
            mLabelPaint.setTextSize(mLegend.getTextSize());
            bottom += Math.max(textHeight(), mLegend.getFormSize()) + mLegend.getYOffset();
        }
        mContent.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
            }
            return;
        }
        // The axis ranges are recomputed on each draw here, so edited data shows without a call to
        // notifyDataSetChanged, which MPAndroidChart needs after the data changes.
        notifyDataSetChanged();
        calculateOffsets();
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        drawGridLines(canvas);
        int clip = canvas.save();
        canvas.clipRect(mContent);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        canvas.restoreToCount(clip);
        drawAxisLines(canvas);
        Entry highlighted = mHighlight == null ? null : entryForHighlight(mHighlight);
        if (highlighted != null) drawHighlight(canvas, highlighted);
        drawXLabels(canvas);
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawLegend(canvas);
        if (highlighted != null && mMarker != null) {
            mMarker.refreshContent(highlighted, mHighlight);
            mMarker.draw(canvas, xToPixel(highlighted.getX()), yToPixel(highlighted.getY()));
        }
    }

    private void drawGridLines(Canvas canvas) {
        // Grid lines are always solid and one dp wide in this stub, whereas MPAndroidChart uses
        // each axis's own grid line width and dashed-line setting.
        mGridPaint.setPathEffect(null);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            for (float value : mXAxis.mEntries) {
                float x = xToPixel(value);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
        }
        // Only the left axis gets horizontal grid lines here, whereas MPAndroidChart draws the
        // grid of each enabled y axis, the right one included.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mAxisLeft.getGridColor());
            for (float value : mAxisLeft.mEntries) {
                float y = yToPixel(value);
                canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()
                && mAxisLeft.mAxisMinimum <= 0 && mAxisLeft.mAxisMaximum >= 0) {
            // The zero line takes the axis line colour here, whereas MPAndroidChart gives it a
            // separate zero-line colour and width.
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            float y = yToPixel(0f);
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
    }

    private void drawAxisLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mGridPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        count = Math.min(count, set.getEntryCount());
        if (count == 0) return;
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getX());
            float y = animatedYToPixel(e.getY());
            if (i == 0) mPath.moveTo(x, y);
            else mPath.lineTo(x, y);
        }
        // The fill always reaches the bottom of the content area here, whereas MPAndroidChart's
        // default fill formatter can stop at the zero line instead.
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(mPath);
            fill.lineTo(xToPixel(set.getEntryForIndex(count - 1).getX()), mContent.bottom);
            fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            mFillPaint.setColor(set.getFillColor());
            mFillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mFillPaint);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth());
        mLinePaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(mPath, mLinePaint);

        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setPathEffect(null);
        // Circles here take the line colour, a radius derived from the line width, and no hole,
        // whereas MPAndroidChart uses the set's circle radius and circle colours and draws a hole
        // by default.
        float radius = Math.max(set.getLineWidth() * 1.5f, 3f * getResources().getDisplayMetrics().density);
        applyLabelPaint(mAxisLeft);
        mLabelPaint.setColor(set.getColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getX());
            float y = animatedYToPixel(e.getY());
            if (set.isDrawCirclesEnabled()) canvas.drawCircle(x, y, radius, mLinePaint);
            if (set.isDrawValuesEnabled()) {
                // Values are formatted by the left axis's formatter and drawn in that axis's text
                // size and the line colour, whereas MPAndroidChart uses the data set's own value
                // formatter, text size and colour.
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft),
                        x, y - radius - 2f, mLabelPaint);
            }
            Drawable icon = e.getIcon();
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w - w / 2, (int) y + h - h / 2);
                icon.draw(canvas);
            }
        }
    }

    private void drawHighlight(Canvas canvas, Entry e) {
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        float x = xToPixel(e.getX());
        float y = yToPixel(e.getY());
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getHighLightColor());
        // The highlight lines are always half a dp wide here, whereas MPAndroidChart uses the data
        // set's highlight line width.
        mLinePaint.setStrokeWidth(0.5f * getResources().getDisplayMetrics().density);
        mLinePaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            mPath.reset();
            mPath.moveTo(x, mContent.top);
            mPath.lineTo(x, mContent.bottom);
            canvas.drawPath(mPath, mLinePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            mPath.reset();
            mPath.moveTo(mContent.left, y);
            mPath.lineTo(mContent.right, y);
            canvas.drawPath(mPath, mLinePaint);
        }
        mLinePaint.setPathEffect(null);
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabledAndDrawsLabels()) return;
        applyLabelPaint(mXAxis);
        // Every position other than BOTTOM is drawn above the content in this stub, whereas
        // MPAndroidChart also has both-sided and inside positions, each drawn in its own place.
        float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mContent.bottom + mXAxis.getYOffset() + textHeight()
                : mContent.top - mXAxis.getYOffset();
        int n = mXAxis.mCenteredEntries.length;
        for (int i = 0; i < n; i++) {
            String label = mXAxis.getFormattedLabel(i);
            float width = mLabelPaint.measureText(label);
            float x = xToPixel(mXAxis.mCenteredEntries[i]) - width / 2f;
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                if (i == 0) x = Math.max(x, mContent.left);
                if (i == n - 1) x = Math.min(x, mContent.right - width);
            }
            canvas.drawText(label, x, baseline, mLabelPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabledAndDrawsLabels()) return;
        applyLabelPaint(axis);
        float gap = 5f * getResources().getDisplayMetrics().density;
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mContent.left - gap : mContent.right + gap;
        float yOffset = textHeight() / 2.5f + axis.getYOffset();
        for (int i = 0; i < axis.mCenteredEntries.length; i++) {
            float y = mContent.bottom - (axis.mCenteredEntries[i] - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
            canvas.drawText(axis.getFormattedLabel(i), x, y + yOffset, mLabelPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        mLabelPaint.setTypeface(mLegend.getTypeface());
        mLabelPaint.setTextSize(mLegend.getTextSize());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        float form = mLegend.getFormSize();
        float gap = 4f * getResources().getDisplayMetrics().density;
        float bottom = getHeight() - getPaddingBottom() - 2f * getResources().getDisplayMetrics().density;
        float x = mContent.left;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            mFillPaint.setColor(set.getColor());
            canvas.drawRect(x, bottom - form, x + form, bottom, mFillPaint);
            x += form + gap;
            String label = set.getLabel() == null ? "" : set.getLabel();
            mLabelPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, bottom, mLabelPaint);
            x += mLabelPaint.measureText(label) + 2 * gap;
        }
    }
}
