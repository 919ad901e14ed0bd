/*
 * Shows a full-screen Google map for TV remote control. It is either a traffic map or a radar map
 * whose overlay tiles come from the presenter, and a tabbed alerts panel covers it when the screen
 * is launched with an alert. onCreate reads the intent extras, creates the presenter, starts its
 * timers and requests the map. onMapReady then stores the map, enables traffic or asks the
 * presenter for radar data, and centres on the stored user location. The presenter drives the view
 * through the contract callbacks. D-pad keys move focus between control buttons while the controls
 * frame is visible, and scroll or zoom the map while it is hidden.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.alerts.SlidingTabLayout
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.AlertMenuClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Alert
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.AlertsViewPagerAdapter
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MapsDetailsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MapsDetailsActivityPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.formatStringTime
import com.rensavel.WeatherEyeAndroid.tv.utils.getHints
import com.rensavel.WeatherEyeAndroid.tv.utils.listOfHints
import com.rensavel.WeatherEyeAndroid.tv.utils.showHints

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_maps_ui.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapsDetailsActivity : BaseActivity(), MapsDetailsActivityContract.View, OnMapReadyCallback {

    /**
     * True while the radar animation timer has been started from the play/pause button. Only
     * onPlayPauseClick flips it, and the current value picks both the presenter call and the
     * button icon.
     */
    var isPlaying: Boolean = false
    /**
     * Set when a long DPAD_CENTER press has zoomed out, so the matching key-up skips its zoom-in.
     * onKeyUp clears it again.
     */
    private var isLongPress = false

    /**
     * Non-null only when the intent carried an alert. It switches the screen into alerts mode in
     * onCreate and suppresses the initial control focus in onResume.
     */
    private var alert: Alert? = null
    /**
     * Assigned in onCreate before any handler runs. "id_traffic" selects traffic behaviour and any
     * other value is treated as radar in most branches.
     */
    private lateinit var mapsItemId: String
    private lateinit var mPresenter: MapsDetailsActivityContract.Presenter
    /**
     * Stays null until onMapReady. Key and click handlers use safe calls, so presses before then
     * do nothing, but onRadarMapData dereferences it with !! and needs the map ready.
     */
    private var mMap: GoogleMap? = null
    private var mUiSettings: UiSettings? = null
    /**
     * Holds the overlay currently on the map, so each new radar frame can remove it first and only
     * one radar overlay is ever shown.
     */
    private var mTileOverlay: TileOverlay? = null
    private val RADAR_MAP_DEFAULT_ZOOM_LEVEL = 8.0f
    private val TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL = 11.0f
    /**
     * Bounds for the one-step zoom changes. Starting from 8 or 11 in steps of 1.0, the level stays
     * a whole number from 2 to 21. Zoom-in is refused at 21 and zoom-out at 2.
     */
    private val MAPS_MINIMUM_ZOOM_LEVEL = 2.0f
    private val MAPS_MAXIMUM_ZOOM_LEVEL = 21.0f
    /**
     * Screen pixels passed to CameraUpdateFactory.scrollBy per press. A negative x scrolls left
     * and a negative y scrolls up.
     */
    private val MAPS_HORIZONTAL_SCROLL_PIXELS = 100.0f
    private val MAPS_VERTICAL_SCROLL_PIXELS = 100.0f
    /**
     * Matches View.NO_ID, the value a view reports when no next-focus id is set in the layout.
     */
    private val NEXT_FOCUSSED_CHILD_INVALID_ID = -1

    /**
     * Zoom level tracked locally rather than read back from the camera. Delegates.notNull throws
     * if it is read before onCreate assigns it.
     */
    private var currentZoomLevel: Float by Delegates.notNull()

    companion object {

        // Extra flag set on the MainActivity intent when the alert menu asks for the live player.
        const val IS_FROM_ALERT_DETAILS = "isFromAlertDetails"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps_ui)
        // When this extra is present, the alerts panel replaces the controls frame straight away.
        alert = intent.getParcelableExtra("alerts_card_events_extra")
        if (alert != null) {
            showAlertsLayout()
        }

        mPresenter = MapsDetailsActivityPresenter(this)
        // Timers start here, before the map is ready, so presenter callbacks must not assume mMap
        // is set.
        mPresenter.initializeMapScreenTimers()

        // Launching without "maps_card_id_extra" throws a NullPointerException here.
        mapsItemId = intent.getStringExtra("maps_card_id_extra")!!
        // "id_traffic" gives 11 and anything else gives 8. These are the same levels
        // zoomOnUserCurrentLocation applies, so the local counter matches the camera at start.
        currentZoomLevel = when (mapsItemId) {
            "id_traffic" -> TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL
            else -> RADAR_MAP_DEFAULT_ZOOM_LEVEL
        }

        // Initialize mapsFragment.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later with the map. Until then mMap stays null.
        mapFragment.getMapAsync(this)

        //region Control buttons frame
        controlsHideButton.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // A focused hide button gets its own hint. On focus loss the general hints for
                // visible controls come back.
                handleHints(isPlayerControlsVisible = true, selectedButton = view as ImageButton)
            } else {
                handleHints(isPlayerControlsVisible = true, selectedButton = null)
            }
            // The focus highlight behind the hide button is shown only while the button holds
            // focus.
            controlsHideButtonBackgroundFocus.visibility = (if (hasFocus) {
                VISIBLE
            } else {
                GONE
            })
        }
        // Traffic mode hides the radar-only views. Radar mode gets a seek bar with max 5, so
        // progress spans the six positions 0 to 5.
        when (mapsItemId) {
            "id_traffic" -> handleTrafficMapControlsVisibility()
            else -> setUpSeekBar()
        }

        // Sets the initial hint text with the controls visible and nothing selected.
        handleHints(isPlayerControlsVisible = true, selectedButton = null)

        controlsPlayPauseButton.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                handleHints(isPlayerControlsVisible = true, selectedButton = view as ImageButton)
            } else {
                handleHints(isPlayerControlsVisible = true, selectedButton = null)
            }
        }
        seek_bar.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                handleHints(isPlayerControlsVisible = true, selectedButton = view as SeekBar)
            } else {
                handleHints(isPlayerControlsVisible = true, selectedButton = null)
            }
        }
        //endregion
    }

    /**
     * Called only when alert is non-null, which makes the !! below hold. Hiding the controls frame
     * and hide button makes the d-pad handlers defer to super while the panel is up.
     */
    private fun showAlertsLayout() {
        alerts_layout.visibility = VISIBLE
        controlsFrameMaps.visibility = GONE
        controlsHideButton.visibility = GONE

        val mAdapter = AlertsViewPagerAdapter(supportFragmentManager, alert!!)
        view_pager.adapter = mAdapter

        // The tab indicator takes the alerts header colour and the dividers are transparent for
        // every tab.
        sliding_tabs.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
            override fun getIndicatorColor(position: Int): Int {
                return ContextCompat.getColor(this@MapsDetailsActivity, R.color.weather_alerts_header_bg_color)
            }

            override fun getDividerColor(position: Int): Int {
                return Color.TRANSPARENT
            }
        })

        sliding_tabs.setViewPager(view_pager)

        // Posts an analytics event on the default EventBus each time the alerts panel is shown.
        EventBus.getDefault().post(AnalyticsEvent.weatherAlertDetails())
    }

    override fun dismissScreen() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Initial focus is given only when no alert panel covers the map. Traffic focuses the left
        // arrow and radar focuses play/pause.
        if (alert == null) {
            when (mapsItemId) {
                "id_traffic" -> controlsleftarrowButton
                else -> controlsPlayPauseButton
            }?.requestFocus()
        }

        // The controls-frame timer runs only between onResume and onPause.
        mPresenter.startControlsFrameTimer()
    }

    override fun onPause() {
        super.onPause()
        // All three presenter timers stop on pause. onResume restarts only the controls-frame
        // timer.
        mPresenter.stopControlsFrameTimer()
        mPresenter.stopRadarDataAnimationTimer()
        mPresenter.stopRadarDataRefreshTimer()
    }

    /**
     * Toggles the gradient view laid over the map, which is shown together with the controls.
     */
    override fun setMapOverlayVisibility(isVisible: Boolean) {
        gradient.visibility = if (isVisible) VISIBLE else GONE
    }


    /**
     * The title and button text come from localized preferences. The dialog only dismisses itself.
     */
    override fun onError() {
        AlertDialog.Builder(this)
                .setTitle(DictionaryPreferences.getAPIErrorMessage())
                .setNeutralButton(DictionaryPreferences.getOkButton()) { dialog, _ ->
                    dialog?.dismiss()
                }
                .create().show()
    }

    /**
     * Hides the seek bar, the now indicator, play/pause, the radar legend and the logo, none of
     * which apply to traffic.
     */
    fun handleTrafficMapControlsVisibility() {
        seek_bar.visibility = GONE
        nowIndicatorButton.visibility = GONE
        nowIndicatorText.visibility = GONE
        controlsPlayPauseButton.visibility = GONE
        radarMapLegend.visibility = GONE
        weather_network_logo.visibility = GONE
    }

    fun setUpSeekBar() {
        seek_bar.max = 5
        seek_bar.progress = 0
    }

    /**
     * Handles menu events on the main thread. RADAR_MAP_MENU hides the alerts panel but leaves the
     * controls frame hidden, so the next Back press restores the controls. LIVE_PLAYER_MENU opens
     * MainActivity with IS_FROM_ALERT_DETAILS and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertMenuClickEvent(alertMenuClickEvent: AlertMenuClickEvent) {
        if (alertMenuClickEvent.alertMenuType == AlertMenuClickEvent.AlertMenuType.RADAR_MAP_MENU) {
            alerts_layout.visibility = GONE
        } else if (alertMenuClickEvent.alertMenuType == AlertMenuClickEvent.AlertMenuType.LIVE_PLAYER_MENU) {
            val launchIntent = Intent(this, MainActivity::class.java)
            launchIntent.putExtra(IS_FROM_ALERT_DETAILS, true)
            startActivity(launchIntent)
            finish()
        }
    }

    /**
     * Replaces the previous overlay before adding the new tile provider, then shows the formatted
     * start and end times. The seek bar is set to the progress the presenter supplies.
     */
    override fun onRadarMapData(tileProvider: TileProvider, timestamp: String, radarDataStartLocalTime: String, radarDataEndLocalTime: String, seekBarProgress: Int) {

        mTileOverlay?.remove()
        mTileOverlay = mMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))

        // Display timestamp information.
        start_time.text = formatStringTime(radarDataStartLocalTime)
        end_time.text = formatStringTime(radarDataEndLocalTime)
        seek_bar.progress = seekBarProgress
    }

    /**
     * Starts the given activity and then unregisters this one from the EventBus, so menu events no
     * longer reach it.
     */
    private fun startActivityForIntent(intent: Intent) {
        startActivity(intent)
        unregisterFromEventBus()

    }

    /**
     * Every path returns true except the explicit super calls, so keys reaching the empty else
     * branch are consumed too.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // With both the controls frame and the alerts panel hidden, Back brings the
                // controls, hide button and gradient back and restarts the timer. In any other
                // state Back goes to the default handling.
                if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE &&
                        alerts_layout != null && alerts_layout.visibility == GONE) {

                    handleControlsFrameVisibilityWithAnimation(isFrameVisible = true)
                    handleControlsHideButtonVisibility(isVisible = true)
                    setMapOverlayVisibility(true)
                    mPresenter.restartControlsFrameTimer()

                } else {
                    return super.onKeyDown(keyCode, event)
                }
            }
            // While alerts are visible, the key goes to super for the panel's own navigation.
            // Otherwise it scrolls the map when the controls are hidden, or moves focus up a row
            // when they are shown.
            KeyEvent.KEYCODE_DPAD_UP -> {
                mPresenter.restartControlsFrameTimer()
                if (alerts_layout.visibility == VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }

                // Scroll up.
                if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE) {
                    mMap?.moveCamera(CameraUpdateFactory.scrollBy(0.0f, -MAPS_VERTICAL_SCROLL_PIXELS))

                    // Move focus from the Hide button back to the control buttons.
                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE &&
                        controlsHideButton.hasFocus()) {
                    (when (mapsItemId) {
                        "id_traffic" -> controlsleftarrowButton
                        else -> controlsPlayPauseButton
                    })?.requestFocus()


                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE) {

                    // Only the exact id "id_radar" reaches the seek bar here. Traffic and any
                    // other id do nothing on this branch.
                    when (mapsItemId) {
                        "id_radar" -> {

                            seekBarBackgroundFocus.visibility = VISIBLE
                            seekBarBackgroundFocus.requestFocus()

                        }
                    }
                }
            }
            // Focus comes back down from the seek bar to play/pause. From the button row it goes
            // down to the hide button.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                mPresenter.restartControlsFrameTimer()
                if (alerts_layout.visibility == VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }


                // Scroll down.
                if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE) {
                    mMap?.moveCamera(CameraUpdateFactory.scrollBy(0.0f, MAPS_VERTICAL_SCROLL_PIXELS))

                    // Move focus from the seek bar back to the play/pause button.
                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE &&
                        seekBarBackgroundFocus.visibility == VISIBLE) {
                    controlsPlayPauseButton.requestFocus()
                    seekBarBackgroundFocus.visibility = GONE


                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE) {
                    controlsHideButton.requestFocus()
                }
            }
            // With the seek bar highlighted, left and right step the radar frame through the
            // presenter. Otherwise they follow the layout's next-focus ids across the button row.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mPresenter.restartControlsFrameTimer()
                if (alerts_layout.visibility == VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }

                // Scroll left.
                if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE) {
                    mMap?.moveCamera(CameraUpdateFactory.scrollBy(-MAPS_HORIZONTAL_SCROLL_PIXELS, 0.0f))

                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE &&
                        seekBarBackgroundFocus.visibility == VISIBLE) {

                    // Left passes true and right passes false. How the flag maps to a frame is
                    // left to the presenter.
                    mPresenter.showNextRadarData(true)

                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE) {

                    moveControlButtonsFocusToLeft()

                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                mPresenter.restartControlsFrameTimer()
                if (alerts_layout.visibility == VISIBLE) {
                    return super.onKeyDown(keyCode, event)
                }

                // Scroll right.
                if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE) {
                    mMap?.moveCamera(CameraUpdateFactory.scrollBy(MAPS_HORIZONTAL_SCROLL_PIXELS, 0.0f))

                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE &&
                        seekBarBackgroundFocus.visibility == VISIBLE) {

                    mPresenter.showNextRadarData(false)

                } else if (controlsFrameMaps != null && controlsFrameMaps.visibility == VISIBLE) {
                    moveControlButtonsFocusToRight()
                }
            }
            // A long press with the controls hidden zooms out one level, down to no lower than 2.
            // isLongPress stops the following key-up from zooming straight back in. event!! throws
            // if the event is null.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                mPresenter.restartControlsFrameTimer()
                if (event!!.isLongPress) {
                    if (controlsFrameMaps != null && controlsFrameMaps.visibility == GONE) {

                        if (currentZoomLevel > MAPS_MINIMUM_ZOOM_LEVEL) {
                            mMap?.let {
                                currentZoomLevel -= 1.0f
                                it.animateCamera(CameraUpdateFactory.zoomTo(currentZoomLevel))
                            }
                            isLongPress = true
                        }
                    }
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * A short centre press with the controls hidden zooms in on key-up. Example: at level 8 a
     * short press gives 9, while a long press gives 7 and the key-up then only clears the flag,
     * leaving 7.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Zoom in, unless this key up ends a long press that already zoomed out.
        if (!isLongPress && keyCode == KeyEvent.KEYCODE_DPAD_CENTER && controlsFrameMaps != null &&
                controlsFrameMaps.visibility == GONE && currentZoomLevel < MAPS_MAXIMUM_ZOOM_LEVEL) {
            mPresenter.restartControlsFrameTimer()
            mMap?.let {
                currentZoomLevel += 1.0f
                it.animateCamera(CameraUpdateFactory.zoomTo(currentZoomLevel))
            }
        } else if (isLongPress) {
            isLongPress = false
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The raw data field of the dimen resource is passed as the animation duration.
     */
    override fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean) {
        val valuesTypeVal = TypedValue()
        resources.getValue(R.dimen.controls_frame_animation_duration, valuesTypeVal, true)
        val duration = valuesTypeVal.data

        // Hiding slides the frame down by its own height and fades it out, and showing returns it
        // to 0 and alpha 1. Visibility changes only when the animation ends, so the key handlers
        // still treat a frame as visible while it is sliding away.
        val controlsFrameTranslationValue = if (isFrameVisible) 0f else controlsFrameMaps.height.toFloat()

        val alphaValue = if (isFrameVisible) 1f else 0f
        controlsFrameMaps.animate().translationY(controlsFrameTranslationValue).alpha(alphaValue)
                .setDuration(duration.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        controlsFrameMaps.visibility = (if (isFrameVisible) {
                            VISIBLE
                        } else {
                            GONE
                        })

                        // Once the frame is shown again, focus returns to the default control for
                        // the map type. The hints then follow the new frame state.
                        if (isFrameVisible) {
                            (when (mapsItemId) {
                                "id_traffic" -> controlsleftarrowButton
                                else -> controlsPlayPauseButton
                            })?.requestFocus()
                        }
                        handleHints(isFrameVisible, null)
                    }
                })

    }

    /**
     * Follows the focused child's nextFocusLeftId from the layout. If the id is -1 or no child has
     * focus, focus stays where it is.
     */
    private fun moveControlButtonsFocusToLeft() {
        val activeChildIndex = map_controller_buttons?.focusedChild
        if (activeChildIndex != null) {
            if (map_controller_buttons?.focusedChild?.nextFocusLeftId != NEXT_FOCUSSED_CHILD_INVALID_ID) {
                val imageButton = findViewById<ImageButton>(map_controller_buttons.focusedChild.nextFocusLeftId)
                imageButton?.requestFocus()
            }
        }
    }

    /**
     * Mirrors moveControlButtonsFocusToLeft using nextFocusRightId.
     */
    private fun moveControlButtonsFocusToRight() {
        val activeChildIndex = map_controller_buttons?.focusedChild
        if (activeChildIndex != null) {
            if (map_controller_buttons?.focusedChild?.nextFocusRightId != NEXT_FOCUSSED_CHILD_INVALID_ID) {
                val imageButton = findViewById<ImageButton>(map_controller_buttons.focusedChild.nextFocusRightId)
                imageButton?.requestFocus()
            }
        }
    }


    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Traffic mode only switches on the map's traffic layer. Any other id requests the latest
        // radar data, which then arrives through onRadarMapData.
        when (mapsItemId) {
            "id_traffic" -> mMap?.isTrafficEnabled = true
        }
        when (mapsItemId) {
            "id_traffic" -> {
            }
            else -> mPresenter.getLatestRadarMapData()

        }
        mUiSettings = mMap!!.uiSettings
        // The built-in zoom buttons are off because zooming is done with the remote keys and the
        // on-screen buttons.
        mUiSettings!!.isZoomControlsEnabled = false

        // Make camera zoom into user's current location.
        zoomOnUserCurrentLocation(getUserCurrentLocation())
    }

    private fun getUserCurrentLocation(): LatLng {
        // Throws if no current location is stored or it lacks a latitude or longitude.
        val locationLatLon = LocalPreferences.getUserCurrentLocation()!!
        return LatLng(locationLatLon.latitude!!, locationLatLon.longitude!!)
    }

    private fun zoomOnUserCurrentLocation(latLng: LatLng) {
        val zoomLevel = when (mapsItemId) {
            "id_traffic" -> TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL
            else -> RADAR_MAP_DEFAULT_ZOOM_LEVEL
        }

        // moveCamera jumps without animation, so the first frame already sits at the default zoom
        // that currentZoomLevel also holds.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
    }

    // Click handlers for the buttons.
    fun onPlayPauseClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        // Pausing stops the animation timer and shows the play icon. Playing starts the timer and
        // shows the pause icon.
        if (isPlaying) {
            mPresenter.stopRadarDataAnimationTimer()
            controlsPlayPauseButton.setImageResource(R.drawable.play_button_selector)


        } else {
            mPresenter.startRadarDataAnimationTimer()
            controlsPlayPauseButton.setImageResource(R.drawable.pause_button_selector)


        }
        // The flag is flipped after the branch, so it always records the state just entered.
        isPlaying = !isPlaying
    }

    /**
     * Zooming by button uses the same 2 to 21 bounds as the centre key. The level changes only
     * once the map exists.
     */
    fun onZoomInClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        if (currentZoomLevel < MAPS_MAXIMUM_ZOOM_LEVEL) {
            mMap?.let {
                currentZoomLevel += 1.0f
                it.animateCamera(CameraUpdateFactory.zoomTo(currentZoomLevel))
            }
        }
    }

    fun onZoomOutClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        if (currentZoomLevel > MAPS_MINIMUM_ZOOM_LEVEL) {
            mMap?.let {
                currentZoomLevel -= 1.0f
                it.animateCamera(CameraUpdateFactory.zoomTo(currentZoomLevel))
            }
        }
    }

    /**
     * Each scroll button moves the camera by the same fixed pixel step as the matching d-pad key
     * with the controls hidden.
     */
    fun onScrollUpClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        mMap?.moveCamera(CameraUpdateFactory.scrollBy(0.0f, -MAPS_VERTICAL_SCROLL_PIXELS))
    }

    fun onScrollDownClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        mMap?.moveCamera(CameraUpdateFactory.scrollBy(0.0f, MAPS_VERTICAL_SCROLL_PIXELS))
    }

    fun onScrollLeftClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        mMap?.moveCamera(CameraUpdateFactory.scrollBy(-MAPS_HORIZONTAL_SCROLL_PIXELS, 0.0f))
    }

    fun onScrollRightClick(view: View) {
        mPresenter.restartControlsFrameTimer()
        mMap?.moveCamera(CameraUpdateFactory.scrollBy(MAPS_HORIZONTAL_SCROLL_PIXELS, 0.0f))
    }

    /**
     * Hides the frame, the hide button and the gradient, then stops the timer. Back brings them
     * back and restarts the timer.
     */
    fun onControlButtonsHideClick(view: View) {
        handleControlsFrameVisibilityWithAnimation(false)
        handleControlsHideButtonVisibility(false)
        setMapOverlayVisibility(false)

        mPresenter.stopControlsFrameTimer()
    }


    override fun handleControlsHideButtonVisibility(isVisible: Boolean) {
        controlsHideButton.visibility = (if (isVisible) {
            VISIBLE
        } else {
            GONE
        })
    }

    /**
     * A single hint is used for a recognised focused control. Otherwise the shared listOfHints is
     * cleared, refilled for the current frame state and combined by getHints(). Traffic recognises
     * only the hide button, and radar only play/pause and the seek bar.
     */
    private fun handleHints(isPlayerControlsVisible: Boolean, selectedButton: View?) {
        val hintText: String
        when (mapsItemId) {
            "id_traffic" -> {
                hintText = when (selectedButton) {
                    controlsHideButton -> HintsPreferences.getStringLocale("hint_player_hide_ok")
                    else -> {
                        // With the controls visible, traffic lists only the exit hint. With them
                        // hidden it lists the zoom, navigate and show-controls hints.
                        if (isPlayerControlsVisible) {
                            listOfHints.clear()
                            listOfHints.add(HintsPreferences.getStringLocale("hint_exit_page"))
                            getHints()
                        } else {
                            listOfHints.clear()
                            listOfHints.add(HintsPreferences.getStringLocale("hint_zoom_in"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_zoom_out"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_directional_navigate"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_player_show"))
                            getHints()
                        }

                    }
                }
            }
            else -> {
                hintText = when (selectedButton) {
                    controlsPlayPauseButton -> HintsPreferences.getStringLocale("hint_radar_loop_control")
                    seek_bar -> HintsPreferences.getStringLocale("hint_radar_loop_explore")
                    else -> {
                        // Radar adds the hide-with-down hint to the exit hint, because Down from
                        // the button row moves to the hide button.
                        if (isPlayerControlsVisible) {
                            listOfHints.clear()
                            listOfHints.add(HintsPreferences.getStringLocale("hint_exit_page"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_player_hide_down"))
                            getHints()
                        } else {
                            listOfHints.clear()
                            listOfHints.add(HintsPreferences.getStringLocale("hint_zoom_in"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_zoom_out"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_directional_navigate"))
                            listOfHints.add(HintsPreferences.getStringLocale("hint_player_show"))
                            getHints()
                        }
                    }
                }
            }
        }

        // Displays the chosen text in this screen's hint scroll view and text view.
        showHints(hintText, this.hintsScrollView, this.hintsTextView)
    }
}
