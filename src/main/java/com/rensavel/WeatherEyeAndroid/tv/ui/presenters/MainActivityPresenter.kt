/*
 * Routes main-screen card clicks to the matching view screen by card type, and opens the locations
 * screen when the location view is clicked.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MainActivityContract

/*
* Presenter for the Main activity, forwards card and location clicks to the view.
*/
class MainActivityPresenter(private val view: MainActivityContract.View) : MainActivityContract.Presenter {


    override fun locationViewClicked() {
        view.showLocationsScreen()
    }

    override fun cardClicked(card: Card) {
        // Video, playlist and carousel cards all open the player; card types not listed here are
        // ignored.
        when (card.type) {
            Card.CardType.VIDEO_CARD,
            Card.CardType.PLAYLIST_VIDEO_CARD,
            Card.CardType.RECOMMENDED_CAROUSELS_CARD ->
                view.showPlayerScreen(card)

            Card.CardType.PHOTOS_CARD ->
                view.showPhotoDetailsScreen(card)

            // Maps and settings screens receive only the card id, while the other screens receive
            // the whole card.
            Card.CardType.MAPS_CARD ->
                view.showMapDetailsScreen(card.id)

            Card.CardType.WEATHER_CARD_ALERTS ->
                view.showAlertDetailsScreen(card)

            Card.CardType.SETTINGS_CARD ->
                view.showSettingsDetailsScreen(card.id)

            else -> return
        }
    }
}
