/*
 * Supplies the pages of a pager that shows one AlertDetailsFragment per event of an Alert, then a
 * radar transition page and, when the L-shape preference is on, a live-player transition page.
 * getItem and getPageTitle split positions the same way (below the event count, at it, and past
 * it), so both must stay in step with getCount.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Alert
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.AlertEvent
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.AlertDetailsFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.TransitionFragment

class AlertsViewPagerAdapter(fm: FragmentManager, private var alert: Alert) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when{
            position < alert.events?.size!! -> {
                alert.events?.get(position)?.let { AlertDetailsFragment.newInstance(it) }!!
            }
            // The position equal to the event count is the first page after the events. With 3
            // events, position 3 is the radar page, and position 4, which getCount allows only
            // when L-shape is on, falls through to the live player.
            position == alert.events?.size!! -> {
                TransitionFragment(AlertMenuClickEvent.AlertMenuType.RADAR_MAP_MENU)
            }
            else -> {
                TransitionFragment(AlertMenuClickEvent.AlertMenuType.LIVE_PLAYER_MENU)
            }
        }
    }

    override fun getCount(): Int {
        val skipTransitions = if(LocalPreferences.getLShapeEnabled()) 2 else 1
        return alert.events!!.size + skipTransitions
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var pageTitle: CharSequence? = null
        when {
            position < alert.events?.size!! -> {
                pageTitle = alert.events?.get(position)?.displayName
            }
            position == alert.events?.size!! -> {
                pageTitle = DictionaryPreferences.getStringLocale("app_Radar")
            }
            else -> {
                pageTitle = DictionaryPreferences.getStringLocale("app_Video_LiveTV")
            }
        }
        return pageTitle
    }
}
