/*
 * Draws a blurred, tinted copy of another view across its own area. onDraw asks prepareBitmaps to
 * size a downsampled source bitmap and canvas from the target view's size and the downsample
 * factor. It then renders the target into that bitmap and blurs it through ImageLoader.blur only
 * while the blurred flag is false. Finally it scales the result back up at the target's offset and
 * paints the overlay color on top. Until setBlurredView supplies a target, onDraw paints nothing,
 * not even the overlay.
 */
package com.evrora.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.utils.ImageLoader;

/**
 * Blurring view
 *
 */
public class BlurringView extends View {

    private View blurredView;

    private Bitmap sourceBitmap;
    private Canvas sourceCanvas;

    /**
     * Kept above 0 by setDownsampleFactor; it starts at 0, so the constructor's first call always
     * marks downsampleDirty.
     */
    private int downsampleFactor;
    private int overlayColor;

    private int lastWidth;
    private int lastHeight;

    /**
     * False means blurredBitmap does not yet hold a blur of sourceBitmap; only blurBitmap sets it
     * true.
     */
    private boolean blurred = false;

    private int blurRadius;
    private boolean downsampleDirty;

    private Bitmap blurredBitmap;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Optional parameters
        final Resources resources = getResources();
        final int defaultBlurRadius = resources.getInteger(R.integer.default_blur_radius);
        final int defaultDownsampleFactor = resources.getInteger(R.integer.default_downsample_factor);
        final int defaultOverlayColor = resources.getColor(R.color.default_overlay_color);

        final TypedArray typedArray;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);

        // Indexes 0, 1 and 2 follow the attribute order of the PxBlurringView styleable; the
        // radius is stored as read, with no setter or check.
        blurRadius =
                typedArray.getInt(0, defaultBlurRadius);
        // Throws if the layout supplies a factor of 0 or less.
        setDownsampleFactor(typedArray.getInt(1, defaultDownsampleFactor));
        setOverlayColor(typedArray.getColor(2, defaultOverlayColor));

        typedArray.recycle();
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    /**
     * postInvalidate lets this be called off the UI thread; the flag is cleared first so the next
     * onDraw blurs again.
     */
    public void invalidateBlur(){
        blurred = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blurredView != null) {
            if (prepareBitmaps()) {
                if(blurredView.getBackground() != null && blurredView
                        .getBackground() instanceof ColorDrawable){
                    // Clearing each frame stops the previous frame's pixels from showing through;
                    // a ColorDrawable background fills with its color, and anything else leaves
                    // transparent.
                    sourceBitmap.eraseColor(((ColorDrawable)blurredView.getBackground()).getColor());
                } else {
                    sourceBitmap.eraseColor(Color.TRANSPARENT);
                }

                blurredView.draw(sourceCanvas);
                // The blur runs once and is then reused until invalidateBlur() or a size change resets the flag,
                // even though the source is redrawn on every frame.
                if (!blurred){
                    blurBitmap();
                }

                canvas.save();
                // Offsets by the difference of the two views' positions so the copy lines up with
                // where blurredView sits relative to this view.
                canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
                // Undoes the 1/downsampleFactor scale of sourceCanvas, so a 104-pixel-wide bitmap
                // at factor 4 covers 416 pixels.
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredBitmap, 0, 0, null);
                canvas.restore();
            }

            // Drawn even when prepareBitmaps fails, so the overlay still covers the view.
            canvas.drawColor(overlayColor);
        }
    }

    /**
     * 降采样因子，必须大于0，数值越大模糊度越强
     *
     * @param downsampleFactor 降采样因子
     */
    public void setDownsampleFactor(int downsampleFactor) {
        if (downsampleFactor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change marks the bitmaps for rebuilding in prepareBitmaps.
        if (this.downsampleFactor != downsampleFactor) {
            this.downsampleFactor = downsampleFactor;

            downsampleDirty = true;
        }
    }

    /**
     * Set overlayColor
     *
     * @param overlayColor color drawn over the blurred content
     */
    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    /**
     * 准备bitmap
     */
    protected boolean prepareBitmaps() {

        final int width = blurredView.getWidth();
        final int height = blurredView.getHeight();

        // Rebuilds on the first draw, after a downsample change, or when the target's size
        // changes; otherwise the existing bitmaps and canvas are reused.
        if (sourceCanvas == null || downsampleDirty || lastWidth != width || lastHeight != height) {
            downsampleDirty = false;
            lastWidth = width;
            lastHeight = height;

            // Scale down the size and round it up to the next multiple of 4.
            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // Any remainder is dropped and 4 is added, so exact multiples grow too: 400/4=100
            // becomes 104, and 410/4=102 also becomes 104.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // Compared against blurredBitmap, which blurBitmap replaces with whatever
            // ImageLoader.blur returns.
            if (blurredBitmap == null || blurredBitmap.getWidth() != scaledWidth
                    || blurredBitmap.getHeight() != scaledHeight) {
                sourceBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (sourceBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
                // New bitmaps hold no blurred result yet.
                blurred = false;
            }

            // Recreated even when the bitmaps are kept, because the scale below depends on the
            // factor, which may have changed.
            sourceCanvas = new Canvas(sourceBitmap);
            sourceCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
        }

        return true;
    }

    /**
     * 模糊图片
     */
    protected void blurBitmap() {
        // sourceBitmap is left unchanged; the returned bitmap becomes what onDraw scales up.
        blurredBitmap = ImageLoader.blur(KWalletApp.getInstance(), sourceBitmap, blurRadius);

        blurred = true;
    }

}
