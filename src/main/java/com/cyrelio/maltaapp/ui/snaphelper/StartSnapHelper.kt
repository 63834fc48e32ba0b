/*
 * Makes a RecyclerView come to rest with an item's leading edge lined up with the list's start
 * padding, instead of the centring LinearSnapHelper does by default. findSnapView chooses the
 * item: with a LinearLayoutManager it takes the first visible item if at least half of it still
 * shows, otherwise the next one, and no item once the last one is fully in view. Other layout
 * managers fall back to the parent class. calculateDistanceToFinalSnap then returns, per axis, how
 * far to scroll so that item's decorated start meets the start padding. One OrientationHelper per
 * axis is created on first use and reused after that.
 */
package com.cyrelio.maltaapp.ui.snaphelper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class StartSnapHelper : LinearSnapHelper() {

    private var mVerticalHelper: OrientationHelper? = null
    private var mHorizontalHelper: OrientationHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * Example for a horizontal list with 16px start padding: a target starting at 40 gives out[0]
     * = 24, so the list scrolls forward; a target starting at -30 gives -46, so it scrolls back.
     * An axis that cannot scroll always gets 0.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = getHorizontalHelper(layoutManager)
            out[0] = distanceToStart(targetView, helper!!);
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            val helper = getVerticalHelper(layoutManager)
            out[1] = distanceToStart(targetView, helper!!);
        } else {
            out[1] = 0
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                val helper = getHorizontalHelper(layoutManager)
                getStartView(layoutManager, helper!!)
            } else {
                val helper = getVerticalHelper(layoutManager)
                getStartView(layoutManager, helper!!)
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        // The decorated start includes item decorations such as dividers, so spacing added by
        // decorations is counted in the snap distance.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun getStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
            val lastCpltlyVisItemPos = layoutManager.findLastCompletelyVisibleItemPosition()
            // When the last item is fully visible there is nothing further to align, so returning
            // null lets the list rest at its end without snapping.
            val atVeryEnd = lastCpltlyVisItemPos == layoutManager.getItemCount() - 1
            if (firstVisiblePos == RecyclerView.NO_POSITION || atVeryEnd) {
                return null
            }
            val firstChild = layoutManager.findViewByPosition(firstVisiblePos)!!
            // Example with 200px items and no start padding: if the first child ends at 120, then
            // 120 >= 100 and it is kept, so the list snaps back to show it; if it ends at 80, it
            // is mostly scrolled off and the next item is chosen.
            if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) / 2 && helper.getDecoratedEnd(
                    firstChild
                ) > 0
            ) {
                return firstChild
            } else {
                return if (lastVisiblePos != layoutManager.getItemCount() - 1) {
                    layoutManager.findViewByPosition(firstVisiblePos + 1)
                } else {
                    null
                }
            }
        } else {
            return super.findSnapView(layoutManager)
        }
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        // The helper is tied to the first layout manager passed in and reused on later calls.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper
    }
}
