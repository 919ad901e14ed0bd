/*
 * A focusable container that inflates location_view and changes the location icon's look with
 * focus. On focus gain it shows the focused icon, the background view, a focused icon background
 * and a transparent tint. On focus loss it undoes each of these. A click on the container is
 * passed to the icon, so the icon's own click listener decides what happens.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rensavel.WeatherEyeAndroid.tv.R

class LocationView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.location_view, this)
        setOnClickListener {
            // Runs whatever click listener is set on location_icon; with none set, the click has
            // no further effect.
            findViewById<ImageView>(R.id.location_icon).performClick()
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Each step here has a counterpart in the else branch, so a change to one branch needs a
        // matching change in the other.
        if (gainFocus) {
            findViewById<ImageView>(R.id.location_icon).apply{
                setImageDrawable(this@LocationView.context.getDrawable(R.drawable.ic_location_focus))
            }
            findViewById<View>(R.id.location_view_background).apply {
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.location_icon).apply {
                background = this@LocationView.context.getDrawable(R.drawable.selectable_lcoation_icon_focused)
            }
            findViewById<ImageView>(R.id.location_icon).apply {
                imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent))
            }
        } else {
            findViewById<ImageView>(R.id.location_icon).apply{
                background = null
            }
            findViewById<ImageView>(R.id.location_icon).apply{
                imageTintList = null
            }
            findViewById<View>(R.id.location_view_background).apply {
                visibility = View.GONE
            }
            findViewById<ImageView>(R.id.location_icon).apply{
                setImageDrawable(this@LocationView.context.getDrawable(R.drawable.ic_location))
            }
        }
    }
}
