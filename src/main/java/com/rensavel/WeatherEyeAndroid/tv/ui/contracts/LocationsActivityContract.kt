/*
 * The activity calls loadLocationsCards, and the presenter answers by passing a single CardRow to
 * displayLocationsCards.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.CardRow

/**
 * Contract between LocationsActivity and LocationsActivityPresenter.
 */
interface LocationsActivityContract {
    interface View {
        fun displayLocationsCards(cardRow: CardRow)
    }

    interface Presenter {
        fun loadLocationsCards()
    }
}
