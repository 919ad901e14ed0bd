/*
 * Frame that overrides D-pad focus search so that moving left out of the trending list jumps to
 * the live TV list. Other left moves follow explicit nextFocusLeft ids, and the remaining cases
 * fall back to the default search.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.rensavel.WeatherEyeAndroid.tv.R

class CustomTrendingFrame : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun focusSearch(focused: View, direction: Int): View? {
        var candidate: View? = null
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            val nextFocusId: Int = when (direction) {
                View.FOCUS_LEFT -> {
                    // While anything inside trending holds focus, left always targets live_tv,
                    // whatever the focused child's own nextFocusLeftId says.
                    if (findViewById<CustomRecyclerView>(R.id.trending).hasFocus()) {
                        findViewById<CustomRecyclerView>(R.id.live_tv).id
                    } else {
                        focused.nextFocusLeftId
                    }
                }
                else -> View.NO_ID
            }

            if (nextFocusId != View.NO_ID) {
                candidate = findViewById(nextFocusId)
            }
        }
        if (candidate == null || !candidate.isFocusable || candidate.visibility != View.VISIBLE) {
            // If we can't establish a focus neighbor, or
            // the supplied neighbor is GONE or INVISIBLE, let
            // ViewGroup figure out which of its child views gets
            // focus.
            candidate = if (direction == View.FOCUS_UP) {
                null
            } else {
                super.focusSearch(focused, direction)
            }
        }
        return candidate
    }
}
