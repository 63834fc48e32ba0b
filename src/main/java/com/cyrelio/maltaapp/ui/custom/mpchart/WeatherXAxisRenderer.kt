/*
 * Draws the chart's x-axis labels and puts a weather icon under each one. The constructor decodes
 * each icon resource once, scales it to a square of the configured dimension and stores it under a
 * forecast icon key. drawLabels converts each axis entry to a pixel x, shifts the first or last
 * label when edge clipping is being avoided, then hands off to drawLabelIconable. That method
 * draws the text through the base renderer and adds the icon chosen from the forecast at that
 * entry. Entry values are truncated to ints and used as indices into data, so they must lie in 0
 * until data.size.
 */
package com.cyrelio.maltaapp.ui.custom.mpchart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Forecast

/**
 * data is indexed by the integer part of each x-axis entry value, so entry n draws the icon of
 * data[n].
 */
class WeatherXAxisRenderer(
    val context: Context,
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    transformer: Transformer,
    private var data: Array<Forecast>
) : XAxisRenderer(viewPortHandler, xAxis, transformer) {

    /**
     * Side length in pixels of every icon, used both when scaling the bitmaps and when sizing the
     * draw rectangle.
     */
    private val iconSize: Int

    /**
     * Keys are forecast icon strings plus the derived "rain_b"; an icon value not found here makes
     * drawLabelIconable throw on its non-null assertion.
     */
    private val bitmaps: HashMap<String, Bitmap>

    init {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        bitmapOptions.inMutable = true
        bitmapOptions.inSampleSize = 2

        iconSize = context.resources.getDimensionPixelSize(R.dimen.weather_hourly_icon_size)

        val bClearDay = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_clear_day)
        val bClearNiht = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_clear_night)
        val bRain = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_rain_pack_one)
        val bRainB = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_rain_pack_two)
        val bSnow = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_snow)
        val bSleet = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_sleet)
        val bWind = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_wind)
        val bFog = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_fog)
        val bCloudy = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_cloudy)
        val bPCloudyDay = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_partly_cloudy_day)
        val bPCloudyNight = BitmapFactory.decodeResource(context.resources, R.drawable.ic_daily_partly_cloudy_night)

        // Each decoded bitmap is stretched to an iconSize square whatever its own aspect ratio.
        val bClearDayResized = getResizedBitmap(bClearDay, iconSize, iconSize)
        val bClearNightResized = getResizedBitmap(bClearNiht, iconSize, iconSize)
        val bRainResized = getResizedBitmap(bRain, iconSize, iconSize)
        val bRainBResized = getResizedBitmap(bRainB, iconSize, iconSize)
        val bSnowResized = getResizedBitmap(bSnow, iconSize, iconSize)
        val bSleetResized = getResizedBitmap(bSleet, iconSize, iconSize)
        val bWindResized = getResizedBitmap(bWind, iconSize, iconSize)
        val bFogResized = getResizedBitmap(bFog, iconSize, iconSize)
        val bCloudyResized = getResizedBitmap(bCloudy, iconSize, iconSize)
        val bPCloudyDayResized = getResizedBitmap(bPCloudyDay, iconSize, iconSize)
        val bPCloudyNightResized = getResizedBitmap(bPCloudyNight, iconSize, iconSize)

        bitmaps = hashMapOf<String, Bitmap>(
                "clear-day" to bClearDayResized,
                "clear-night" to bClearNightResized,
                "rain" to bRainResized,
                "rain_b" to bRainBResized,
                "snow" to bSnowResized,
                "sleet" to bSleetResized,
                "wind" to bWindResized,
                "fog" to bFogResized,
                "cloudy" to bCloudyResized,
                "partly-cloudy-day" to bPCloudyDayResized,
                "partly-cloudy-night" to bPCloudyNightResized
        )
    }

    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        val centeringEnabled = mXAxis.isCenterAxisLabelsEnabled

        // Holds x,y pairs for pointValuesToPixel; only the even (x) slots are filled, and the y
        // slots stay 0 because only x is read back.
        val positions = FloatArray(mXAxis.mEntryCount * 2)

        var i = 0
        while (i < positions.size) {

            if (centeringEnabled) {
                // Centered entries only move where a label sits; its text and data index still
                // come from mEntries.
                positions[i] = mXAxis.mCenteredEntries.get(i/2)
            } else {
                positions[i] = mXAxis.mEntries.get(i/2)
            }
            i += 2
        }

        // Overwrites the values in place with pixel coordinates, so later reads of positions are
        // screen x values.
        mTrans.pointValuesToPixel(positions)

        i = 0
        while (i < positions.size) {

            var x = positions.get(i)

            // Entries outside the viewport's horizontal bounds are skipped, and so are their
            // icons.
            if (mViewPortHandler.isInBoundsX(x)) {

                val formattedLabel = mXAxis.valueFormatter.getFormattedValue(mXAxis.mEntries[i / 2], mXAxis)

                if (mXAxis.isAvoidFirstLastClippingEnabled) {

                    // avoid clipping of the last
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        val width = Utils.calcTextWidth(mAxisLabelPaint, formattedLabel).toFloat()

                        // The last label moves left by half its width only when it is wider than
                        // twice the right offset and runs past the chart. For example, width 60,
                        // offsetRight 20, x 1060 and chartWidth 1080 give 60 > 40 and 1120 > 1080,
                        // so x becomes 1030.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.chartWidth)
                            x -= width / 2

                        // avoid clipping of the first
                    } else if (i == 0) {
                        val width = Utils.calcTextWidth(mAxisLabelPaint, formattedLabel).toFloat()
                        // The first label moves right by half its width, e.g. a 40 px label drawn
                        // at x 0 moves to 20.
                        x += width / 2
                    }
                }

                // The entry value is truncated to pick the forecast, so 3.7 reads data[3].
                drawLabelIconable(c, formattedLabel, mXAxis.mEntries[i/2].toInt(), x, pos, anchor, labelRotationAngleDegrees)
            }
            i += 2
        }
    }

    fun drawLabelIconable(c: Canvas?, formattedLabel: String?, realPos: Int, x: Float, y: Float, anchor: MPPointF?, angleDegrees: Float) {
        // draw the default label first, then the weather icon below it
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)

        if (c != null) {
            val forecast = data[realPos]

            // rain with a high probability uses the "rain_b" icon
            var iconLabel = forecast.icon
            // The test is strict, so a probability of exactly 0.4 keeps the plain "rain" icon.
            if (iconLabel=="rain" && forecast.precipProbability > 0.4) {
                iconLabel = "rain_b"
            }

            val bm = bitmaps[iconLabel]!!

            // Centers the icon on x and places it between chartHeight - 1.5·iconSize and
            // chartHeight - 0.5·iconSize, ignoring y. With iconSize 48, chartHeight 400 and x 100
            // this gives left 76, top 328, right 124, bottom 376. Writing the right edge as
            // iconSize - iconSize/2 keeps the width equal to iconSize when it is odd.
            val drawRect = Rect((x.toInt() - iconSize / 2), (mViewPortHandler.chartHeight.toInt() -  (iconSize * 1.5)).toInt(), (x.toInt() + iconSize - iconSize / 2), ( mViewPortHandler.chartHeight.toInt() - (iconSize * .5)).toInt())

            val fillEffect = Paint(Paint.FILTER_BITMAP_FLAG)
            fillEffect.isAntiAlias = true
            fillEffect.isFilterBitmap = true
            fillEffect.isDither = true
            // A null source rect scales the whole bitmap into drawRect, with the paint's filtering
            // smoothing that scaling.
            c.drawBitmap(bm, null, drawRect, fillEffect)
        }
    }

    /**
     * Takes the height before the width. The scale factors come from the source size, so a 96×96
     * image resized to 48 scales by 0.5 on each axis, and createBitmap is called without
     * filtering.
     */
    fun getResizedBitmap(image: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        val width = image.width
        val height = image.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false)
    }
}
