/*
 * Closes the trending-video expanded view and brings back the home screen rows behind it. The
 * back-press callback runs it on the UI thread. It looks up each view again through the callback's
 * fragment, so it must run while that fragment still has a view.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView

internal class ExpandedViewHideRunnable(private val callback: HomeScreenBackPressedCallback) : Runnable {
    override fun run() {
        val trendingVideoExpandedViewConstraintLayout = callback.fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.trending_video_expanded_view)
        trendingVideoExpandedViewConstraintLayout.visibility = View.GONE
        // The live TV heading and row come back only when the L-shape layout is on and live_tv is
        // not disabled.
        if (LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled("live_tv")) {
            val liveTVHeadingTextView =
                callback.fragment.requireView().findViewById<TextView>(R.id.livetv_heading_text_view)
            liveTVHeadingTextView.visibility = View.VISIBLE
            val liveTVRecyclerView =
                callback.fragment.requireView().findViewById<CustomRecyclerView>(R.id.live_tv)
            liveTVRecyclerView.visibility = View.VISIBLE
        }
        val trendingHeadingTextView =
            callback.fragment.requireView().findViewById<TextView>(R.id.trending_heading_text_view)
        trendingHeadingTextView.visibility = View.VISIBLE
        val trendingRecyclerView =
            callback.fragment.requireView().findViewById<CustomRecyclerView>(R.id.trending)
        trendingRecyclerView.visibility = View.VISIBLE
        // Focus returns to the trending row so the D-pad still has a target once the expanded view
        // is gone.
        callback.fragment.requireView().findViewById<CustomRecyclerView>(R.id.trending)
            .requestFocus()
        callback.fragment.view?.invalidate()
    }
}
