package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent

// interface used for all presenter, used as the base for all presenter contracts.
interface BaseContract {

    interface BasePresenter {
        /**
         * Both hooks default to no-ops, so a presenter overrides only the lifecycle step it needs.
         */
        fun onStart() {}
        fun onStop() {}
    }

    interface BaseView {
        fun onError(error: ErrorEvent)
    }
}
