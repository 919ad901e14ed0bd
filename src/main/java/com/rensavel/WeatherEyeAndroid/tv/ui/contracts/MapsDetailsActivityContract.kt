/*
 * The presenter runs three timer groups, each with start, stop and restart: the controls frame,
 * the radar animation and the radar refresh. initializeMapScreenTimers sets them up.
 * showNextRadarData steps back or forward by its flag, and getLatestRadarMapData fetches anew.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.google.android.gms.maps.model.TileProvider

/**
 * Contract between MapsDetailsActivity and MapsDetailsActivityPresenter: radar frames, their
 * animation and refresh timers, and the controls frame.
 */
interface MapsDetailsActivityContract {
    interface View {
        fun dismissScreen()
        fun setMapOverlayVisibility(isVisible: Boolean)
        fun onError()
        /**
         * All the view needs for one radar frame arrives in one call: the TileProvider for the
         * overlay, three display strings and the seek bar progress.
         */
        fun onRadarMapData(tileProvider: TileProvider, timestamp: String, radarDataStartLocalTime: String, radarDataEndLocalTime: String, seekBarProgress: Int)
        fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean)
        fun handleControlsHideButtonVisibility(isVisible: Boolean)
    }

    interface Presenter {
        fun initializeMapScreenTimers()
        fun showNextRadarData(isPrevious: Boolean)
        fun startControlsFrameTimer()
        fun stopControlsFrameTimer()
        fun restartControlsFrameTimer()
        fun startRadarDataAnimationTimer()
        fun stopRadarDataAnimationTimer()
        fun restartRadarDataAnimationTimer()
        fun startRadarDataRefreshTimer()
        fun stopRadarDataRefreshTimer()
        fun restartRadarDataRefreshTimer()
        fun getLatestRadarMapData()
    }
}
