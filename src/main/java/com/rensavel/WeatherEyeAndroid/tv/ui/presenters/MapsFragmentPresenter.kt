/*
 * Builds the two cards of a maps menu, radar and traffic, and hands them to the view. Each card
 * gets a localized title from DictionaryPreferences and a static map image URL centred on the
 * user's stored location. The zoom of that image is chosen by card id.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MapsFragmentContract

class MapsFragmentPresenter(private val view: MapsFragmentContract.View) : MapsFragmentContract.Presenter {

    private lateinit var mapsCards: MutableList<Card>
    private val mapsCardImageUrlFormat: String = "http://maps.google.com/maps/api/staticmap?center={lat},{long}&zoom={zoom}&size=200x200&sensor=false&key={googleApiKey}"
    private val RADAR_MAP_DEFAULT_ZOOM_LEVEL: String = "8"
    private val TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL: String = "11"

    companion object {
        private const val MAPS_CARD_RADAR_ICON = "ic_radar_map"
        private const val MAPS_CARD_TRAFFIC_ICON = "ic_traffic_map"
    }


    /**
     * Each call builds a new list and replaces the previous one, so the cards use the location and
     * locale current at that moment.
     */
    override fun loadMapsCards() {
        mapsCards = mutableListOf(createRadarCard(), createTrafficCard())
        view.displayMapsCards(mapsCards)
    }

    private fun createRadarCard(): Card {
        val cardId: String = "id_radar"
        // Only the radar card has a description, and it is also a localized string.
        return Card(cardId, Card.CardType.MAPS_CARD, title = DictionaryPreferences.getStringLocale("app_Radar"), description = getRadarCardDescription(), imageUrl = getMapsCardImageURL(cardId))
    }

    private fun createTrafficCard(): Card {
        val cardId: String = "id_traffic"
        return Card(cardId, Card.CardType.MAPS_CARD, title = DictionaryPreferences.getStringLocale("app_Traffic_Flow"), description = "", imageUrl = getMapsCardImageURL(cardId))
    }

    private fun getRadarCardDescription(): String {
        return DictionaryPreferences.getStringLocale("app_Radar_label")
    }

    /**
     * Placeholders are replaced without regard to letter case. Only "id_radar" gets zoom 8, and
     * every other id, including "id_traffic", gets 11. The key comes from the google_maps_key
     * string resource.
     */
    private fun getMapsCardImageURL(cardsId: String): String {
        val userCurrentLocation = LocalPreferences.getUserCurrentLocation()
        return  mapsCardImageUrlFormat.replace("{lat}", userCurrentLocation.latitude.toString(), true)
                .replace("{long}", userCurrentLocation.longitude.toString(), true)
                .replace("{zoom}", if (cardsId == "id_radar") RADAR_MAP_DEFAULT_ZOOM_LEVEL else TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL, true)
                .replace("{googleApiKey}", DictionaryPreferences.context.getString(R.string.google_maps_key), true)
    }

}
