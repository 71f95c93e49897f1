/*
 * Page lines sized from the pager's adapter count: setViewPager records the pager and its current
 * item and asks for a new measure and draw, onMeasure sizes the row to fit every line plus the
 * gaps between them, and onDraw centres that row in the padded area and paints the line at
 * currentPage with the solid paint. The page count is read again on each measure and draw, so a
 * changed adapter count changes the width only after a new layout pass.
 */
package com.evrora.view.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page of a ViewPager, with the current page's line drawn solid.
 * It does not listen to the pager itself; the owner passes page changes to
 * {@link #onPageSelected(int)}.
 */
public class LinePageIndicator extends View {
    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line length and gap are 12dp and 4dp converted to pixels here, e.g. 24px and 8px at density
     * 2.
     */
    private final float lineWidth;
    private final float gapWidth;
    private ViewPager viewPager;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        paintSelected.setColor(Color.WHITE);
        paintSelected.setStrokeWidth(2 * density);
        paintUnselected.setColor(0x88FFFFFF);
        paintUnselected.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Taking the pager's current item here keeps the indicator right when it is attached after
        // the pager has moved; later changes arrive only through onPageSelected.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * There is no range check: a position outside 0..count-1 leaves every line drawn unselected.
     */
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 3 pages at density 2 with no padding give 3*24 + 2*8 = 88px; with no pages the
        // width is just the padding, as max(0, count-1) keeps the gap term from going negative.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth);
        // The lines are horizontal, so the height is only the 2dp stroke plus vertical padding.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + paintSelected.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Returning on zero pages also keeps the (count - 1) gap term below from going negative.
        if (count == 0) {
            return;
        }
        float total = count * lineWidth + (count - 1) * gapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (lineWidth + gapWidth);
            // Each line starts lineWidth + gapWidth after the one before; with 24px lines and 8px
            // gaps they start at left, left+32, left+64.
            canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }
}
