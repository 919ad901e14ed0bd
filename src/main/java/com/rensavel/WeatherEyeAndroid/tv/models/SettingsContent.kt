/*
 * Builds the content of each settings card and stores a default selection for settings that have
 * none. Measurement, account and about cards are parsed with Gson from raw JSON resources through
 * the context given to init, so init must run before any of them is read. Language, FAQ and
 * developer cards are assembled in code from preference data. Building the FAQ card caches the
 * current locale's FAQ data in listOfFaqsData, and getFaqDataById searches only that cache, so it
 * returns null until the FAQ card has been built at least once.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import android.content.Context

import com.google.gson.Gson
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.FaqsPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.faqs.FaqsData
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils

import java.util.Calendar

/**
 * Helper class for providing the content of the settings menu
 *
 */
object SettingsContent {
    /**
     * Ids compared against item ids parsed from the JSON resources, such as SETTINGS_ACCOUNT_HINTS
     * and SETTINGS_ACCOUNT_GENDER, only take effect when they equal the values in those files.
     */
    const val SETTINGS_TIME_ID = "id_time"
    const val SETTINGS_12H_ID = "id_12hr"
    const val SETTINGS_24H_ID = "id_24hr"
    const val SETTINGS_TEMPERATURE_ID = "id_temperature"
    const val SETTINGS_CELSIUS_ID = "id_celsius"
    const val SETTINGS_FAHRENHEIT_ID = "id_fahrenheit"
    const val SETTINGS_IMPERIAL = "id_imperial"
    const val SETTINGS_WIND = "id_wind"
    const val SETTINGS_PRECIPITATION_ID = "id_precipitation"
    const val SETTINGS_ACCOUNT_CAPTIONS = "id_captions"
    const val SETTINGS_ACCOUNT_HINTS = "id_hints"
    const val SETTINGS_ACCOUNT_CAPTIONS_ON = "id_captions_on"
    const val SETTINGS_ACCOUNT_HINTS_ON = "id_hints_on"

    const val SETTINGS_KMH = "id_kmh"
    const val SETTINGS_MPH = "id_mph"
    const val SETTINGS_CARD_LANGUAGE_ID = "id_language"
    const val SETTINGS_CARD_MEASUREMENT_ID = "id_measurement"
    const val SETTINGS_CARD_DEVELOPER_ID = "id_developer"
    const val SETTINGS_CARD_DEVELOPER_OPTIONS_ID = "id_developer_options"
    const val SETTINGS_CARD_FAQS_ID = "id_faqs"
    const val SETTINGS_CARD_ACCOUNT_ID = "id_account"
    const val SETTINGS_CARD_ABOUT_ID = "id_about"
    const val SETTINGS_FAQ_QUESTIONS_ID = "id_faq_questions"
    const val SETTINGS_YEAR_OF_BIRTH_ID = "id_year_of_birth"
    const val SETTINGS_YEAR_PICKER_ID = "id_year_picker"
    const val SETTINGS_ACCOUNT_GENDER = "id_gender"
    const val SETTINGS_ACCOUNT_GENDER_MALE = "id_gender_male"
    const val SETTINGS_ABOUT_APP_VERSION_ID = "id_version"
    const val SETTINGS_ABOUT_APP_COPYWRITE_ID = "id_copy_write"
    const val SETTINGS_ABOUT_APP_SERIAL_NO_ID = "id_serial_no"
    /**
     * Feature key checked in readAccountSettings; when it is disabled, the gender and
     * year-of-birth items are dropped from the account card.
     */
    private const val FEATURE_OPTIONAL = "optional"
    /**
     * Lower bound of the year picker; the upper bound is the device's current year.
     */
    private const val MINIMUM_YEAR= 1920
    /**
     * Stays null until getFaqsSettingsItems runs, and is replaced each time the FAQ card is built.
     */
    private var listOfFaqsData: ArrayList<FaqsData>? = null

    /**
     * Set by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Each step writes a default only where LocalPreferences returns null, so choices already
     * stored are kept.
     */
    fun setDefaultSettings() {
        setDefaultLanguageSetting()
        setDefaultMeasurementSettings()
        setDefaultAccountSettings()
    }

    fun getFaqDataById(faqsDataId: String): FaqsData? {
        // singleOrNull returns null when no FAQ matches and also when two FAQs share the same
        // question text.
        return listOfFaqsData?.singleOrNull { it.faqQuestion == faqsDataId }
    }

