/*
 * Drives the main browse screen through MainFragmentContract.View. It builds the localized header
 * rows from the current preferences. A click posts an analytics event, then shows either the exit
 * prompt or the content. A timer on the main thread closes the menu after the configured timeout.
 * showHeader remembers the page it selects, so that selectLocation can select it again in the menu
 * it rebuilds before restarting the reloads. Network calls share one CompositeDisposable, which
 * onDestroy clears along with the pending close.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.os.Handler
import android.os.Looper

import androidx.leanback.widget.HeaderItem

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.ConfigurationResponse
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.network.LShapeDataUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MainFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.BackendConfigListener
import com.rensavel.WeatherEyeAndroid.tv.utils.LocationsListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.getHeaderMenuItemPosition

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Presenter of the main browse screen: the header menu (home 8, weather 3, live 1, videos 2,
 * photos 4, maps 5, settings 6, exit 7, in GoogleAssistantUtils' row order), the menu auto-close
 * timer and the reloads a location change needs.
 */
class MainFragmentPresenter(private val view: MainFragmentContract.View) : MainFragmentContract.Presenter {

    companion object {
        const val HEADER_LIVE = 1L
        const val HEADER_VIDEOS = 2L
        const val HEADER_WEATHER = 3L
        const val HEADER_PHOTOS = 4L
        const val HEADER_MAPS = 5L
        const val HEADER_SETTINGS = 6L
        const val HEADER_EXIT = 7L
        const val HEADER_HOME = 8L
    }

    /**
     * Holds the location search and backend config subscriptions. Calling clear in onDestroy
     * disposes them and leaves the container usable.
     */
    private val disposables = CompositeDisposable()
    /**
     * The handler is tied to the main looper, so the close always runs on the UI thread, whichever
     * thread starts the timer.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so removeCallbacks cancels exactly the close that postDelayed queued.
     */
    private val autoCloseMenuRunnable = Runnable { view.focusOnMainView() }
    /**
     * Kept as an id rather than a row index, because rows shift when loadHeaders adds or drops
     * home or live. It is null until showHeader runs.
     */
    private var shownHeaderId: Long? = null

    override fun loadHeaders() {
        // Rows follow the order of the adds. With a Canadian location and live on, home is row 0,
        // weather 1, live 2 and videos 3. With neither, weather is row 0 and videos row 1.
        val headers = mutableListOf<HeaderItem>()
        // The same conditions as getHeaderMenuItemPosition: home only for Canadian locations,
        // live only with the L-shape enabled and live TV not disabled.
        if (LocalPreferences.getUserCurrentLocation().countryCode?.lowercase() == "ca")
            // A null country code makes the comparison false, so home is left out.
            headers.add(HeaderItem(HEADER_HOME, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_HOME_LABEL)))
        headers.add(HeaderItem(HEADER_WEATHER, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_WEATHER)))
        if (LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled("live_tv"))
            headers.add(HeaderItem(HEADER_LIVE, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_LIVE)))
        headers.add(HeaderItem(HEADER_VIDEOS, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_VIDEO)))
        headers.add(HeaderItem(HEADER_PHOTOS, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_PHOTOS)))
        headers.add(HeaderItem(HEADER_MAPS, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_MAPS)))
        headers.add(HeaderItem(HEADER_SETTINGS, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_SETTINGS)))
        headers.add(HeaderItem(HEADER_EXIT, DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_EXIT)))
        view.displayHeaders(headers)
    }

    override fun headerItemSelected(selectedHeaderItemIndex: Long) {
        // The index is not used: any move in the menu pushes the close back by a full timeout.
        restartAutoCloseMenuTimer()
    }

    override fun headerItemClicked(selectedHeaderID: Long) {
        EventBus.getDefault().post(AnalyticsEvent.headerMenuClick(selectedHeaderID))
        if (selectedHeaderID == HEADER_EXIT) {
            view.launchExitConfirmActivity()
        } else {
            view.focusOnMainView()
        }
    }

    /**
     * Selects the page of a header id, as a voice command or the home screen's buttons ask.
     */
    fun showHeader(headerId: Long) {
        shownHeaderId = headerId
        // The position must agree with the rows that loadHeaders built, or a different page is
        // selected.
        view.setSelectedPosition(getHeaderMenuItemPosition(headerId))
        view.focusOnMainView()
    }

    /**
     * Makes the first city found for the keyword the current location and reloads its data.
     */
    fun selectLocation(keyword: String) {
        disposables.add(NetworkUtils.locationsSearch(keyword, object : LocationsListener {
            override fun onLocations(locations: List<Location>) {
                // An empty result changes nothing, and only the first match is used.
                locations.firstOrNull()?.let {
                    LocalPreferences.setUserSelectedLocation(it)
                    loadHeaders()
                    // The rebuilt menu may move the shown page's header.
                    shownHeaderId?.let { id -> view.setSelectedPosition(getHeaderMenuItemPosition(id)) }
                    reloadWeatherData()
                    reloadBackendConfig()
                    reloadLShapeData()
                }
            }

            override fun onError(t: Throwable) {
                // A failed search only logs, so the location, the menu and the data stay as they
                // were.
                Timber.e(t)
            }
        }))
    }

    override fun reloadWeatherData() {
        WeatherDataUpdateScheduler.restart()
    }

    override fun reloadLShapeData() {
        LShapeDataUpdateScheduler.restart()
    }

    override fun reloadBackendConfig() {
        disposables.add(NetworkUtils.getBackendConfig(object : BackendConfigListener {
            override fun onConfig(configurationResponse: ConfigurationResponse) {
                LocalPreferences.setBackendConfig(configurationResponse)
            }

            override fun onError(t: Throwable) {
                Timber.e(t)
            }
        }))
    }

    override fun initializeTimers() {
        handler.removeCallbacks(autoCloseMenuRunnable)
    }

    override fun startAutoCloseMenuTimer() {
        // The timeout is read from preferences, in milliseconds, on every start. postDelayed does
        // not cancel an earlier post, so restartAutoCloseMenuTimer is the way to move a pending
        // close.
        handler.postDelayed(autoCloseMenuRunnable, LocalPreferences.getMenuTimeOut())
    }

    override fun stopAutoCloseMenuTimer() {
        handler.removeCallbacks(autoCloseMenuRunnable)
    }

    override fun restartAutoCloseMenuTimer() {
        // Remove, then post, so at most one close is pending. With a 5000 ms timeout, a move at 3
        // s shifts the close from 5 s to 8 s.
        stopAutoCloseMenuTimer()
        startAutoCloseMenuTimer()
    }

    fun onDestroy() {
        // Cancels the pending close first, so it cannot focus a view that is gone, then disposes
        // the running calls.
        stopAutoCloseMenuTimer()
        disposables.clear()
    }
}
