package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SettingsFragmentContract

/**
 * SettingsFragmentPresenter class is a presenter class which is used to update the state of the settings fragment.
 *
 * @param view is the settings fragment view.
 */
class SettingsFragmentPresenter(private val view: SettingsFragmentContract.View) : SettingsFragmentContract.Presenter {

    /**
     * lateinit variables for settings cards
     */
    private lateinit var settingsCards: List<Card>

    /**
     * The language and FAQ icon names are public for use outside this class; the rest stay
     * private.
     */
    companion object {
        /**
         * Names of the icons used by the settings cards.
         */
        private const val SETTINGS_CARD_MEASUREMENT_ICON         = "ic_measurement"
        const val SETTINGS_CARD_LANGUAGE_ICON            = "ic_language"
        private const val SETTINGS_CARD_ACCOUNT_ICON             = "ic_account"
        const val SETTINGS_CARD_FAQS_ICON                = "ic_faq"
        private const val SETTINGS_CARD_ABOUT_ICON               = "ic_about"
    }

    override fun getLanguageCardPosition(): Int {
        return getCardPosition("id_language")
    }

    /**
     * Method to load the cards and display them inside the settings screen.
     */
    override fun loadSettingsCards() {
        // The developer card is only included while dev mode is enabled, which moves the About
        // card one place later.
        settingsCards = if(LocalPreferences.getIsDevModeEnabled()) {
            mutableListOf(
                createMeasurementCard(),
                createLanguageCard(),
                createAccountCard(),
                createFAQsCard(),
                createDeveloperCard(),
                createAboutCard())
        } else {
            mutableListOf(
                createMeasurementCard(),
                createLanguageCard(),
                createAccountCard(),
                createFAQsCard(),
                createAboutCard())
        }

        // settingsCards must be set here before getLanguageCardPosition runs, or the lateinit read
        // throws.
        view.displaySettingsCards(settingsCards)
    }

    /**
     * Method to create the measurement card.
     */
    private fun createMeasurementCard(): Card {
        return Card(
            id = "id_measurement",
            type = Card.CardType.SETTINGS_CARD,
            title = DictionaryPreferences.getStringLocale("app_Units_of_Measurement"),
            description = getMeasurementCardDescription(),
            localImageResource = SETTINGS_CARD_MEASUREMENT_ICON
        )
    }

    /**
     * Method to create the language card.
     */
    private fun createLanguageCard(): Card {
        return Card(
            id = "id_language",
            type = Card.CardType.SETTINGS_CARD,
            title = DictionaryPreferences.getStringLocale("app_Language"),
            description = getLanguageCardDescription(),
            localImageResource = SETTINGS_CARD_LANGUAGE_ICON
        )
    }

    /**
     * Method to create the account card.
     */
    private fun createAccountCard(): Card {
        return Card(
            id = "id_account",
            type = Card.CardType.SETTINGS_CARD,
            title = DictionaryPreferences.getStringLocale("app_Account"),
            localImageResource = SETTINGS_CARD_ACCOUNT_ICON
        )
    }

    /**
     * Method to create the FAQs card.
     */
    private fun createFAQsCard(): Card {
        return Card(
            id = "id_faqs",
            type = Card.CardType.SETTINGS_CARD,
            title = DictionaryPreferences.getStringLocale("app_FAQ"),
            localImageResource = SETTINGS_CARD_FAQS_ICON
        )
    }

    /**
     * Method to create the Developer card.
     */

    private fun createDeveloperCard(): Card {
        return Card(
            id = "id_developer",
            type = Card.CardType.SETTINGS_CARD,
            title = "Developer Options",
            localImageResource = SETTINGS_CARD_FAQS_ICON
        )
    }

    /**
     * Method to create the ABout card.
     */
    private fun createAboutCard(): Card {
        return Card(
            id = "id_about",
            type = Card.CardType.SETTINGS_CARD,
            title = DictionaryPreferences.getStringLocale("app_About_us"),
            localImageResource = SETTINGS_CARD_ABOUT_ICON
        )
    }

    /**
     * Method to get the card id, and return the index of the indexed card.
     *
     * @param settingsCardId is the unique id of the card
     */
    private fun getCardPosition(settingsCardId: String): Int {
        for (card in settingsCards) {
            if (card.id == settingsCardId) {
                return settingsCards.indexOf(card)
            }
        }
        // Returns -1 when no card has the id, so callers must check for it before using it as an
        // index.
        return -1
    }

    /**
     * Method to update the language card description, and return the content for the description field.
     */
    private fun getLanguageCardDescription(): String {
        val settingsItem = LocalPreferences.getSelectedSettingsItem("id_language")
        // A missing selection falls back to an empty key, and whatever the dictionary gives for
        // that key becomes the description.
        val selectedSettingsItemTitleKey = settingsItem?.titleKey ?: ""
        return  DictionaryPreferences.getStringLocale(selectedSettingsItemTitleKey)
    }

    /**
     * Method to update the measurement card description, and return the content for the description field.
     */
    private fun getMeasurementCardDescription(): String {

        val selectedTempItem = LocalPreferences.getSelectedSettingsItem("id_temperature")
        val selectedTempItemTitleKey = selectedTempItem?.titleKey ?: ""
        val selectedTempItemValue = DictionaryPreferences.getStringLocale(selectedTempItemTitleKey)

        val selectedPreItem = LocalPreferences.getSelectedSettingsItem("id_precipitation")
        val selectedPreItemTitleKey = selectedPreItem?.titleKey ?: ""
        val selectedPreItemValue = DictionaryPreferences.getStringLocale(selectedPreItemTitleKey)

        var description = ""
        // Both values give "temp | precip", for example "Celsius | Metric"; one value alone is
        // shown without the separator; with neither, the description is empty.
        if (selectedTempItemValue.isNotEmpty() && selectedPreItemValue.isNotEmpty())
            description = "$selectedTempItemValue | $selectedPreItemValue"
        else if (selectedTempItemValue.isNotEmpty() || selectedPreItemValue.isNotEmpty())
            description = if (selectedTempItemValue.isNotEmpty()) selectedTempItemValue else selectedPreItemValue
        return description
    }
}