    private fun setDefaultLanguageSetting() {
        if (LocalPreferences.getSelectedSettingsItem(SETTINGS_CARD_LANGUAGE_ID) == null) {
            LocalPreferences.setSelectedSettingsItem(
                SETTINGS_CARD_LANGUAGE_ID,
                  getDefaultLanguageSettingsItem()
            )
        }
    }

    private fun setDefaultMeasurementSettings() {
        val measurementSettingsItem = readMeasurementSettings()
        // For each group in the measurement JSON that has options, the first option becomes the
        // default, so the order of options in the resource decides the default.
        measurementSettingsItem.settingsList?.forEach { settingsItem ->

            if(!settingsItem.settingsList.isNullOrEmpty()){
                if (LocalPreferences.getSelectedSettingsItem(settingsItem.id) == null) {
                    LocalPreferences.setSelectedSettingsItem(
                        settingsItem.id,
                        settingsItem.settingsList?.get(0)!!
                    )
                }
            }
        }
    }

    private fun setDefaultAccountSettings() {
        val accountSettings = readAccountSettings()
        accountSettings.settingsList?.forEach { settingsItem ->
            when (settingsItem.id) {
                SETTINGS_ACCOUNT_HINTS -> {
                    if(!settingsItem.settingsList.isNullOrEmpty()){
                        if (LocalPreferences.getSelectedSettingsItem(settingsItem.id) == null) {
                            LocalPreferences.setSelectedSettingsItem(
                                settingsItem.id,
                                settingsItem.settingsList?.get(0)!!
                            )
                        }
                    }
                }
                else ->{

                }
            }
        }
    }
    /** get the settings item for the given card id */
    fun provideSettingsItemForCard(settingsItemId: String): SettingsItem? {
        // Ids that name no card return null.
        when (settingsItemId) {
            SETTINGS_CARD_ABOUT_ID -> {
                return readAboutSettings()
            }
            SETTINGS_CARD_LANGUAGE_ID -> {
                return createSupportedLanguagesSettingsItem()
            }
            SETTINGS_CARD_MEASUREMENT_ID -> {
                return readMeasurementSettings()
            }
            SETTINGS_CARD_FAQS_ID -> {
                return createFaqsSettingsItem()
            }
            SETTINGS_CARD_ACCOUNT_ID -> {
                return readAccountSettings()
            }
            SETTINGS_CARD_DEVELOPER_ID -> {
                return createDeveloperOptionsSettingsItem()
            }
            else -> return null
        }
    }


    fun getYearsPickerList(): List<String>{
        val yearFrom = MINIMUM_YEAR
        // The list runs from MINIMUM_YEAR up to the current year inclusive, as ascending strings:
        // "1920", "1921", and so on. If the device clock reports a year before 1920, the check
        // below leaves the list empty.
        val yearTo = Calendar.getInstance()[Calendar.YEAR]
        val listOfYears = mutableListOf<String>()
        if(yearFrom <= yearTo){
            for(year in yearFrom..yearTo){
                listOfYears.add(year.toString())
            }
        }
        return listOfYears
    }

    /** Settings read from raw JSON resources */
    private fun readAccountSettings() : SettingsItem{
        val settings = jsonResourceToSettingsItem(R.raw.account_settings)
        // The removal acts on the object just parsed, so each call starts again from the full
        // resource.
        if(LocalPreferences.isFeatureDisabled(FEATURE_OPTIONAL)){
            settings.settingsList?.removeAll { item ->
                item.id == SETTINGS_ACCOUNT_GENDER || item.id == SETTINGS_YEAR_OF_BIRTH_ID
            }
        }
        return settings
    }
    private fun readMeasurementSettings() = jsonResourceToSettingsItem(R.raw.measurement_settings)
    private fun readAboutSettings() = jsonResourceToSettingsItem(R.raw.about_settings)

    private fun createSupportedLanguagesSettingsItem(): SettingsItem {
        return SettingsItem(
            SETTINGS_CARD_LANGUAGE_ID,
            "app_Language",
            "",
            "app_Settings",
            "ic_language",
            getSupportedLanguagesSettingsItems()
        )
    }

    private fun createFaqsSettingsItem(): SettingsItem {
        return SettingsItem(
            SETTINGS_CARD_FAQS_ID,
            "app_FAQ",
            "",
            "app_Settings",
            "ic_faq",
            getFaqsSettingsItems()
        )
    }

    private fun createDeveloperOptionsSettingsItem() : SettingsItem{
        return SettingsItem(
            SETTINGS_CARD_DEVELOPER_ID,
            "Dev Options",
            "",
            "app_Settings",
            "ic_faq",
            getDeveloperOptionsSettingsItems()
        )
    }

