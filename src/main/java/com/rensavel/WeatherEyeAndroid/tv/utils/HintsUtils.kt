/*
 * Shows or hides a scrolling hint line according to the id_hints setting, and joins the shared
 * listOfHints into the text shown on it.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.view.View
import android.widget.TextView
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences

var listOfHints = ArrayList<String>()

fun showHints(hintsText:String?, hintsScrollView:View, hintsTextView:TextView) {
    val settingsItem = LocalPreferences.getSelectedSettingsItem("id_hints")
    if (settingsItem?.id == "id_hints_on") {
        hintsScrollView.visibility = View.VISIBLE
        // Selecting the TextView is what lets a marquee-ellipsized view scroll.
        hintsTextView.isSelected = true
        hintsTextView.text = hintsText
    }else{
      hintsScrollView.visibility = View.GONE
    }
}

fun hideHints(hintsScrollView:View) {
    hintsScrollView.visibility = View.GONE
}

fun getHints(): String {
    val hintsTextBuilder = StringBuilder()
    // The spacer starts empty, so no gap comes before the first hint. ["a","b"] gives "a", the
    // spaces, then "b", and an empty list gives "".
    var spacer = ""
    for (hint in listOfHints) {
        hintsTextBuilder.append(spacer)
        hintsTextBuilder.append(hint)
        spacer = "             " // 13 blank spaces
    }
    return hintsTextBuilder.toString()
}
