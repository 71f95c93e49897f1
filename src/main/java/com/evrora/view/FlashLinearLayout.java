/*
 * Gives a LinearLayout the same sweeping white streak as the button version. A ValueAnimator
 * started on attach moves flashX. onSizeChanged builds the scaled streak and a white overlay of
 * the layout's size. onDraw blends the two in an offscreen layer. The pressed flag from touch
 * events picks the blend mode only when a cycle repeats.
 */
package com.evrora.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.evrora.R;

public class FlashLinearLayout extends LinearLayout {

    private boolean animating;
    private boolean autoAnimate;
    private Bitmap flashBitmap;
    private float flashX;
    private Bitmap overlayBitmap;
    private Paint paint;
    private boolean pressed;
    private int repeatCount;
    private float shimmerWidth;
    private PorterDuffXfermode xfermode;
    private ValueAnimator animator;

    public FlashLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        repeatCount = -1;
        animator = null;
        autoAnimate = true;
        flashBitmap = com.evrora.utils.ImageLoader.drawableToBitmap(context.getResources().getDrawable(R.drawable.flash_btn_anim_img));
        // The streak begins one bitmap width left of the view, so it is hidden until the sweep
        // starts.
        flashX = -(float) flashBitmap.getWidth();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setAutoAnim(boolean autoAnim) {
        autoAnimate = autoAnim;
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoAnimate) {
            setRepeatCount(-1);
            startAnimation(false);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public final void startAnimation(boolean force) {
        // Visibility is required even when force is set.
        if ((!animating || force) && isShown()) {
            animating = true;
            // The listener reads the animated fraction, not the animated value, so these keyframes
            // do not change where the streak is drawn.
            animator = ValueAnimator.ofFloat(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The flash only sweeps across during the first part of each cycle
                    if (animation.getAnimatedFraction() < 0.31034482f) {
                        // Near the threshold the multiplier is about 1.0, so flashX moves from
                        // -streakWidth to streakWidth + viewWidth and then rests there. With the
                        // 7000 ms duration, the sweep takes about the first 2170 ms of each cycle.
                        flashX = (shimmerWidth * animation.getAnimatedFraction()) * 3.2222223f + (-((float) flashBitmap.getWidth()));
                        invalidate();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationRepeat(Animator animation) {
                    // Disabling the layout ends the loop at its next repeat. While enabled, CLEAR
                    // is chosen while pressed, which erases the layer and hides the streak for
                    // that cycle.
                    if (!isEnabled()) {
                        animation.cancel();
                        cancelAnimation();
                    } else if (animating) {
                        xfermode = new PorterDuffXfermode(pressed ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
                    } else {
                        animation.cancel();
                    }
                }
            });
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(1);
            animator.setDuration(7000).setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            // The overlay drawn with SRC_IN keeps only the pixels where the streak bitmap was
            // drawn, and restoring the layer composites that streak onto the layout.
            int sc = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(flashBitmap, flashX, 0.0f, paint);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            float scale = ((float) h) / ((float) flashBitmap.getHeight());
            // A height more than ten times the bitmap's leaves overlayBitmap null, and onDraw then
            // skips the streak.
            if (scale <= 10.0f) {
                flashBitmap = Bitmap.createScaledBitmap(flashBitmap, (int) (((float) flashBitmap.getWidth()) * scale), h, true);
                // The travel distance is the view width plus one streak width at each end.
                shimmerWidth = (float) ((flashBitmap.getWidth() * 2) + w);
                try {
                    overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    // After a memory failure, a 1x1 overlay keeps drawing working, but over only
                    // one pixel.
                    overlayBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                new Canvas(overlayBitmap).drawRect(new RectF(0.0f, 0.0f, (float) w, (float) h), paint);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Codes 0, 1 and 3 are the down, up and cancel actions.
        switch (event.getAction()) {
            case 0:
                pressed = true;
                break;
            case 1:
                pressed = false;
                break;
            case 3:
                pressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }
}
