/*
 * On each focus change, recolors the shared gradient shape to the focused or non-focused color and
 * sets it again as the watch-more button's background.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button

internal class WatchMoreFocusListener(
    private val shape: GradientDrawable,
    private val focusedColor: Int,
    private val nonFocusedColor: Int,
    private val watchMoreButton: Button
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        shape.setColor(if (hasFocus) focusedColor else nonFocusedColor)
        watchMoreButton.background = shape
    }
}
