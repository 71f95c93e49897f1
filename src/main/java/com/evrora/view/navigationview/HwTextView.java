package com.evrora.view.navigationview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line label that keeps its original text size when the text fits, and otherwise steps the
 * size down (by the granularity) until it fits or reaches the minimum size.
 */
public class HwTextView extends AppCompatTextView {
    private float originalTextSize;
    private float minTextSize;
    private float stepGranularity = 1;

    public HwTextView(Context context) {
        super(context);
        init();
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        // Sizes are kept in pixels; until told otherwise, the size from the layout is used.
        originalTextSize = getTextSize();
        minTextSize = originalTextSize;
    }

    /** The smallest size, the step between tried sizes, both in {@code unit}. */
    public void setAutoSizeRange(float minTextSize, float stepGranularity, int unit) {
        this.minTextSize = toPx(unit, minTextSize);
        this.stepGranularity = Math.max(1f, toPx(unit, stepGranularity));
        requestLayout();
    }

    /** The size used whenever the text fits. */
    public void setOriginalTextSize(int unit, float size) {
        originalTextSize = toPx(unit, size);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    private float toPx(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            TextPaint paint = new TextPaint(getPaint());
            String text = getText().toString();
            float size = originalTextSize;
            paint.setTextSize(size);
            while (size - stepGranularity >= minTextSize && paint.measureText(text) > available) {
                size -= stepGranularity;
                paint.setTextSize(size);
            }
            if (size != getTextSize()) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
