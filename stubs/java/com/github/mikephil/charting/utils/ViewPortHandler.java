// Stand-in for MPAndroidChart's ViewPortHandler: the chart's size, its content rect (size less offsets),
// and the zoom and drag of the content inside it.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float mScaleX = 1f, mScaleY = 1f, mTransX = 0f, mTransY = 0f;

    public void setChartDimens(float width, float height) {
        // Only the sizes are stored, so the content rect keeps its old bounds until
        // restrainViewPort runs; the library's version re-applies the current offsets to the new
        // size at once.
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        translate(0f, 0f);
    }

    public void setMinimumScaleX(float xScale) {
        mScaleX = Math.max(mScaleX, Math.max(1f, xScale));
        translate(0f, 0f);
    }

    public void setMinimumScaleY(float yScale) {
        mScaleY = Math.max(mScaleY, Math.max(1f, yScale));
        translate(0f, 0f);
    }

    public void translate(float dx, float dy) {
        mTransX = Math.min(0f, Math.max(-mContentRect.width() * (mScaleX - 1f), mTransX + dx));
        mTransY = Math.max(0f, Math.min(mContentRect.height() * (mScaleY - 1f), mTransY + dy));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public boolean isInBoundsX(float x) {
        return x + 1 >= mContentRect.left && x - 1 <= mContentRect.right;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }
}
