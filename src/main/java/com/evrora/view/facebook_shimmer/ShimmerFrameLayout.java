/*
 * Sweeps a translucent light band across the children while shimmering, by drawing them into an
 * offscreen layer and then painting a moving gradient over that layer. startShimmer creates a
 * repeating ValueAnimator whose fraction goes into progress and triggers a redraw on each frame.
 * dispatchDraw turns progress into a horizontal shift of the shader built in onSizeChanged. The
 * animator field is the shared state: while it is non-null the band is drawn, and stopShimmer
 * nulls it. Detaching cancels the animator but keeps it, so attaching again restarts it.
 */
package com.evrora.view.facebook_shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, while shimmering, sweeps a light band from left to right across its
 * children, over and over, as a loading placeholder.
 */
public class ShimmerFrameLayout extends FrameLayout {
    /**
     * Length of one sweep in milliseconds; the animator repeats it with no end.
     */
    private static final long DURATION = 1200;

    /**
     * SRC_ATOP draws the band only over pixels the children have already drawn, keeping their
     * alpha, so transparent gaps stay transparent.
     */
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Non-null means shimmering; dispatchDraw skips the band when this is null.
     */
    private ValueAnimator animator;
    /**
     * Latest animated fraction, from 0 at the start of a sweep to 1 at its end.
     */
    private float progress;

    public ShimmerFrameLayout(Context context) {
        super(context);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clears the flag that lets a FrameLayout skip its own drawing.
        setWillNotDraw(false);
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startShimmer() {
        // Returning while an animator runs keeps repeated calls from stacking animators that would
        // all write progress.
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the fraction and invalidates, so dispatchDraw repaints the
                // band at its new place.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            // Cancelling stops the updates, and nulling the field makes dispatchDraw draw the
            // children plainly; the invalidate below removes the last band from the screen.
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    /**
     * Rebuilds the gradient for each new size, because the band's width depends on the view's
     * width; CLAMP keeps the clear end colour past both ends of the gradient, so only the band
     * itself shows.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A band one third of the width: clear, white at 40 %, clear.
        shimmerPaint.setShader(new LinearGradient(0, 0, w / 3f, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Not shimmering, or nothing to cover: the children are drawn directly, with no offscreen
        // layer.
        if (animator == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer holds only the children, so SRC_ATOP tests against their pixels and not
        // against whatever lies under this view.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The band starts off the left edge and ends off the right one.
        float band = getWidth() / 3f;
        // The band moves from -band to getWidth(): with width 300 the band is 100, so progress 0
        // shifts it by -100 (fully off the left), 0.5 by 100 (covering 100 to 200), and 1 by 300
        // (fully off the right).
        shaderMatrix.setTranslate(-band + progress * (getWidth() + band), 0);
        shimmerPaint.getShader().setLocalMatrix(shaderMatrix);
        // The rect covers the whole view; the shader and the xfermode decide which pixels actually
        // change.
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
        // Composites the layer, children plus band, back onto the view's canvas.
        canvas.restoreToCount(save);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that onDetachedFromWindow cancelled; start() begins again from
        // fraction 0.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paused, not stopped: the sweep resumes if the view comes back while still shimmering.
        if (animator != null) {
            animator.cancel();
        }
    }
}
