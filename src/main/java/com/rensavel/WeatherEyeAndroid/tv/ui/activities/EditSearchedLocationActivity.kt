/*
 * Receives a Location as a parcelled extra, shows its name and region, and builds one button per
 * allowed action, the set depending on whether the location is already saved. Each button runs its
 * action against LocalPreferences, then finishWithResult returns RESULT_OK with a key naming what
 * happened, and the activity closes.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location

/**
 * The options for one location: select it, make it the default, add it to or remove it from the
 * saved locations. The result key tells the caller whether a location was selected or the saved
 * list changed.
 */
class EditSearchedLocationActivity : androidx.fragment.app.FragmentActivity() {

    companion object {
        const val EXTRA_EDITED_SEARCHED_LOCATION = "extra_edited_searched_location"
        const val ACTIVITY_RESULT_KEY = "activity_result_key"
        const val ACTIVITY_RESULT_SELECTED = "activity_result_selected"
        const val ACTIVITY_RESULT_ADDED_REMOVED = "activity_result_added_removed"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_searched_location)
        val location = intent.getParcelableExtra<Location>(EXTRA_EDITED_SEARCHED_LOCATION)
        // Without a location the activity closes before setting a result, so the caller receives
        // RESULT_CANCELED and no result key.
        if (location == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.edit_location_title).text = location.name
        // Joins only the parts present: province A and country B give "A, B", a missing province
        // gives "B", and both missing leave the subtitle empty.
        findViewById<TextView>(R.id.edit_location_subtitle).text =
            listOfNotNull(location.provName, location.countryName).joinToString(", ")

        val options = findViewById<LinearLayout>(R.id.edit_location_options)
        // Buttons appear in the order added; an empty dictionary entry falls back to the key as
        // label, and a click runs the action and then closes with the key it returns.
        fun addOption(key: String, action: () -> String) {
            options.addView(Button(this).apply {
                text = DictionaryPreferences.getStringLocale(key).ifEmpty { key }
                setOnClickListener { finishWithResult(action()) }
            })
        }
        if (location.isPersisted) {
            addOption(DictionaryPreferences.KEY_APP_SELECT_LOCATION) {
                LocalPreferences.setUserSelectedLocation(location)
                ACTIVITY_RESULT_SELECTED
            }
            // Making a location the default also selects it, so this returns
            // ACTIVITY_RESULT_SELECTED like the plain select option.
            addOption(DictionaryPreferences.KEY_APP_DEFAULT_LOCATION) {
                LocalPreferences.setUserDefaultLocation(location, false)
                LocalPreferences.setUserSelectedLocation(location)
                ACTIVITY_RESULT_SELECTED
            }
            addOption(DictionaryPreferences.KEY_APP_REMOVE_LOCATION) {
                LocalPreferences.removeSavedLocation(location)
                ACTIVITY_RESULT_ADDED_REMOVED
            }
        } else {
            addOption(DictionaryPreferences.KEY_APP_SELECT_AND_ADD_LOCATION) {
                // The flag is set before the add, so the location handed to LocalPreferences is
                // already marked as saved.
                location.isPersisted = true
                LocalPreferences.addLocationToSavedLocations(location)
                LocalPreferences.setUserSelectedLocation(location)
                ACTIVITY_RESULT_SELECTED
            }
            addOption(DictionaryPreferences.KEY_APP_ADD_LOCATION) {
                location.isPersisted = true
                LocalPreferences.addLocationToSavedLocations(location)
                ACTIVITY_RESULT_ADDED_REMOVED
            }
        }
        // The first option takes focus so the remote's D-pad can act on it at once.
        options.getChildAt(0)?.requestFocus()
    }

    private fun finishWithResult(resultKey: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra(ACTIVITY_RESULT_KEY, resultKey))
        finish()
    }
}
