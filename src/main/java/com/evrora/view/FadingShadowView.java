/*
 * Draws an edge shadow by handing EdgeFadeDrawer the mode, this view's height and a strength on
 * every draw. Color, mode and strength come from the FadingShadowView attributes at inflation.
 * setShadow and setStrength change them later and schedule a redraw.
 */
package com.evrora.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.evrora.R;

public class FadingShadowView extends View {

    private EdgeFadeDrawer shadowPainter;

    private int shadowMode;

    /**
     * Defaults to 0 when the attribute is absent.
     */
    private float strength;

    public FadingShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FadingShadowView);
        int shadowColor =
                typedArray.getColor(0, getResources().getColor(R.color.app_bar_shadow_color));
        shadowPainter = new EdgeFadeDrawer(shadowColor);
        shadowMode = typedArray.getInt(1, 0);
        strength = typedArray.getFloat(2, 0);
    }

    public void setShadow(int shadowColor, int shadowMode) {
        shadowPainter = new EdgeFadeDrawer(shadowColor);
        this.shadowMode = shadowMode;
        postInvalidateOnAnimation(this);
    }

    public void setStrength(float strength) {
        // Equal values skip the redraw request.
        if (this.strength != strength) {
            this.strength = strength;
            postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shadowPainter != null) {
            shadowPainter.drawEdge(this, canvas, shadowMode, getHeight(), strength);
        }
    }

    public void postInvalidateOnAnimation(View view) {
        // postInvalidateOnAnimation exists from API 16; older releases fall back to an immediate
        // postInvalidate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postInvalidateOnAnimation();
        } else {
            view.postInvalidate();
        }
    }

}
