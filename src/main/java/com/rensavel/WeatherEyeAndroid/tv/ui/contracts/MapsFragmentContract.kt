/*
 * loadMapsCards is answered through displayMapsCards with one flat list of cards rather than rows.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Contract between MapsFragment and MapsFragmentPresenter.
 */
interface MapsFragmentContract {
    interface View {
        fun displayMapsCards(cards: MutableList<Card>)
    }

    interface Presenter {
        fun loadMapsCards()
    }
}
