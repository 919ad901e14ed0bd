/*
 * Pairs a home screen presenter, which can load or cancel the home screen cards, with a view that
 * renders the results as category rows, a feature row with a background image, a live TV card,
 * trending rows, a watch-more button and child item titles. Neither interface extends
 * BaseContract, so the view declares its own onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import android.widget.LinearLayout

import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow

/**
 * interface used for contract between HomeScreenFragmentPresenter & HomeScreenFragment.
 */
interface HomeScreenFragmentContract {

    interface Presenter {
        fun loadHomeScreenCards()
        fun cancelHomeScreenCards()
    }

    interface View {
        /**
         * contentNo defaults to null but sits before required parameters, so callers who leave it
         * out must name the arguments that follow it.
         */
        fun displayCategoriesHomeScreenCards(categoryCards: List<Card>, contentNo:Int? = null, isCategoryRecyclerView1:Boolean, watchMoreThumbnailUrl: String?, watchMoreDestination: String?)
        fun displayWatchMoreButton()
        fun displayDummyButtonForScrollIssue()
        fun displayFeaturesHomeScreenCards(featureCards: List<Card>, backgroundImage: String?, titlekey:String?, showName:Boolean?)
        fun displayLiveTvHomeScreenCard(liveTvThumbnailURL: String?, liveTvTitle: String?, liveTvShowName: String?)
        fun displayTrendingHomeScreenCards(trendingCards: List<CardRow>, titlekey:String?)
        fun onError(error: ErrorEvent)
        /**
         * Unlike the other display methods, this one hands a LinearLayout back to the caller.
         */
        fun displayContentChildItemTitle(contentChildItemTitle: String?):LinearLayout
    }
}
