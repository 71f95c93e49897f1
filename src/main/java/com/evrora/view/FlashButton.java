/*
 * Paints a white streak that sweeps repeatedly across a button. onSizeChanged scales the streak
 * bitmap to the button height and fills a white overlay the size of the button. A ValueAnimator
 * started on attach moves flashX, and onDraw masks the overlay with the streak inside an offscreen
 * layer. Touch events record whether the button is held, and that flag is read only when a cycle
 * repeats, to pick the blend mode for the next cycle.
 */
package com.evrora.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.widget.Button;

import com.evrora.R;

@SuppressLint("AppCompatCustomView")
public class FlashButton extends Button {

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

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        repeatCount = -1;
        animator = null;
        autoAnimate = true;
        flashBitmap = com.evrora.utils.ImageLoader.drawableToBitmap(context.getResources().getDrawable(R.drawable.flash_btn_anim_img));
        // Starting one streak width to the left keeps the streak out of sight until the first
        // sweep.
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
        // force skips only the already-animating check. Nothing starts while the view is not
        // shown.
        if ((!animating || force) && isShown()) {
            animating = true;
            animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The flash only sweeps across during the first part of each cycle
                    if (animation.getAnimatedFraction() < 0.31034482f) {
                        // Near the threshold the multiplier reaches about 1.0, so the streak
                        // travels from -streakWidth to shimmerWidth - streakWidth, which equals
                        // streakWidth + viewWidth and lies fully past the right edge. For the rest
                        // of the cycle flashX stays there.
                        flashX = (shimmerWidth * animation.getAnimatedFraction()) * 3.2222223f + (-((float) flashBitmap.getWidth()));
                        invalidate();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationRepeat(Animator animation) {
                    // A disabled button stops at its next cycle boundary. Otherwise the pressed
                    // flag picks CLEAR, which wipes the layer so no streak shows, or SRC_IN for
                    // the normal streak.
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
            // Mode 1 restarts every cycle from 0, and the default repeat count of -1 repeats
            // without end.
            animator.setRepeatMode(1);
            animator.setDuration(1450).setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayBitmap != null) {
            // Inside the layer, the overlay drawn with SRC_IN survives only where the streak left
            // pixels. This gives a white streak shaped by the bitmap's alpha and kept within the
            // view's bounds.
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
            // Above a tenfold scale nothing is built, so overlayBitmap stays null and onDraw adds
            // no streak. Because the scale is measured against the current bitmap, repeated
            // resizes still end at height h.
            if (scale <= 10.0f) {
                flashBitmap = Bitmap.createScaledBitmap(flashBitmap, (int) (((float) flashBitmap.getWidth()) * scale), h, true);
                // The sweep distance covers the view plus one streak width on each side.
                shimmerWidth = (float) ((flashBitmap.getWidth() * 2) + w);
                try {
                    overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    // If memory runs out, a 1x1 overlay still lets drawing go on, but the streak
                    // then covers only the top-left pixel.
                    overlayBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                new Canvas(overlayBitmap).drawRect(new RectF(0.0f, 0.0f, (float) w, (float) h), paint);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Actions 0, 1 and 3 are down, up and cancel.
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
