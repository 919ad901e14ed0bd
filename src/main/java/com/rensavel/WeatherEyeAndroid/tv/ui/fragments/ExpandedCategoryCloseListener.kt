/*
 * Collapses an expanded category description back to six lines and hides the close button that was
 * clicked.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import android.widget.TextView

internal class ExpandedCategoryCloseListener(private val categoryExpandedViewDescription: TextView) :
    View.OnClickListener {
    override fun onClick(closeButton: View?) {
        categoryExpandedViewDescription.maxLines = 6
        closeButton?.visibility = View.GONE
    }
}
