/*
 * Builds the single row shown on the locations screen and hands it to the view. The row always
 * starts with an add-location card, followed by one card for each saved location in the map's
 * iteration order, and it is titled with a localized string. Each location card takes its title
 * from the location name, its subtitle from province and country, and an icon name derived from
 * the country code.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.LocationsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils

/**
 * Presenter for the Locations activity.
 *
 */

class LocationsActivityPresenter(val view: LocationsActivityContract.View) : LocationsActivityContract.Presenter {

    override fun loadLocationsCards() {
        val cardRow = createCardRow()
        view.displayLocationsCards(cardRow)
    }

    private fun createCardRow(): CardRow {
        val cardLists = mutableListOf<Card>()

        cardLists.add(createAddLocationCard())

        // When no saved map is returned, the row holds only the add-location card.
        LocalPreferences.getSavedLocationsMap()?.let { savedLocations ->
            for ((_, value) in savedLocations) {
                // Each map value is cast to Location, so a value of another type would throw here.
                cardLists.add(createLocationCard(value as Location))
            }
        }

        return CardRow(cardLists, DictionaryPreferences.getStringLocale("app_Choose_Location"))
    }

    private fun createAddLocationCard(): Card {
        return Card(id = "", type = Card.CardType.ADD_LOCATION_CARD, title = DictionaryPreferences.getStringLocale("app_Add_New_Location"), localImageResource = "ic_add_location")
    }

    private fun createLocationCard(location: Location): Card {
        // With province "Ontario" and country "Canada" the subtitle is "Ontario, Canada"; with an
        // empty province it is just the country name, or an empty string when that is null too.
        val subTitle = if (location.provName.isNullOrEmpty()) {
            location.countryName ?: ""
        } else {
            String.format("%s, %s", location.provName, location.countryName)
        }

        return Card(id = "",
                title = location.name ?: "",
                type = Card.CardType.LOCATION_CARD,
                description = subTitle,
                location = location,
                localImageResource = StringUtils.getCountryIconName(location.countryCode))
    }
}
