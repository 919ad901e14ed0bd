/*
 * Covers voice search: the presenter is set up with an Activity and has calls to start and stop
 * listening and to destroy the recognizer. The view adds nothing beyond the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import android.app.Activity

/**
 * interface used for contract between SearchScreenPresenter & SearchFragment.
 */
interface SearchScreenContract: BaseContract {
    interface Presenter: BaseContract.BasePresenter {
        fun initializeVoiceSearch(context: Activity)
        fun startVoiceListening()
        fun stopVoiceListening()
        fun destroyVoiceRecognizer()
    }

    interface View: BaseContract.BaseView {}
}
