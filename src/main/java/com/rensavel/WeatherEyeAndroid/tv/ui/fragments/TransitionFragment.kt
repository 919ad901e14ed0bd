/*
 * An otherwise empty fragment that, each time it resumes, posts an AlertMenuClickEvent for its
 * stored menu type on the default EventBus. Only the radar map and live player types produce an
 * event, and any subscriber to AlertMenuClickEvent on that bus receives it.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent.AlertMenuType

import org.greenrobot.eventbus.EventBus

/**
 * The menu type is kept in the arguments, so a fragment that the system recreates keeps it.
 */
class TransitionFragment() : Fragment() {

    constructor(alertMenuType: AlertMenuType) : this() {
        arguments = Bundle().apply { putSerializable(KEY_ALERT_MENU_TYPE, alertMenuType) }
    }

    /**
     * requireArguments throws if the fragment was created with the no-argument constructor and was
     * never given arguments.
     */
    val alertMenuType: AlertMenuType
        get() = requireArguments().getSerializable(KEY_ALERT_MENU_TYPE) as AlertMenuType

    override fun onResume() {
        super.onResume()
        // Each call to onResume posts again, so returning to this fragment repeats the event; any
        // other menu type posts nothing.
        when {
            alertMenuType == AlertMenuType.RADAR_MAP_MENU ->
                EventBus.getDefault().post(AlertMenuClickEvent(AlertMenuType.RADAR_MAP_MENU))
            alertMenuType == AlertMenuType.LIVE_PLAYER_MENU ->
                EventBus.getDefault().post(AlertMenuClickEvent(AlertMenuType.LIVE_PLAYER_MENU))
        }
    }

    companion object {
        private const val KEY_ALERT_MENU_TYPE = "alert_menu_type"

        fun newInstance(alertMenuType: AlertMenuType) =
                TransitionFragment(alertMenuType)

    }
}
