/*
 * Vertical grid that passes upward focus to its parent from the first item and never returns a
 * null focus target.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.leanback.widget.VerticalGridView

class CustomVerticalGridView(context: Context, attrs: AttributeSet? = null) : VerticalGridView(context, attrs) {
  override fun focusSearch(focused: View?, direction: Int): View {
    if (direction == View.FOCUS_UP && selectedPosition == 0) {
      // This asks the parent's focus search for the view above the grid, skipping the grid's own
      // search.
      val parent: View? = focusSearch(View.FOCUS_UP)
      if (parent != null) {
        return parent
      }
    }
    return super.focusSearch(focused, direction) ?: focused ?: this
  }
}
