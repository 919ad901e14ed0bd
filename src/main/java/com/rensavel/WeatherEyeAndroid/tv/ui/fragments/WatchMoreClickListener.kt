/*
 * Posts an analytics event for the watch-more button, then a WATCHMORE_BUTTON navigation event
 * carrying videos, both to the default EventBus.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import org.greenrobot.eventbus.EventBus

internal object WatchMoreClickListener : View.OnClickListener {
    override fun onClick(watchMoreButton: View?) {
        EventBus.getDefault().post(
            AnalyticsEvent.homeScreenAnyButtonClick(
                "button",
                "watch-more"
            )
        )
        // Unlike the nav bar listeners, this one posts analytics first.
        EventBus.getDefault().post(
            NavBarButtonClickEvent(
                NavBarButtonType.WATCHMORE_BUTTON,
                "videos"
            )
        )
    }
}
