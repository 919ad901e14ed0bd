/*
 * Unlike most contracts here, the view extends BaseContract.BaseView; loadPhotosCards is answered
 * with a list of rows.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.CardRow

/**
 * Contract between PhotosFragment and PhotosFragmentPresenter.
 */
interface PhotosFragmentContract {
    interface View : BaseContract.BaseView {
        fun displayPhotosCards(cardsRows: MutableList<CardRow>)
    }

    interface Presenter {
        fun loadPhotosCards()
    }
}
