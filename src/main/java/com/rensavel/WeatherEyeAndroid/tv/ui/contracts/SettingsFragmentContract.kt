/*
 * displaySettingsCards receives a read-only List; getLanguageCardPosition returns an Int position
 * directly instead of through the view.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Contract between SettingsFragment and SettingsFragmentPresenter.
 */
interface SettingsFragmentContract {
    interface View {
        fun displaySettingsCards(cards: List<Card>)
    }

    interface Presenter {
        fun getLanguageCardPosition(): Int
        fun loadSettingsCards()
    }
}
