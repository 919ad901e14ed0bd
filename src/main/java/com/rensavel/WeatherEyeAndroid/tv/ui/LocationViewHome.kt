/*
 * A home-screen location row that inflates location_view_home and steers D-pad focus. Clicks on
 * the container are passed to the icon. Clicking the name, or the container gaining focus, gives
 * the name the focus color, and losing focus restores the normal color. focusSearch follows the
 * left and right nextFocus ids, sends right from the name to the view with id location_view, and
 * otherwise uses the default search. onRequestFocusInDescendants makes focus entering the row land
 * on the name first.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavel.WeatherEyeAndroid.tv.R

class LocationViewHome(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.location_view_home, this)
        setOnClickListener {
            findViewById<ImageView>(R.id.location_icon).performClick()
        }
        findViewById<TextView>(R.id.location_name).setOnClickListener {
            // The focus color set here stays until this container loses focus and onFocusChanged
            // resets it.
            findViewById<TextView>(R.id.location_name).setTextColor(resources.getColor(R.color.location_view_text_focus_color))
        }
    }

    override fun focusSearch(focused: View, direction: Int): View? {

        var originView: View? = null
        when (direction) {
            View.FOCUS_LEFT,
            View.FOCUS_RIGHT -> {

                // A view with id location_view must exist in this subtree, because the chained
                // lookup calls findViewById on its result.
                if (focused == findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name) &&
                    direction == View.FOCUS_RIGHT
                ) {
                    return findViewById(R.id.location_view)
                }


                val id = when (direction) {
                    View.FOCUS_LEFT -> focused.nextFocusLeftId
                    View.FOCUS_RIGHT -> focused.nextFocusRightId
                    else -> NO_ID
                }
                if (id != NO_ID) {
                    originView = findViewById<View>(id)
                }
            }
        }

        // This runs when there is no target id, or the target is not focusable or not visible. For
        // example, left from a view whose nextFocusLeftId is NO_ID uses the default search, while
        // up returns null so focus does not move.
        if ((originView == null) || !originView.isFocusable || originView.visibility != View.VISIBLE) {
            return when (direction) {
                View.FOCUS_UP -> null
                else -> super.focusSearch(focused, direction)
            }
        }
        return originView
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {

        // Focus goes to the name text first, and the default descendant search runs only if the
        // name refuses focus.
        return findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name).requestFocus() || super.onRequestFocusInDescendants(direction,
            previouslyFocusedRect
        )

    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The name color follows the container's focus, not the name view's own focus.
        if (gainFocus) {
            findViewById<TextView>(R.id.location_name).apply {
                setTextColor(resources.getColor(R.color.location_view_text_focus_color))
            }
        } else {
            findViewById<TextView>(R.id.location_name).apply {
                setTextColor(resources.getColor(R.color.location_view_text_color))
            }
        }
    }
}
