/*
 * Builds the choice list of an exit prompt. onCreate fills exitOptions with two strings fetched by
 * key from DictionaryPreferences, and onCreateView hands that same list to an
 * ExitOptionsRecyclerViewAdapter shown through a LinearLayoutManager. The fragment lifecycle runs
 * onCreate before onCreateView, so the adapter receives both entries.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.ExitOptionsRecyclerViewAdapter

import java.util.ArrayList

class ExitOptionsFragment : Fragment() {

    companion object {
        fun newInstance(): ExitOptionsFragment {
            return ExitOptionsFragment()
        }
    }

    /**
     * Entries keep the order of the add calls in onCreate: the app_YES string at index 0 and the
     * app_No string at index 1.
     */
    var exitOptions: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitOptions.add(DictionaryPreferences.getStringLocale("app_YES"))
        exitOptions.add(DictionaryPreferences.getStringLocale("app_No"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_exit_options, container, false)

        // Set the adapter
        if (view.findViewById<RecyclerView>(R.id.exit_options) is RecyclerView) {
            // The adapter gets the RecyclerView's context and the exitOptions list object itself.
            with(view.findViewById(R.id.exit_options) as RecyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = ExitOptionsRecyclerViewAdapter(context ,exitOptions)
            }
        }
        return view
    }
}
