/*
 * Draws a star bitmap and floods it with a colored circle growing from the center. The bitmap and
 * color come from XML attributes. onDraw paints the bitmap in an offscreen layer and then the
 * circle with SRC_ATOP, so color lands only on the star's own pixels. startAnimation grows the
 * radius from 0 to half the view's diagonal over 300 ms, while resetRadius and setFullRadius jump
 * straight to empty or full.
 */
package com.evrora.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evrora.R;

/**
 * 星方动画 View
 */
public class RateAlertStar extends View {

    private Bitmap starBitmap;
    private int viewWidth, viewHeight;
    private float radius = 0;
    private Paint paint;

    public RateAlertStar(Context context) {
        super(context);
    }

    public RateAlertStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public RateAlertStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Rasterises a vector resource at its intrinsic size; returns null when the vector cannot be
     * created.
     */
    public Bitmap loadBitmap(Context context, int resId) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), resId, null);
        if (null != vectorDrawable) {
            return drawableToBitmap(vectorDrawable, Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (null != bitmapDrawable.getBitmap()) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
        int drawableIntrinsicHeight = drawable.getIntrinsicHeight();
        // A drawable reporting no intrinsic size gets 1 pixel, because createBitmap rejects zero
        // or negative dimensions.
        int width = drawableIntrinsicWidth > 0 ? drawableIntrinsicWidth : 1;
        int height = drawableIntrinsicHeight > 0 ? drawableIntrinsicHeight : 1;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the star drawable, defaulting to rate_star; index 1 is the fill color,
        // defaulting to the given literal. recycle returns the array once both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateAlertStar);
        starBitmap = loadBitmap(context, typedArray.getResourceId(0, R.drawable.rate_star));
        paint = new Paint();
        paint.setColor(typedArray.getColor(1, 0xFFFFDE00));
        //设置绘制模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        typedArray.recycle();
    }


    public final void resetRadius() {
        radius = 0;
        invalidate();
    }

    public final void setFullRadius() {
        // Half the diagonal reaches the corners from the center: a 200 by 100 view gives sqrt(100²
        // + 50²) ≈ 111.8. Integer halving drops odd pixels, and before measurement both sizes are
        // 0.
        radius = (float) Math.sqrt(Math.pow(viewWidth / 2, 2) + Math.pow(viewHeight / 2, 2));
        invalidate();
    }

    public final void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                // The linear 0 to 1 value scales the full radius, so the circle grows at a steady
                // rate.
                radius = (float) animation.getAnimatedValue() * (float) Math.sqrt(Math.pow(viewWidth / 2, 2) + Math.pow(viewHeight / 2, 2));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(final Animator animation) {
                radius = 0;
            }
        });
        animator.start();
    }

    /**
     * After this the bitmap cannot be drawn; onDraw checks isRecycled and then draws only the
     * circle.
     */
    public final void recycleBitmap() {
        if (null != starBitmap) {
            starBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //新建一个图层
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG );
        //画目标图像
        if ( !starBitmap.isRecycled() ){
            canvas.drawBitmap(starBitmap, 0, 0, null );
        }
        //绘制圆形
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        //回滚图层
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the measure mode; the radius methods and onDraw
        // read these fields.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
