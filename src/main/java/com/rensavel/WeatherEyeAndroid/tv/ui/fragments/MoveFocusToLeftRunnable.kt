/*
 * Requests focus on the view with the given id in the fragment's activity, and does nothing if
 * either is absent.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View

class MoveFocusToLeftRunnable(private val viewId: Int, private val fragment: HomeScreenFragment) : Runnable {

    override fun run() {
        fragment.activity?.let {
            it.findViewById<View>(viewId)?.let { view ->
                view.requestFocus()
            }
        }
    }
}
