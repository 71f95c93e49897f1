package com.evrora.view.profilemask;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evrora.R;

/**
 * An image with a mask of the primary colour drawn over it; the mask's opacity is set with
 * {@link #setForegroundAlpha(float)} (0 = clear image, 1 = solid colour).
 */
public class ProfileMaskForegroundImageView extends AppCompatImageView {
    private final int maskColor;
    private float foregroundAlpha;

    public ProfileMaskForegroundImageView(Context context) {
        this(context, null);
    }

    public ProfileMaskForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.colorPrimary) & 0x00FFFFFF;
    }

    public void setForegroundAlpha(float foregroundAlpha) {
        this.foregroundAlpha = Math.max(0f, Math.min(1f, foregroundAlpha));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = Math.round(foregroundAlpha * 255);
        if (alpha > 0) {
            canvas.drawColor((alpha << 24) | maskColor);
        }
    }
}
