/*
 * Displays the entries of one SettingsItem as a vertical list. newInstance stores the item as a
 * parcelable argument under "settings_item_extra", and onCreate reads it back. onCreateView then
 * inflates the layout and binds the item's settingsList to a RecyclerView through
 * SettingsListRecyclerViewAdapter.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.SettingsListRecyclerViewAdapter

class SettingsListFragment : Fragment() {

    var settingsItem: SettingsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the fragment has no arguments or none under this key; onCreateView then
        // shows an empty list.
        settingsItem = arguments?.getParcelable("settings_item_extra")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings_item_list, container, false)

        // The list is set up only when the inflated layout contains a RecyclerView with the id
        // settings_list.
        if (view.findViewById<RecyclerView>(R.id.settings_list) is RecyclerView) {
            with(view.findViewById<RecyclerView>(R.id.settings_list)) {
                layoutManager = LinearLayoutManager(context)
                // If settingsItem is null, the adapter gets an empty list instead of failing.
                adapter = SettingsListRecyclerViewAdapter(settingsItem?.settingsList ?: emptyList())
            }
        }
        return view
    }

    companion object {

        fun newInstance(settingsItem: SettingsItem) =
                SettingsListFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(
                                "settings_item_extra",
                                settingsItem
                        )
                    }
                }
    }
}
