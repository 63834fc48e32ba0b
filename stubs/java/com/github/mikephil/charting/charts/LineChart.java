// Stand-in for MPAndroidChart's LineChart: a View that maps its LineData into the view port (zoomed by the
// scale minima, dragged sideways by touch) and draws the filled line, the value labels through the data set's
// formatter, the x labels through its XAxisRenderer, the borders and the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private float mExtraBottomOffset = 0f;
    private boolean mDrawBorders = false;
    private float mLastX, mLastY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setScaleEnabled(boolean enabled) {
        // No pinch zoom here, so there is nothing to switch off.
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    /**
     * which is ignored here, and one transformer serves both axes; the library gives the right
     * axis a transformer of its own.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTransformer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScaleX(scaleX);
        mViewPortHandler.setMinimumScaleY(scaleY);
    }

    /**
     * Only drags move the view port in this stub; the library's touch listener also handles pinch
     * zoom, double-tap zoom, fling and highlighting values.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mViewPortHandler.translate(event.getX() - mLastX, event.getY() - mLastY);
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    /**
     * This stub draws no grid lines, y-axis labels, legend or highlights, which the library's
     * chart draws.
     */
    @Override
    protected void onDraw(Canvas c) {
        if (mData == null || mData.getEntryCount() == 0)
            return;
        float xMin = mData.getXMin(), xMax = mData.getXMax(), yMin = mData.getYMin(), yMax = mData.getYMax();
        mXAxisRenderer.computeAxis(xMin, xMax);
        if (xMin == xMax) {
            xMin--;
            xMax++;
        }
        if (yMin == yMax) {
            yMin--;
            yMax++;
        }
        float space = (yMax - yMin) * 0.1f;
        mTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin + 2 * space, yMin - space);

        float minOffset = Utils.convertDpToPixel(15f);
        float xLabels = mXAxis.isEnabled() ? mXAxis.mLabelHeight + mXAxis.getYOffset() : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(minOffset, Math.max(minOffset, bottom ? 0f : xLabels), minOffset,
                Math.max(minOffset, (bottom ? xLabels : 0f) + mExtraBottomOffset));
        RectF content = mViewPortHandler.getContentRect();

        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> values = set.getValues();
            if (values.isEmpty())
                continue;
            float[] pts = new float[values.size() * 2];
            for (int i = 0; i < values.size(); i++) {
                pts[i * 2] = values.get(i).getX();
                pts[i * 2 + 1] = values.get(i).getY();
            }
            mTransformer.pointValuesToPixel(pts);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2)
                line.lineTo(pts[i], pts[i + 1]);

            c.save();
            c.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(pts[pts.length - 2], content.bottom);
                fill.lineTo(pts[0], content.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(2.5f));
            c.drawPath(line, mPaint);
            c.restore();

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(set.getValueTextSize());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float valueOffset = Utils.convertDpToPixel(7f);
            for (int i = 0; i < values.size(); i++) {
                if (mViewPortHandler.isInBoundsX(pts[i * 2]))
                    c.drawText(set.getValueFormatter().getFormattedValue(values.get(i).getY(), values.get(i), s, mViewPortHandler),
                            pts[i * 2], pts[i * 2 + 1] - valueOffset, mPaint);
            }
            mPaint.setTextAlign(Paint.Align.LEFT);
        }

        mXAxisRenderer.renderAxisLabels(c);

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xff000000);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            c.drawRect(content, mPaint);
        }
        String description = mDescription.getText();
        if (mDescription.isEnabled() && description != null && !description.isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description, getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset(),
                    getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset(), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