    private fun getSupportedLanguagesSettingsItems(): MutableList<SettingsItem> {
        val supportedLanguages = LocalPreferences.getDictionarySupportedLanguages()
        val settingsItemList = arrayListOf<SettingsItem>()
        // Each code becomes an item named "lang_android_" plus the code, for example "en" gives
        // "lang_android_en". A null language list gives an empty card.
        supportedLanguages?.forEach { langCode ->
            val settingItemName = String.format("%s%s%s", "lang_", "android_", langCode)

            if (settingItemName.isNotBlank()) {
                val localizedSettingsItem = SettingsItem(
                    langCode,
                    settingItemName,
                    SETTINGS_CARD_LANGUAGE_ID
                )
                settingsItemList.add(localizedSettingsItem)
            }
        }
        return settingsItemList
    }
    private fun getFaqsSettingsItems(): MutableList<SettingsItem> {
        // This must come before getFaqsQuestionsList, which reads the same field to build the
        // nested question list.
        listOfFaqsData = FaqsPreferences.getFaqsDataForLanguage(DictionaryPreferences.getCurrentLocale())
        // Both filters match exact strings, so an FAQ whose flag is neither "TRUE" nor "FALSE",
        // such as "true", appears in no list.
        val listOfFaqsWithVideos = listOfFaqsData?.filter { it.faqHasVideo == "TRUE"}
        val listOfFaqsQuestions = getFaqsQuestionsList()
        val faqSettingsItems = arrayListOf<SettingsItem>()
        // Video FAQs become direct entries whose id and value are the question text; a null
        // question throws here.
        listOfFaqsWithVideos?.forEach {
            faqSettingsItems.add(
                SettingsItem(
                    it.faqQuestion!!,
                    "",
                    SETTINGS_CARD_FAQS_ID,
                    settingsItemValue = it.faqQuestion
                )
            )
        }
        // One trailing entry holds every no-video question as its children, so the card shows the
        // video FAQs followed by a single group of text-only questions.
        faqSettingsItems.add(
            SettingsItem(
                SETTINGS_FAQ_QUESTIONS_ID,
                "",
                SETTINGS_CARD_FAQS_ID,
                settingsList = listOfFaqsQuestions,
                settingsItemValue = DictionaryPreferences.getStringLocale("app_Frequently_Asked_Questions")
            )
        )

        return faqSettingsItems
    }

    private fun getDeveloperOptionsSettingsItems(): MutableList<SettingsItem>{
        // The developer card always has exactly this one child entry.
        val developerOptions = arrayListOf<SettingsItem>()
        developerOptions.add(
            SettingsItem(
                SETTINGS_CARD_DEVELOPER_OPTIONS_ID,
                "Dev Mode Options",
                SETTINGS_CARD_DEVELOPER_ID
            )
        )
        return developerOptions
    }

    /** get the faq questions that have no video */
    private fun getFaqsQuestionsList(): MutableList<SettingsItem> {
        val faqsSettingsItems = arrayListOf<SettingsItem>()
        // Children here take SETTINGS_FAQ_QUESTIONS_ID as their parent id, not the FAQ card id.
        val listOfFaqsWithoutVideos = listOfFaqsData?.filter { it.faqHasVideo == "FALSE"}
        listOfFaqsWithoutVideos?.forEach {
            faqsSettingsItems.add(
                SettingsItem(
                    it.faqQuestion!!,
                    "", SETTINGS_FAQ_QUESTIONS_ID,
                    settingsItemValue = it.faqQuestion
                )
            )
        }

        return faqsSettingsItems
    }

    private fun jsonResourceToSettingsItem(jsonResourceId: Int) : SettingsItem{
        // An unknown resource id makes openRawResource throw Resources.NotFoundException.
        val jsonInputStream = context.resources.openRawResource(jsonResourceId)
        val jsonString = StringUtils.inputStreamToString(jsonInputStream)
        // Each call parses a new object, so changes such as the removal in readAccountSettings do
        // not carry over to later reads.
        return Gson().fromJson(jsonString, SettingsItem::class.java)
    }

    private fun getDefaultLanguageSettingsItem(): SettingsItem {
        // The name uses the "lang_" prefix without "android_", unlike the names built in
        // getSupportedLanguagesSettingsItems.
        val activeLangCode = DictionaryPreferences.getDefaultLanguageCountryCode()
        return SettingsItem(
            DictionaryPreferences.getDefaultLanguageCountryCode(),
            "lang_$activeLangCode",
            SETTINGS_CARD_LANGUAGE_ID
        )
    }
}
