/*
 * Navigation bar whose focus search follows the focused child's explicit nextFocus ids for left,
 * right and down, and falls back to the default search otherwise.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class HomeScreenNavigationBar : ConstraintLayout {
  constructor(context: Context) : this(context, null) {}
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
  }

  override fun focusSearch(focused: View, direction: Int): View? {
    var candidate: View? = null
    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN) {
      val nextFocusId: Int = when (direction) {
        View.FOCUS_LEFT -> {
          focused.nextFocusLeftId
        }
        View.FOCUS_RIGHT -> {
          focused.nextFocusRightId
        }
        View.FOCUS_DOWN -> {
          focused.nextFocusDownId
        }
        else -> View.NO_ID
      }

      if (nextFocusId != View.NO_ID) {
        // findViewById looks only inside this bar, so an id outside it gives null and uses the
        // fallback.
        candidate = findViewById(nextFocusId)
      }
    }
    if (candidate == null || !candidate.isFocusable || candidate.visibility != View.VISIBLE) {
        // Up with no usable neighbor returns null. In other directions, missing, hidden or
        // unfocusable targets go to the default ViewGroup search.
        candidate = if (direction == View.FOCUS_UP) {
          null
        } else {
          super.focusSearch(focused, direction)
        }
    }
    return candidate
  }
}
