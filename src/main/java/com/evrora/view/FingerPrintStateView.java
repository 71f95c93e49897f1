/*
 * Overlays a colored flash on the image an ImageView shows. setState picks green (1) or red (2).
 * restartAnimation then runs a 400 ms animator whose fraction drives onDraw, and schedules this
 * view as a Runnable that clears the fraction after 1000 ms. onDraw draws the normal image first.
 * While the fraction and state are nonzero, it adds tinted corner pieces that grow from the
 * top-left and bottom-right until together they cover the whole image.
 */
package com.evrora.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fingerprint Animation
 */
@SuppressLint("AppCompatCustomView")
public class FingerPrintStateView extends ImageView implements ValueAnimator.AnimatorUpdateListener, Runnable {

    private Paint paint;
    private ValueAnimator animator;
    /**
     * 0 hides the tint; onAnimationUpdate sets it and run resets it.
     */
    private float animatedFraction = 0f;
    /**
     * 0 means no tint; only 1 and 2 choose a color.
     */
    private int state = 0;

    public FingerPrintStateView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    public FingerPrintStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    public FingerPrintStateView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable must be a BitmapDrawable, because it is cast below.
        if (animatedFraction != 0 && state != 0 && getDrawable() != null) {
            if (state == 1) {
                // SRC_ATOP keeps the bitmap's alpha, so only its opaque shape takes the color.
                paint.setColorFilter(new PorterDuffColorFilter(0xff00ff00,
                        PorterDuff.Mode.SRC_ATOP));
            } else if (state == 2) {
                paint.setColorFilter(new PorterDuffColorFilter(0xffff0000,
                        PorterDuff.Mode.SRC_ATOP));
            }
            float rightFraction = animatedFraction;
            float leftFraction = 1 - rightFraction;

            int width = getWidth();
            int height = getHeight();

            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // Worked example: at fraction 0.5, a 200x200 bitmap in a 100x100 view maps source
            // (0,0,100,100) to destination (0,0,50,50), and the second draw maps source
            // (100,100,200,200) to (50,50,100,100).
            int srcRightWidth = (int) (bitmapWidth * rightFraction);
            int srcRightHeight = (int) (bitmapHeight * rightFraction);

            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, srcRightWidth, srcRightHeight), new Rect(0,
                            0, (int) (width * rightFraction),
                            (int) (height * rightFraction)), paint);
            canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(),
                    new Rect(bitmapWidth - srcRightWidth, bitmapHeight
                            - srcRightHeight, bitmapWidth, bitmapHeight),
                    new Rect((int) (width * leftFraction),
                            (int) (height * leftFraction), width, height),
                    paint);
        }
    }

    /**
     * @param state 1 tints the image green, 2 tints it red
     */
    public void setState(int state) {
        this.state = state;
        restartAnimation();
        invalidate();
    }

    private void restartAnimation() {
        try {
            // Drops the pending reset and stops the old animator, so a second setState restarts
            // the timing from zero.
            removeCallbacks(this);
            if (animator != null)
                animator.cancel();
        } catch (Exception e) {

        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.setTarget(FingerPrintStateView.this);
        animator.addUpdateListener(this);
        animator.start();
        // Keeps the full tint visible for about 600 ms after the 400 ms animation ends, before run
        // clears it.
        postDelayed(this, 1000);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animatedFraction = animation.getAnimatedFraction();
        postInvalidate();
    }

    @Override
    public void run() {
        animatedFraction = 0f;
        postInvalidate();
    }

}
