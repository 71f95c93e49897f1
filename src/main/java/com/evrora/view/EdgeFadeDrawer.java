/*
 * Draws a fade of one color along the top or bottom edge of a scrolled view. The constructor
 * builds an eight-stop gradient over a unit height once. Each drawEdge call then scales, flips and
 * moves that same shader with a reused matrix and paint.
 */
package com.evrora.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class EdgeFadeDrawer {
  private Shader shader;
  private Matrix matrix = new Matrix();
  private Paint paint = new Paint();
  
  public EdgeFadeDrawer(int color) {
    float[] positions = new float[8];
    int[] colors = new int[8];
    int colorOpq = color & 0xFFFFFF;
    int colorAlpha = Color.alpha(color);

    for(int i = 0; i < 8; ++i) {
      float x = i / 7.0f;
      positions[i] = x;
      // This cubic falls from 1 at x=0 to 0 at x=1 and never rises in between, since its slope
      // stays negative. For example, x=0.5 gives 0.275, so an alpha of 255 becomes 70.
      float coef_opaque = 1 - 2.2f * x + (1.8f - 0.6f * x) * (x * x);
      int opaque = Math.round(colorAlpha * coef_opaque);
      colors[i] = (opaque << 24) | colorOpq;
    }

    shader = new LinearGradient(0, 0, 0, 1, colors, positions, Shader.TileMode.CLAMP);
  }

  public void drawEdge(View view, Canvas canvas, int edge, float width, float strength) {
    strength = Math.max(0f, Math.min(1f, strength));
    width *= strength;
    // The width is scaled by the clamped strength, and a fade under one pixel is skipped. Edge
    // values other than 0 and 1 draw nothing.
    if (width < 1) {
      return;
    }

    int scrollPosX = view.getScrollX();
    int scrollPosY = 0;
    int scrollPosRx = scrollPosX + view.getRight();

    // edge 1 is the bottom edge, edge 0 the top edge
    if (edge == 1) {
      scrollPosY = view.getScrollY() + view.getBottom() - view.getTop();
      matrix.setScale(1, width);
      // The scale stretches the unit gradient to width pixels, and the rotation turns it to run
      // upward, so the opaque end sits on the bottom edge.
      matrix.postRotate(180);
      matrix.postTranslate(scrollPosX, scrollPosY);
      shader.setLocalMatrix(matrix);
      paint.setShader(shader);
      canvas.drawRect(scrollPosX, scrollPosY - width, scrollPosRx, scrollPosY, paint);
    } else if (edge == 0) {
      scrollPosY = view.getScrollY();
      matrix.setScale(1, width);
      matrix.postTranslate(scrollPosX, scrollPosY);
      shader.setLocalMatrix(matrix);
      paint.setShader(shader);
      canvas.drawRect(scrollPosX, scrollPosY, scrollPosRx, scrollPosY + width, paint);
    }
  }
}
