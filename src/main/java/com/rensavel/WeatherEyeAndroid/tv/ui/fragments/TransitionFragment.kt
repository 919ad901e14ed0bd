package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import androidx.fragment.app.Fragment

import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent.AlertMenuType

import org.greenrobot.eventbus.EventBus

/**
 * The menu type is a constructor parameter, so it is lost if the system recreates the fragment
 * without this constructor.
 */
class TransitionFragment(var alertMenuType: AlertMenuType) : Fragment() {

    override fun onResume() {
        super.onResume()
        // Posts on every resume, so returning to this fragment sends the event again; other menu
        // types send nothing.
        when {
            alertMenuType == AlertMenuType.RADAR_MAP_MENU ->
                EventBus.getDefault().post(AlertMenuClickEvent(AlertMenuType.RADAR_MAP_MENU))
            alertMenuType == AlertMenuType.LIVE_PLAYER_MENU ->
                EventBus.getDefault().post(AlertMenuClickEvent(AlertMenuType.LIVE_PLAYER_MENU))
        }
    }

    companion object {

        fun newInstance(alertMenuType: AlertMenuType) =
                TransitionFragment(alertMenuType)

    }
}
