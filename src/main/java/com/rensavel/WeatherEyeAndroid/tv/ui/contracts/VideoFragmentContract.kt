/*
 * createPlaylistCardRow returns its possibly null CardRow directly; loadVideoCards is answered
 * through displayVideoCards with read-only rows.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.CardRow

/**
 * Contract between VideosFragment and VideosFragmentPresenter.
 */
interface VideoFragmentContract {
    interface View {
        fun displayVideoCards(cardsRows: List<CardRow>)
    }

    interface Presenter {
        fun loadVideoCards()
        fun createPlaylistCardRow(): CardRow?
    }
}
