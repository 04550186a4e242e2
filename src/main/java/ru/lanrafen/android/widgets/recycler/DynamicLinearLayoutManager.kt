/*
 * A LinearLayoutManager that sizes the RecyclerView to fit its items. onMeasure measures every
 * adapter item in turn through measureChildSize, sums their sizes along the scroll axis, and takes
 * the cross-axis size from the first item alone. An axis whose spec is EXACTLY keeps the parent's
 * size instead.
 */
package ru.lanrafen.android.widgets.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This LayoutManager makes sure to compute the sizes of all the children of the RecyclerView.
 */
class DynamicLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Reused output of measureChildSize: index 0 holds the width and index 1 the height, each
     * including the item's margins.
     */
    private val childSizeBuffer = IntArray(2)

    private fun measureChildSize(
        recycler: RecyclerView.Recycler,
        position: Int,
        widthSpec: Int,
        heightSpec: Int,
        sizes: IntArray
    ) {
        // Takes a view from the recycler and hands it back after measuring, so the cost of each
        // measure pass grows with the item count.
        val view = recycler.getViewForPosition(position)
        view.layoutParams.run {
            this as RecyclerView.LayoutParams
            // Child specs come from the RecyclerView's own specs minus its padding, combined with
            // the item's layout width and height.
            view.measure(
                ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    paddingLeft + paddingRight,
                    width
                ),
                ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    paddingTop + paddingBottom,
                    height
                )
            )

            sizes[0] = view.measuredWidth + leftMargin + rightMargin
            sizes[1] = view.measuredHeight + bottomMargin + topMargin
            recycler.recycleView(view)
        }
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        if (state.itemCount > 0) {
            val widthMode = View.MeasureSpec.getMode(widthSpec)
            val heightMode = View.MeasureSpec.getMode(heightSpec)

            val width = View.MeasureSpec.getSize(widthSpec)
            val height = View.MeasureSpec.getSize(heightSpec)

            var measuredWidth = 0
            var measuredHeight = 0

            (0 until itemCount).forEach { childIndex ->
                measureChildSize(
                    recycler,
                    childIndex,
                    widthSpec,
                    heightSpec,
                    childSizeBuffer
                )

                // For example, a vertical list of three items 50, 60 and 70 px tall with no
                // margins measures 180 px high and as wide as the first item.
                if (orientation == HORIZONTAL) {
                    measuredWidth += childSizeBuffer[0]
                    if (childIndex == 0) {
                        measuredHeight = childSizeBuffer[1]
                    }
                } else {
                    measuredHeight += childSizeBuffer[1]
                    if (childIndex == 0) {
                        measuredWidth = childSizeBuffer[0]
                    }
                }
            }

            val finalWidth = if (widthMode == View.MeasureSpec.EXACTLY) width else measuredWidth
            val finalHeight =
                if (heightMode == View.MeasureSpec.EXACTLY) height else measuredHeight

            setMeasuredDimension(finalWidth, finalHeight)
        } else {
            // An empty list still takes the size its parent gives it.
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }
}
