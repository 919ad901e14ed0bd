/*
 * Shows the description panel for one settings entry: its icon, its parent title, its localized
 * title and, for some entries, a hint. newInstance stores the SettingsItem in the arguments under
 * a fixed key, and onCreate reads it back. onViewCreated then fills the inflated layout from that
 * item and calls handleHints.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.utils.showHints

class SettingsDescriptionFragment : Fragment() {

    var settingsItem: SettingsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This key must match the one written in newInstance; without arguments the item stays
        // null.
        settingsItem = arguments?.getParcelable("settings_item_extra")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        @DrawableRes val icon = if (context?.resources != null) {
            // The image name is resolved to a drawable id at run time; Resources.getIdentifier
            // returns 0 when no drawable of that name exists.
            context?.resources?.getIdentifier(settingsItem?.localImageResource, "drawable", context?.packageName)
        } else {
            null
        }

        // The icon is set only for a nonzero id, so an unknown name leaves the layout's default
        // image in place.
        if (icon is Int && icon != 0) {
            requireView().findViewById<ImageView>(R.id.settings_description_icon)
                .setImageDrawable(context?.getDrawable(icon))
        }

        requireView().findViewById<TextView>(R.id.settings_description_parent_title).text =
            DictionaryPreferences.getStringLocale(settingsItem?.parentTitleKey ?: "")

        requireView().findViewById<TextView>(R.id.settings_description_title).text =
            if (DictionaryPreferences.getStringLocale(settingsItem!!.titleKey).isNotEmpty()) {
                DictionaryPreferences.getStringLocale(settingsItem!!.titleKey)
            } else {
                settingsItem!!.titleKey
            }

        // handle hints
        handleHints()
    }

    private fun handleHints() {
        // Only the language and account entries get a hint; any other id, or a null item, shows
        // none.
        when (settingsItem?.id) {
            "id_language" -> {
                val hint = HintsPreferences.getStringLocale("hint_app_translations_not")
                showHints(hint, requireView().findViewById(R.id.hintsScrollView), requireView().findViewById(R.id.hintsTextView))
            }
            "id_account" -> {
                val hint = HintsPreferences.getStringLocale("hint_optional")
                showHints(hint, requireView().findViewById(R.id.hintsScrollView), requireView().findViewById(R.id.hintsTextView))
            }
        }
    }

    companion object {
        fun newInstance(settingsItem: SettingsItem): SettingsDescriptionFragment =
            SettingsDescriptionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("settings_item_extra", settingsItem)
                }
            }
    }
}
