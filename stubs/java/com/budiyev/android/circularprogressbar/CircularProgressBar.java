// Stand-in for budiyev's CircularProgressBar: a View that draws a ring and, over it, the share progress/100 of it.
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private float progress;

  /**
   * The custom XML attributes are not read here, so colours and stroke width stay fixed, unlike
   * the library.
   */
  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = Math.max(0f, Math.min(100f, progress));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float stroke = Math.min(getWidth(), getHeight()) * 0.08f;
    paint.setStrokeWidth(stroke);
    oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
    paint.setColor(0x33FFFFFF);
    canvas.drawArc(oval, 0f, 360f, false, paint);
    paint.setColor(0xFFFFFFFF);
    canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
  }
}
