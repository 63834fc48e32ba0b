// Stand-in for MPAndroidChart's Transformer: maps chart values to pixels inside the view port's content rect,
// following its zoom and drag.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps points with plain arithmetic, and a zero delta gives an infinite scale, where
 * MPAndroidChart's Transformer uses scale zero.
 */
public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float mXChartMin, mDeltaX = 1f, mYChartMin, mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mYChartMin = yChartMin;
    }

    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.getContentRect();
        float sx = r.width() / mDeltaX * mViewPortHandler.getScaleX();
        float sy = r.height() / mDeltaY * mViewPortHandler.getScaleY();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + mViewPortHandler.getTransX() + (pts[i] - mXChartMin) * sx;
            pts[i + 1] = r.bottom + mViewPortHandler.getTransY() - (pts[i + 1] - mYChartMin) * sy;
        }
    }
}
