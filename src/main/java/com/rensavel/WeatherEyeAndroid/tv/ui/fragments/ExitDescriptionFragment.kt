/*
 * Shows the exit screen's title and description: onCreateView inflates fragment_exit_description,
 * and onViewCreated then fills its two TextViews with strings fetched by key from
 * DictionaryPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R

class ExitDescriptionFragment : Fragment() {

    companion object {
        fun newInstance(): ExitDescriptionFragment {
            return ExitDescriptionFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_exit_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() returns the view built in onCreateView, and the cast throws if exit_title
        // is missing or is not a TextView.
        val exitTitle = requireView().findViewById(R.id.exit_title) as TextView
        exitTitle.text = DictionaryPreferences.getStringLocale("app_Exit")

        val exitDescription = requireView().findViewById(R.id.exit_description) as TextView
        exitDescription.text = DictionaryPreferences.getStringLocale("app_Screen_Exit_Description")
    }
}
