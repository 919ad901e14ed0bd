/*
 * Posts a weather nav bar event to the default EventBus, then an analytics event tagged navBar and
 * weather, for whatever subscribers handle navigation and logging.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import org.greenrobot.eventbus.EventBus

internal object NavBarWeatherClickListener : View.OnClickListener {
    override fun onClick(button: View?) {
        EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.NAVBARBUTTON_WEATHER))
        EventBus.getDefault().post(
            AnalyticsEvent.homeScreenAnyButtonClick(
                "navBar",
                "weather"
            )
        )
    }
}
