/*
 * Adds a fixed gap after each list item except the last. The gap goes below the item for a
 * vertical LinearLayoutManager, and to its right otherwise, including when the layout manager is
 * missing or not linear.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given space (in pixels) between the items of a list: after every item but the last.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val vertical = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        // Example: 3 items and a space of 16 give positions 0 and 1 a 16-pixel gap and position 2
        // none; a view at NO_POSITION, such as one being removed, gets none.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            if (vertical) outRect.bottom = space else outRect.right = space
        }
    }
}
