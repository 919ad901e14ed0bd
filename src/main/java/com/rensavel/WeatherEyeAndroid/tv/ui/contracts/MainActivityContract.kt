/*
 * The view reports clicks through cardClicked and locationViewClicked. The presenter answers with
 * one show call, which takes the whole card, only its id, or nothing for the locations screen.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Contract between MainActivity and MainActivityPresenter: a clicked card opens its screen.
 */
interface MainActivityContract {
    interface View {
        fun showPlayerScreen(card: Card)
        fun showSettingsDetailsScreen(cardId: String)
        fun showMapDetailsScreen(cardId: String)
        fun showAlertDetailsScreen(card: Card)
        fun showPhotoDetailsScreen(card: Card)
        fun showLocationsScreen()
    }

    interface Presenter {
        fun cardClicked(card: Card)
        fun locationViewClicked()
    }
}
