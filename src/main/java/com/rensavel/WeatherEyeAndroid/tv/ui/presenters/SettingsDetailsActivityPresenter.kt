/*
 * Handles clicks on settings items and the developer-mode login for the settings details screen,
 * calling back into its view to change screens. settingsItemClicked first updates two click
 * counters that form a hidden sequence, then picks one view action for the item, and then posts
 * analytics events over EventBus. authenticateDeveloperMode sends the two codes encrypted with a
 * configured password and stores the outcome in LocalPreferences. Its network call is held in a
 * CompositeDisposable that onStop clears.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsContent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SettingsDetailsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.utils.AuthDeveloperModeListener
import com.rensavel.WeatherEyeAndroid.tv.utils.CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX
import com.rensavel.WeatherEyeAndroid.tv.utils.Cryptr
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.decrypt
import com.rensavel.WeatherEyeAndroid.tv.utils.getConfigValue
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class SettingsDetailsActivityPresenter(val view: SettingsDetailsActivityContract.View,
                              private val mContext: Context) : SettingsDetailsActivityContract.Presenter {

    /**
     * Keep a track of total clicks, for version
     */
    private var appVersionClickCount = 0
    /**
     * Keep a track of total clicks, for copy write, to enter Development mode.
     */
    private var copywriteClickCount = 0

    /**
     * The disposables for observing the network calls.
     */
    private val disposables = CompositeDisposable()


    /**
     * Method gets called on click on settings item.
     */
    override fun settingsItemClicked(settingsItem: SettingsItem) {
        if (settingsItem.id == "id_version") {
            if (appVersionClickCount > 4) {
                resetCounter()
            } else {
                appVersionClickCount++
            }
        } else if (settingsItem.id == "id_copy_write") {
            if (appVersionClickCount == 5) {
                copywriteClickCount++
            } else {
                resetCounter()
            }
            if (appVersionClickCount == 5 && copywriteClickCount == 4) {
                resetCounter()
                view.showDevelopmentModeAuthenticationDialog()
            }
        } else {
            resetCounter()
        }

        when {
            // Only the first matching branch runs, so items that have children open a nested
            // screen before any FAQ, web or selection check is made.
            settingsItem.settingsList?.isNotEmpty() == true -> view.showSettingsDetailsScreen(settingsItem)
            settingsItem.parentId == "id_faq_questions" -> view.showFaqFullScreen(SettingsContent.getFaqDataById(settingsItem.id)!!)
            // FAQ items flagged with video open the player and return early, so this branch posts
            // its analytics itself because the return skips the call at the end.
            settingsItem.parentId == "id_faqs" && SettingsContent.getFaqDataById(settingsItem.id)?.faqHasVideo.toBoolean() -> {
                view.launchPlayerActivityScreen(SettingsContent.getFaqDataById(settingsItem.id)?.faqAnswer)
                handleAnalyticEvents(settingsItem)
                return
            }
            settingsItem.settingsItemHasWebContent -> StringUtils.getAboutItemURL(settingsItem.settingsItemValue)?.takeIf { it.isNotEmpty() }?.let {
                view.showWebContent(
                        it
                )
            }
            settingsItem.id == "id_developer_options" -> view.showDevelopmentModeOptions()
            // Items outside the about section that reach this branch are treated as choices. The
            // selection is stored under the parent id, and the screen closes unless the parent is
            // id_year_of_birth.
            settingsItem.parentId != "id_about" -> {
                LocalPreferences.setSelectedSettingsItem(settingsItem.parentId, settingsItem)
                if(settingsItem.parentId != "id_year_of_birth") {
                    view.dismissScreen()
                }
            }
        }
        handleAnalyticEvents(settingsItem)
    }

    /**
     * Method gets for Authentication of [code1] and [code2] entered by the developer for accessing the developer options.
     */
    override fun authenticateDeveloperMode(code1: String, code2: String) {

        // The same password encrypts the request and decrypts the reply, so both ends must agree
        // on the config value read here.
        val password = getConfigValue(mContext, CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX + "4.3.0").toString()

        val jsonObject = JSONObject()
        jsonObject.put("code1",code1)
        jsonObject.put("code2",code2)

        val cryptr = Cryptr(password)
        val encryptedString = cryptr.encrypt(jsonObject.toString())
        // The encrypted JSON holding code1 and code2 is sent as the raw request body.
        val body = RequestBody.create("text/html".toMediaTypeOrNull(), encryptedString)

        // Adding the call to disposables lets onStop cancel it if the screen stops before the
        // reply arrives.
        disposables.add(NetworkUtils.authDeveloperMode(
            object : AuthDeveloperModeListener {
                override fun onAuthDeveloperMode(authDevModeResponse: String?) {
                    // A null reply produces no view callback. A reply that is not valid JSON, or
                    // that has no authenticated field, ends in the catch block, which also does
                    // not call the view.
                    if (authDevModeResponse != null) {
                        val responseJsonString = decrypt(authDevModeResponse, password)
                        try {
                            val jsonObj = JSONObject(responseJsonString)
                            val isAuthenticated =
                                jsonObj.getBoolean("authenticated")
                            // On success both codes are stored along with the enabled flag. On
                            // failure only the flag is set to false, so codes stored earlier stay
                            // in place.
                            if (isAuthenticated) {
                                LocalPreferences.saveDevModeAuthCode1(code1)
                                LocalPreferences.saveDevModeAuthCode2(code2)
                                LocalPreferences.saveIsDevModeEnabled(true)
                            } else {
                                LocalPreferences.saveIsDevModeEnabled(false)
                            }
                            view.onDevModeAuthenticationResponse(isAuthenticated)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // A network error is reported to the view as a failed login.
                override fun onError(t: Throwable) = view.onDevModeAuthenticationResponse(false)
            }, body))
    }
    /**
     * Method gets called to dispose the API calls when on stop gets called.
     */
    override fun onStop() {
        // clear() cancels the running calls but keeps the CompositeDisposable usable, so calls
        // made after the screen starts again deliver their results.
        disposables.clear()
    }

    /**
     * Method to reset the click counter of [appVersionClickCount] & [copywriteClickCount]
     */
    private fun resetCounter() {
        // Called both when a click breaks the sequence and after the sequence completes.
        appVersionClickCount = 0
        copywriteClickCount = 0
    }

    /**
     * Method to handle the Analytic events based on selected card item.
     *
     * @param settingsItem to get the information regarding cards.
     */
    private fun handleAnalyticEvents(settingsItem: SettingsItem) {
        // The year picker is matched by its own id, while every event below is chosen by the
        // item's parent id.
        if (settingsItem.id == "id_year_picker") {
            val value = "YearOfBirth:" + settingsItem.settingsItemValue
            EventBus.getDefault().post(AnalyticsEvent.accountSubMenuSetValue(value))
        }

        when (settingsItem.parentId) {
            "id_gender" -> {
                // Each branch maps one named id to one label and any other child to the opposite
                // label. For example, any gender child other than id_gender_male is reported as
                // MaleFemale:Female.
                val value: String = if (settingsItem.id == "id_gender_male") "MaleFemale:Male" else "MaleFemale:Female"
                EventBus.getDefault().post(AnalyticsEvent.accountSubMenuSetValue(value))
            }
            "id_temperature" -> {
                val value: String = if (settingsItem.id == "id_celsius") "Temperature:Celsius" else "Temperature:Fahrenheit"
                EventBus.getDefault().post(AnalyticsEvent.measurementSubMenuSetValue(value))
            }
            "id_hints" -> {
                val value: String = if (settingsItem.id == "id_hints_on") "Hints:On" else "Hints:Off"
                EventBus.getDefault().post(AnalyticsEvent.accountSubMenuSetValue(value))
            }
            "id_language" -> EventBus.getDefault().post(AnalyticsEvent.languageChange(settingsItem.id))
            "id_precipitation" -> {
                val value: String = if (settingsItem.id == "id_imperial") "Precipitation:Imperial" else "Precipitation:Metric"
                EventBus.getDefault().post(AnalyticsEvent.measurementSubMenuSetValue(value))
            }
            "id_faq_questions" -> EventBus.getDefault().post(AnalyticsEvent.faqQuestionsClick())
            "id_time" -> {
                val value: String = if (settingsItem.id == "id_12hr") "Time:12hr" else "Time:24hr"
                EventBus.getDefault().post(AnalyticsEvent.measurementSubMenuSetValue(value))
            }
            "id_wind" -> {
                val value: String = if (settingsItem.id == "id_mph") "Wind:mph" else "Wind:kmh"
                EventBus.getDefault().post(AnalyticsEvent.measurementSubMenuSetValue(value))
            }

        }
    }
}
