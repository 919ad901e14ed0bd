/*
 * Hosts the main browse screen and routes user actions to detail screens through a presenter. Card
 * and location clicks arrive as EventBus events and go to the presenter. The presenter answers
 * with calls to the show*Screen methods, each of which starts an activity with extras keyed by the
 * companion constants. On resume, a view Intent whose Uri carries a feature parameter becomes a
 * GoogleAssistantCommandsEvent. Pressing back while headers show opens ExitConfirmActivity for a
 * result, and that result can finish the app. Every key press is also reposted as a KeyDownEvent.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.GoogleAssistantCommandsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.KeyDownEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationViewClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MainActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.MainFragment
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MainActivityPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainActivityContract.View {

    /**
     * Set in onCreate, before onStart registers the subscriber methods that call into it.
     */
    private lateinit var mPresenter: MainActivityContract.Presenter

    companion object {
        const val VIDEO_MODEL_EXTRA = "video_card_id_extra"
        const val VIDEO_CARD_CATEGORY_EXTRA = "video_card_category_extra"
        const val ALERTS_CARD_EVENTS_EXTRA = "alerts_card_events_extra"
        const val MAPS_CARD_ID_EXTRA = "maps_card_id_extra"
        const val SETTINGS_CARD_ID_EXTRA = "settings_card_id_extra"
        const val PHOTOS_CARD_ID_EXTRA = "photos_card_id_extra"
        const val PHOTOS_CARD_CATEGORY_EXTRA = "photos_card_category_extra"

        const val ACTIVITY_EXIT_CONFIRM_REQUEST_CODE = 1
        const val IS_VOICE_SEARCH_EXTRA = "IS_VOICE_SEARCH_EXTRA"
    }

    /**
     * Names of the query parameters that handleIntent reads from a view Intent's Uri.
     */
    private val QUERY_PARAMETER_FEATURE = "feature"
    private val QUERY_PARAMETER_SUBTYPE = "subtype"
    private val QUERY_PARAMETER_LOCATION = "location"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_ui)

        mPresenter = MainActivityPresenter(this)
    }

    override fun onResume() {
        super.onResume()

        // Handle the processing of commands from the Google Assistant
        val intent = getIntent()
        // getIntent() returns the Intent that started the activity. handleIntent clears its data
        // after use, so a later resume with the same Intent posts nothing.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Only ACTION_VIEW intents carrying a Uri are treated as commands; a normal launch passes
        // through untouched.
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            val data = intent.data

            val commandFeature: String? = data?.getQueryParameter(QUERY_PARAMETER_FEATURE)
            val commandSubType: String? = data?.getQueryParameter(QUERY_PARAMETER_SUBTYPE)
            val commandLocation: String? = data?.getQueryParameter(QUERY_PARAMETER_LOCATION)

            // A Uri without a "feature" query parameter posts nothing; subtype and location
            // may be null.
            if (commandFeature != null) {
                EventBus.getDefault().post(GoogleAssistantCommandsEvent(commandFeature, commandSubType, commandLocation))
            }
            // The command is consumed so it is not handled again on the next resume.
            intent.data = null
        }
    }

    override fun showPlayerScreen(card: Card) {
        val intent = Intent(this@MainActivity, PlayerActivity::class.java)
        // The player also receives the card's video category, and IS_VOICE_SEARCH_EXTRA is always
        // false for launches started here.
        intent.putExtra(VIDEO_MODEL_EXTRA, card.videoModel)
        intent.putExtra(VIDEO_CARD_CATEGORY_EXTRA, card.videosCategory)
        intent.putExtra(IS_VOICE_SEARCH_EXTRA, false)
        startActivity(intent)
    }

    override fun showSettingsDetailsScreen(cardId: String) {
        val intent = Intent(this@MainActivity, SettingsDetailsActivity::class.java)
        intent.putExtra(SETTINGS_CARD_ID_EXTRA, cardId)
        startActivity(intent)
    }

    override fun showMapDetailsScreen(cardId: String) {
        val intent = Intent(this@MainActivity, MapsDetailsActivity::class.java)
        intent.putExtra(MAPS_CARD_ID_EXTRA, cardId)
        startActivity(intent)
    }

    /**
     * Alert cards open the maps details screen with the fixed map id "id_radar" plus the card's
     * alert payload.
     */
    override fun showAlertDetailsScreen(card: Card) {
        val intent = Intent(this@MainActivity, MapsDetailsActivity::class.java)
        intent.putExtra(ALERTS_CARD_EVENTS_EXTRA, card.alert)
        intent.putExtra(MAPS_CARD_ID_EXTRA, "id_radar")
        startActivity(intent)
    }

    override fun showPhotoDetailsScreen(card: Card) {
        val intent = Intent(this@MainActivity, PhotoDetailsActivity::class.java)
        intent.putExtra(PHOTOS_CARD_ID_EXTRA, card.id)
        intent.putExtra(PHOTOS_CARD_CATEGORY_EXTRA, card.imageCategory)
        startActivity(intent)
    }

    override fun showLocationsScreen() {
        startActivity(Intent(this@MainActivity, LocationsActivity::class.java))
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter can call back into the
     * show*Screen methods, which start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardClickedEvent(cardClickEvent: CardClickEvent) {
        mPresenter.cardClicked(cardClickEvent.card)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationViewClickedEvent(locationViewClickEvent: LocationViewClickEvent) {
        mPresenter.locationViewClicked()
    }

    /**
     * Only the exit confirmation request is handled here. Any other result code from it, such as a
     * cancel, leaves the activity running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_EXIT_CONFIRM_REQUEST_CODE) {
            when (resultCode) {
                ExitConfirmActivity.RESULT_CODE_EXIT_APP -> finish() // Exit the application
            }
        }
    }

    override fun onBackPressed() {
        val fragmentSupportManager = supportFragmentManager
        // Requires main_browse_fragment to hold a MainFragment; otherwise the cast throws.
        val mainFragment =
            fragmentSupportManager.findFragmentById(R.id.main_browse_fragment) as MainFragment

        when {
            // With headers showing, back asks for exit confirmation instead of closing; otherwise
            // the default back handling runs.
            mainFragment.isShowingHeaders -> {
                launchExitConfirmActivity()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun launchExitConfirmActivity() {
        val exitConfirmActivityLaunchIntent = Intent(this, ExitConfirmActivity::class.java)
        startActivityForResult(exitConfirmActivityLaunchIntent, ACTIVITY_EXIT_CONFIRM_REQUEST_CODE)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key is posted before default handling, and the default return value is kept, so
        // subscribers observe keys without consuming them.
        EventBus.getDefault().post(KeyDownEvent(keyCode))
        return super.onKeyDown(keyCode, event)
    }
}
