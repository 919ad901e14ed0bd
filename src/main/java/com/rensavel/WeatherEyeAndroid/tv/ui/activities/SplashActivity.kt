/*
 * Runs the startup screen. It shows a progress bar and a background image, asks the presenter for
 * the dictionary, FAQs, hints, icon mapping, location and feature configuration, and waits until
 * all ten latch counts are released. Each presenter callback counts the latch down. The location
 * callback then drives either a chain of ASN lookup, carrier authentication, live URL and L-shape
 * data, or a developer-mode path, and every branch that stops early releases the counts of the
 * steps it skips. A thread started on the first resume waits on the latch, then shows a forced or
 * recommended update dialog set from the backend configuration, or opens the main screen. Errors
 * appear in a dialog whose OK button either releases the failed step's counts or closes the
 * screen.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.CarrierAuthResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.LiveUrlResponse
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.Android
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SplashContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SplashActivityPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.Version
import com.rensavel.WeatherEyeAndroid.tv.utils.decrypt
import com.rensavel.WeatherEyeAndroid.tv.utils.CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX
import com.rensavel.WeatherEyeAndroid.tv.utils.getConfigValue
import com.rensavel.WeatherEyeAndroid.tv.utils.getDeviceSerialNumber
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

class SplashActivity : FragmentActivity(), SplashContract.View {
    private lateinit var mPresenter: SplashContract.Presenter
    /**
     * Starts at 10 in onCreate: four for the content fetches, one each for weather data and
     * feature config, and four for the ASN, carrier auth, live URL and L-shape chain.
     */
    lateinit internal var mCountDownLatch: CountDownLatch
    /**
     * Set by onBackendConfig and read both in onResume and by the latch thread; forced takes
     * precedence over recommended in both places.
     */
    internal var mForcedUpdate = false
    internal var mRecommendedUpdate = false

    /**
     * True only when getDeviceSerialNumber returned something other than its not-retrieved marker;
     * without a serial number the carrier chain is skipped and its four counts are released at
     * once.
     */
    private var isSerialNoRetrieved: Boolean = false

    /**
     * Needed because onResume runs every time the activity returns to the foreground, and each run
     * would otherwise start another waiting thread.
     */
    private var isLatchWaiterStarted: Boolean = false

    /**
     * Holds the URL currently shown, so that onBackendConfig reloads the image only when the
     * backend sends a different one.
     */
    private var backgroundImageURL: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Counted down as the startup calls finish; the main screen opens once it reaches zero
        mCountDownLatch = CountDownLatch(10)

        // Cleared first so that a serial number from an earlier launch never survives when
        // retrieval fails now.
        LocalPreferences.setDeviceSerialNumber("")
        val deviceSerialNumber = getDeviceSerialNumber()
        if (deviceSerialNumber != "SERIAL_NO_NOT_RETRIEVED") {
            isSerialNoRetrieved = true
            LocalPreferences.setDeviceSerialNumber(deviceSerialNumber)
        }

        // The presenter must exist and be started before the fetch calls, because they report back
        // through this view's callbacks.
        mPresenter = SplashActivityPresenter(this, this)
        mPresenter.onStart()

        mPresenter.fetchDictionary()
        mPresenter.fetchFaqs()
        mPresenter.fetchHints()
        mPresenter.fetchIconsMapping()
        // Its callback, onUserCurrentLocation, starts the carrier chain and the weather and
        // backend-config requests, so all of those wait on the location result.
        mPresenter.getUserCurrentLocation()
        mPresenter.getFeatureConfig()

        // The cached URL is shown right away; onBackendConfig may replace it later.
        backgroundImageURL = LocalPreferences.getSplashBackgroundURL()

        showProgressBar()
        loadSplashBackground()

    }

    override fun onResume() {
        super.onResume()
        // Shows the update dialog again when the user comes back, for example from the store after
        // tapping Update, if the flag was set.
        if (mForcedUpdate)
            showForcedUpdateDialogBox()
        else if (mRecommendedUpdate)
            showRecommendedUpdateDialogBox()
        // Only the first resume starts the waiting thread on the latch; later resumes reuse it.
        if (!isLatchWaiterStarted) {
            isLatchWaiterStarted = true
            setupAPICallsCountDownLatch()
        }
    }

    override fun onStop() {
        super.onStop()
        mPresenter.onStop()
    }

    override fun onDictionaryResponse(dictionaryJson: JSONObject) {
        mCountDownLatch.countDown()
    }

    override fun onFaqsResponse(faqsJson: JSONObject) {
        mCountDownLatch.countDown()
    }

    override fun onHintsResponse(hintsJson: JSONObject) {
        mCountDownLatch.countDown()
    }

    override fun onIconsMappingResponse(iconsMappingJson: JSONObject) {
        mCountDownLatch.countDown()
    }

    override fun onUserCurrentLocation(location: Location) {

        // Developer mode needs the mode, the option and an extra value all to be set; the two auth
        // codes are then asserted non-null, so a missing code throws.
        if (LocalPreferences.getIsDevModeEnabled() && LocalPreferences.getDevModeOptionIsEnabled() && LocalPreferences.getDevModeOptionExtraValue() != null) {

            val devModeAuthCode1 = LocalPreferences.getDevModeAuthCode1()
            val devModeAuthCode2 = LocalPreferences.getDevModeAuthCode2()
            val devModeAuthExtra = LocalPreferences.getDevModeOptionExtraValue()

            mPresenter.authenticateDeveloperMode(devModeAuthCode1!!, devModeAuthCode2!!, devModeAuthExtra!!)

        } else {
            if (isSerialNoRetrieved) {

                val deviceIPAddress = LocalPreferences.getDeviceIPAddress()
                if (deviceIPAddress != null && deviceIPAddress != "") {
                    mPresenter.fetchAsnData(deviceIPAddress)
                } else {
                    // With no IP address there is no ASN lookup, so all four chain counts (ASN,
                    // carrier auth, live URL, L-shape) are released here.
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                }
            } else {
                // Without a serial number the carrier chain is skipped in the same way.
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
            }
        }

        // Requested on every path, developer mode included; the weather result counts the latch,
        // but the backend config result does not.
        mPresenter.getLocationWeatherData()
        mPresenter.getBackendConfig()

    }

    override fun onLocationWeatherData(wxData: WXData) {
        mCountDownLatch.countDown()
    }

    private fun showProgressBar() {
        val bar = findViewById<ProgressBar>(R.id.progressBar)
        bar.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        val bar = findViewById<ProgressBar>(R.id.progressBar)
        bar.visibility = View.GONE
    }

    override fun onBackendConfig(lshapeEnabled: Boolean?, splashBackgroundURL: String?, android: Android?) {

        val isAppFirstRun = LocalPreferences.isAppFirstRun()

        // The device locale is applied only on the app's first run.
        if (isAppFirstRun) {
            mPresenter.setAppLocaleBasedOnDeviceLocale()
        }

        // The null-safe chains mean a missing android block or version leaves both flags
        // unchanged, and they never clear a flag that was set earlier.
        setForceUpgradeFlag(android?.forced?.version)
        setRecommendedUpgradeFlag(android?.recommended?.version)

        // Example: a stored URL of "" and a backend value of null differ, so the image reloads and
        // falls back to the default drawable; equal values skip the reload.
        if (backgroundImageURL != splashBackgroundURL){
            backgroundImageURL = splashBackgroundURL
            loadSplashBackground()
        }

    }

    private fun setForceUpgradeFlag(forceUpgradeVersion: String?) {
        // The flag is only ever set to true here, when the backend version compares higher than
        // "4.3.0"; an equal or lower version keeps the current value.
        if (forceUpgradeVersion != null) {
            val isForceUpgradeVersionHigher = isVersion1Higher(Version(forceUpgradeVersion), Version("4.3.0"))
            if (isForceUpgradeVersionHigher) {
                mForcedUpdate = true
            }
        }
    }

    private fun setRecommendedUpgradeFlag(recommendedUpgradeVersion: String?) {
        if (recommendedUpgradeVersion != null) {
            val isRecommendedUpgradeVersionHigher =
                isVersion1Higher(Version(recommendedUpgradeVersion), Version("4.3.0"))
            if (isRecommendedUpgradeVersionHigher) {
                mRecommendedUpdate = true
            }
        }
    }

    fun isVersion1Higher(v1: Version, v2: Version): Boolean {
        // True only when Version.compareTo returns exactly 1; a result of 0, -1 or any other value
        // counts as not higher.
        return (v1.compareTo(v2) == 1)
    }

    override fun onLShapeData(lShapeDataResponse: LShapeDataResponse) {
        mCountDownLatch.countDown()
    }

    override fun onFeatureConfig() {
        mCountDownLatch.countDown()
    }

    override fun onAsnData(asnData: AsnResponse) {

        // The string template turns a null connection or ASN into the text "null", and that same
        // text is used as the lookup key below.
        LocalPreferences.setCurrentCarrierAsnNumber("${asnData.connection?.asn}")

        // When no carrier table is stored, the rest of the carrier chain is released with the ASN count.
        val carrriersASNData = LocalPreferences.getCarriersAsnData()
        if (carrriersASNData != null) {
            val carrierData = carrriersASNData.get("${asnData.connection?.asn}")
            if (carrierData != null) {
                // The password is a config value looked up by the key prefix joined with "4.3.0";
                // a null lookup becomes the text "null" through the template.
                val decryptPassword =
                    "${getConfigValue(
                        this,
                        CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX + "4.3.0"
                    )}"
                val decryptedAsn = decrypt(carrierData.asString, decryptPassword)
                mPresenter.authenticateCarrier(decryptedAsn)
            } else {
                // With no entry for this ASN, carrier auth, live URL and L-shape will not run, so
                // their three counts are released here.
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
            }
        } else {
            mCountDownLatch.countDown()
            mCountDownLatch.countDown()
            mCountDownLatch.countDown()
        }
        // Counts the ASN step itself, whichever branch ran.
        mCountDownLatch.countDown()
    }

    override fun onAuthenticateCarrier(carrierAuthData: CarrierAuthResponse) {
        if (carrierAuthData.retrieved) {
            LocalPreferences.setCurrentCarrierName(carrierAuthData.carrier)
            // The carrier and postal code fall back to empty strings, and "undefined" is passed as
            // the extra argument.
            mPresenter.getLiveUrl(
                carrierAuthData.carrier ?: "",
                carrierAuthData.postalCode ?: "",
                LocalPreferences.getCurrentDeviceLanguage() ?: "",
                "undefined"
            )
        } else {
            // A failed carrier auth skips live URL and L-shape, so their two counts are released
            // here.
            mCountDownLatch.countDown()
            mCountDownLatch.countDown()
        }
        mCountDownLatch.countDown()
    }

    override fun onLiveUrl(liveUrlResponse: LiveUrlResponse) {
        // A non-empty URL turns on the L-shape overlay and live TV, and the onLShapeData callback
        // then releases the last chain count; otherwise that count is released here.
        if (liveUrlResponse.url != null && liveUrlResponse.url != "") {
            LocalPreferences.setLShapeEnabled(true)
            LocalPreferences.setIsLiveTvAuthenticated(true)
            LocalPreferences.setLShapeLiveURL(liveUrlResponse.url!!)
            mPresenter.getLShapeData()
        } else {
            mCountDownLatch.countDown()
        }
        mCountDownLatch.countDown()
    }

    override fun onDevModeAuthenticationResponse(isDevModeAuthenticated: Boolean, extra: String) {
        // Authenticated developer mode skips ASN and carrier auth, so their two counts go here,
        // and the live URL is requested with fixed carrier and postal values and the returned
        // extra.
        if (isDevModeAuthenticated) {
            mCountDownLatch.countDown()
            mCountDownLatch.countDown()
            mPresenter.getLiveUrl(
                "examplecarrier",
                "K1A0A6",
                DictionaryPreferences.getCurrentLocaleLanguageCode(),
                extra)
        } else {
            // A rejected developer login falls back to the normal ASN path, with the same
            // four-count release when no serial number or IP address is available.
            if (isSerialNoRetrieved) {
                val deviceIPAddress = LocalPreferences.getDeviceIPAddress()
                if (deviceIPAddress != null && deviceIPAddress != "") {
                    mPresenter.fetchAsnData(deviceIPAddress)
                } else {
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                }
            } else {
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
                mCountDownLatch.countDown()
            }
        }
    }

    override fun startMainScreen() {
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // A deep link that opened this screen (ACTION_VIEW with data) is passed on to the main
        // screen unchanged.
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            mainActivityIntent.action = Intent.ACTION_VIEW
            mainActivityIntent.data = intent.data
        }
        startActivity(mainActivityIntent)
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    override fun onError(error: ErrorEvent) {
        // For each recoverable error, the OK button releases the counts that the failed step and
        // the steps after it would have released; any other error type closes the screen.
        val builder = AlertDialog.Builder(this).setTitle(error.message)
            .setNeutralButton(DictionaryPreferences.getOkButton()) { _, _ ->
                if (error.type == ErrorEvent.ErrorEventType.LOCATION_API_ERROR) {
                    // A location failure reruns the flow with the stored location, so the carrier
                    // chain, weather and backend config still run.
                    onUserCurrentLocation(LocalPreferences.getUserCurrentLocation())
                } else if (error.type == ErrorEvent.ErrorEventType.HINTS_API_ERROR) {
                    mCountDownLatch.countDown()
                } else if (error.type == ErrorEvent.ErrorEventType.FAQS_API_ERROR) {
                    mCountDownLatch.countDown()
                } else if (error.type == ErrorEvent.ErrorEventType.ASN_API_ERROR) {
                    // An ASN failure releases the whole four-count chain.
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                } else if (error.type == ErrorEvent.ErrorEventType.AUTH_CARRIER_API_ERROR) {
                    // For a carrier auth failure, onAsnData has already counted once, leaving
                    // three.
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                } else if (error.type == ErrorEvent.ErrorEventType.LIVE_URL_API_ERROR) {
                    // For a live URL failure, the ASN and carrier auth steps have already counted,
                    // leaving two.
                    mCountDownLatch.countDown()
                    mCountDownLatch.countDown()
                } else {
                    finish()
                }
            }
        val alert = builder.create()
        alert.show()
    }

    private fun setupAPICallsCountDownLatch() {
        // await blocks, so it runs on its own thread, and the UI work after it has to go back to
        // the main thread through runOnUiThread.
        Thread {
            mCountDownLatch.await()
            if (mCountDownLatch.count.toInt() == 0) {
                runOnUiThread {
                    hideProgressBar()
                    // A forced update takes precedence over a recommended one; with neither flag
                    // set, the main screen opens directly.
                    if (mForcedUpdate) {
                        showForcedUpdateDialogBox()
                    } else if (mRecommendedUpdate) {
                        showRecommendedUpdateDialogBox()
                    } else {
                        startMainScreen()
                    }
                }
            }

        }.start()
    }

    internal fun showForcedUpdateDialogBox() {
        val builder = AlertDialog.Builder(this)
        // A forced update offers only Update or Exit, so this dialog never leads to the main
        // screen.
        builder.setMessage(getString(R.string.app_force_update_message))
            .setPositiveButton(getString(R.string.app_update)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
                launchPlaystoreApp()
            }
            .setNeutralButton(getString(R.string.app_exit)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
                finish()
            }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    internal fun showRecommendedUpdateDialogBox() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.app_recommended_update_message)
            .setPositiveButton(getString(R.string.app_update)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
                launchPlaystoreApp()
            }
            .setNeutralButton(getString(R.string.app_continue)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
                // Continue dismisses the recommendation and goes on to the main screen.
                startMainScreen()
            }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun launchPlaystoreApp() {
        try {
            // Tries the store app's market scheme first; the web page is the fallback when no app
            // can handle that scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun loadSplashBackground() {
        val externalURL = backgroundImageURL
        if (!externalURL.isNullOrEmpty()) {
            backgroundImageURL = externalURL

            // A fresh timestamp signature gives each load a new cache key, so Glide fetches the
            // image again instead of reusing a cached copy for the same URL.
            Glide.with(this).load(externalURL).signature(ObjectKey(System.currentTimeMillis()))
                .into(findViewById<View>(R.id.splash_background) as ImageView)
        }
        else{
            // A null or empty URL shows the bundled default background.
            findViewById<ImageView>(R.id.splash_background).setImageResource(R.drawable.bg_splash_default)
        }

    }
}
