/*
 * Links the search results presenter and view: the presenter runs location and video searches for
 * a query that may be null, and the view clears or shows one CardRow for each kind. Both
 * interfaces extend the base contract, so they inherit no-op onStart/onStop and the required
 * onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.CardRow

/**
 * interface used for contract between SearchResultsFragmentPresenter & SearchResultsFragment.
 */
interface SearchResultsFragmentContract {
    interface Presenter: BaseContract.BasePresenter {
        fun searchForLocations(searchString: String?)
        fun searchForVideos(searchString: String?)
    }

    interface View: BaseContract.BaseView {
        fun clearSearchedLocations()
        fun clearSearchedVideos()
        fun displaySearchedLocations(locationsCardRow: CardRow)
        fun displaySearchedVideos(videosCardRow: CardRow)
    }
}
