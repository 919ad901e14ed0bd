/*
 * Handles a nav bar button whose target depends on the L-shape preference: live TV when it is on,
 * videos when it is off.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import org.greenrobot.eventbus.EventBus

internal object NavBarLiveOrVideosListener : View.OnClickListener {
    override fun onClick(button: View?) {
        // The preference is read on every click, so the button follows its current value without
        // the listener being rebuilt.
        if (LocalPreferences.getLShapeEnabled())
        {
            // The navigation event is posted before the analytics event that carries the same
            // choice.
            EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.NAVBARBUTTON_LIVETV))
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyButtonClick(
                    "navBar",
                    "live"
                )
            )

        } else {
            EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.NAVBARBUTTON_VOD))
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyButtonClick(
                    "navBar",
                    "videos"
                )
            )
        }
    }
}
