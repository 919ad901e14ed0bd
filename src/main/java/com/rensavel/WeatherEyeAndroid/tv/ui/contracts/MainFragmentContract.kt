/*
 * Declares the main browse screen's contract. The presenter reacts to header selection and clicks,
 * reloads weather, L-shape and backend config data, loads the headers and runs an auto-close timer
 * for the menu. The view shows the headers, moves selection and focus, toggles the title view and
 * can finish the screen or open an exit confirmation.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import androidx.leanback.widget.HeaderItem

interface MainFragmentContract {

    interface Presenter {
        fun headerItemSelected(selectedHeaderItemIndex: Long)
        fun headerItemClicked(selectedHeaderID: Long)
        fun reloadWeatherData()
        fun startAutoCloseMenuTimer()
        fun stopAutoCloseMenuTimer()
        fun restartAutoCloseMenuTimer()
        fun initializeTimers()
        fun reloadLShapeData()
        fun reloadBackendConfig()
        fun loadHeaders()

    }

    interface View {
        fun finishScreen()
        fun setSelectedPosition(selectedHeaderItemIndex: Int)
        fun hideInfoArea()
        fun focusOnMainView()
        fun launchExitConfirmActivity()
        fun displayHeaders(headers: List<HeaderItem>)
        fun setTitleViewVisibility(visible: Boolean)

    }
}
