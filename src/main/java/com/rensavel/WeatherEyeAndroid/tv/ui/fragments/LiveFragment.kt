/*
 * Plays a live video stream inside a TV browse page and arranges weather, news and sponsor widgets
 * around it in an L shape, timed by ID3 tags carried in the stream. onCreateView inflates the
 * layout and asks the player view for its player asynchronously, then starts the stream once the
 * player is ready. onViewCreated sets each widget's first visibility, template settings and data
 * from LocalPreferences and the presenter. The player's META events reach onMeta, which records
 * the stream time code and hands ID3 JSON to processId3Tags; that method stores each tag under its
 * playout timestamp and asks the presenter for a timer, and the timer later calls
 * executeId3Command to show, hide or preload widgets on the UI thread. EventBus subscriptions,
 * live only between onStart and onStop, refresh weather and ticker data and control the overlay.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.VerticalGridView

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.gson.Gson
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.MetaEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.view.JWPlayerView
import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.DefaultLocationWeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LShapeDataEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LiveTvOverlayVisibilityEvent
import com.rensavel.WeatherEyeAndroid.tv.events.MenuTransitionEvent
import com.rensavel.WeatherEyeAndroid.tv.events.MenuVisibilityEvent
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.Id3TagsData
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.ui.AutoScrollTextView
import com.rensavel.WeatherEyeAndroid.tv.ui.CityObservationClock
import com.rensavel.WeatherEyeAndroid.tv.ui.CityObservationView
import com.rensavel.WeatherEyeAndroid.tv.ui.LShapeForecastBanner
import com.rensavel.WeatherEyeAndroid.tv.ui.LShapeView
import com.rensavel.WeatherEyeAndroid.tv.ui.TimedImageView
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.LShapeForecastBannerAdapter
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.LiveFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LiveFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.getLiveStreamTimeCodeInstanceUtc
import com.rensavel.WeatherEyeAndroid.tv.utils.getTemperatureUnitText
import com.rensavel.WeatherEyeAndroid.tv.utils.listOfHints
import com.rensavel.WeatherEyeAndroid.tv.utils.getHints
import com.rensavel.WeatherEyeAndroid.tv.utils.showHints
import com.rensavel.WeatherEyeAndroid.tv.utils.hideHints
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences

import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MainFragmentPresenter

/**
 * Serves two roles: it is the view side of LiveFragmentContract, so the presenter calls back into
 * it (displayVideoCards, executeId3Command, hideOverlay), and it listens to the player for PLAY
 * and META events. MainFragmentAdapterProvider lets a BrowseSupportFragment host it as a main
 * page.
 */
class LiveFragment() :
    Fragment(),
    BrowseSupportFragment.MainFragmentAdapterProvider,
    LiveFragmentContract.View, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnMetaListener {

    /** The header id is kept in the arguments, so a fragment that the system recreates keeps it. */
    constructor(headerId: Long) : this() {
        // mHeaderId reads this value back through requireArguments, so a fragment built with the
        // no-argument constructor and given no arguments throws when onViewCreated reaches the
        // header check.
        arguments = Bundle().apply { putLong(KEY_HEADER_ID, headerId) }
    }

    /*** Private variables  */
    internal lateinit var player: JWPlayer
    /**
     * Set only by startLiveStream and cleared in onStop after player.stop(), so the player-ready
     * callback does not set up the stream a second time while it is already running.
     */
    private var isPlayerStarted: Boolean = false

    /**
     * Assigned in onCreateView before getPlayerAsync is called on it; touching it before
     * onCreateView throws because it is lateinit.
     */
    private lateinit var baseVideoView: JWPlayerView

    /**
     * Inflated without a parent and returned from onCreateView; later code reaches the same root
     * through requireView.
     */
    private var mainView: View? = null

    /**
     * Lets onResume skip the data refresh on the first resume, because onViewCreated has just
     * filled the widgets from the same sources.
     */
    private var firstRun: Boolean = true
    /**
     * True after the videos grid slid up and false after it slid back down.
     */
    private var isVideoGridExpanded = false

    /**
     * Read from the arguments on every access instead of being cached, so it still holds after the
     * system recreates the fragment.
     */
    private val mHeaderId: Long
        get() = requireArguments().getLong(KEY_HEADER_ID)
    /**
     * Last time code read from the stream's META frames. processId3Tags measures each playout
     * timestamp against it; while it is null, tags are stored but no timer is started for them.
     */
    private var liveStreamTimeCode: String? = null

    /**
     * Created in onCreateView before getPlayerAsync, because the player-ready callback may already
     * call restartLiveAnalyticsTimer on it.
     */
    private lateinit var mPresenter: LiveFragmentContract.Presenter

    /*** Lifecycle Methods  */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applies the light AppCompat style to the activity theme, overriding attributes that are
        // already set, before the layout is inflated from the same context.
        activity?.theme?.applyStyle(R.style.Theme_AppCompat_Light, true)
        // The player license key is set before the player view builds its player in getPlayerAsync
        // below.
        LicenseUtil().setLicenseKey(context, LocalPreferences.getPlayerLicenseKey())

        val li = LayoutInflater.from(context)
        // A null parent means the root's layout params are not resolved against the container; the
        // fragment manager attaches the returned view itself.
        mainView = li.inflate(R.layout.live_fragment, null)

        // requireNonNull throws a NullPointerException with this message when the layout has no
        // video_view.
        baseVideoView = Objects.requireNonNull(
            mainView?.findViewById(R.id.video_view),
            "null cannot be cast to non-null type com.jwplayer.pub.view.JWPlayerView"
        )

        mPresenter = LiveFragmentPresenter(this)
        baseVideoView.getPlayerAsync(context, this,
            object : JWPlayer.PlayerInitializationListener {
                // May run after onCreateView has returned. It registers this fragment for PLAY and
                // META events and starts the stream only when it has not been started, the player
                // is PAUSED or IDLE, the L-shape is enabled and the live TV feature is not
                // disabled; onResume and onStop test the same feature condition before resuming or
                // stopping.
                override fun onPlayerInitialized(jwPlayer: JWPlayer?) {
                    // The !! throws if the library passes a null player.
                    player = jwPlayer!!
                    player.addListener(EventType.PLAY, this@LiveFragment)
                    player.addListener(EventType.META, this@LiveFragment)
                    if (!isPlayerStarted &&
                        (player.state == PlayerState.PAUSED || player.state == PlayerState.IDLE) &&
                        LocalPreferences.getLShapeEnabled() &&
                        !LocalPreferences.isFeatureDisabled(LIVE_TV_FEATURE_ID)
                    ) {
                        startLiveStream()
                        mPresenter.restartLiveAnalyticsTimer()
                    }
                }
            })

        // mRowsAdapter has to exist here because initializeWidgetsAdapters, called from
        // onViewCreated, wraps it in an ItemBridgeAdapter; displayVideoCards adds rows to it
        // later.
        val listRowPresenter = ListRowPresenter()
        listRowPresenter.rowHeight = resources.getDimension(R.dimen.locations_list_row_height).toInt()
        mRowsAdapter = ArrayObjectAdapter(listRowPresenter)

        // The server time result comes back through onServerTimeUtc.
        mPresenter.getServerTimeUtc()
        setUpVideoViewEventsListeners()

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same enable test as playback: while the live L-shape runs the outer overlay is
        // GONE, otherwise it is VISIBLE.
        if (LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled(LIVE_TV_FEATURE_ID)) {
            requireView().findViewById<View>(R.id.outer_overlay).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.outer_overlay).visibility = View.VISIBLE
        }

        // The order matters. Visibility comes first because the data setters
        // (setWeatherDataWidgets, setTickerData) only fill widgets that are already VISIBLE, and
        // the banner adapters are initialized before setWeatherDataWidgets calls setData on them.
        setWidgetsInitialVisibility()
        setLShapeTemplateConfig()
        initializeWidgetsAdapters()
        setWeatherDataWidgets()
        mPresenter.loadVideoCards()
        // Runs after setLShapeTemplateConfig, so a stored logo URL loads over the template's
        // default station image.
        setStationIdImage()
        setLShapeData()
        setOnKeyListeners()
        setMetaDataListener()
        // Starts the overlay timer; when it fires the presenter calls hideOverlay.
        mPresenter.restartOverlayTimer()

        // A recreated page gets its home screen back from the child fragment manager.
        if (mHeaderId == MainFragmentPresenter.HEADER_HOME && savedInstanceState == null) {
            // Added only when there is no saved state, because after recreation the child fragment
            // manager restores the earlier instance itself and a second add would stack another
            // copy.
            val homeScreenFragment = HomeScreenFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.root_view1, homeScreenFragment, "homeScreenFragmentTag")
            transaction.commit()
        }
    }

    /**
     * Runs each time playback starts and picks captions index 1 when the stored caption setting id
     * is "id_captions_on"; any other id, or no stored setting, picks index 0.
     */
    override fun onPlay(playEvent: PlayEvent?) {
        val captions = LocalPreferences.getSelectedSettingsItem(CAPTION_SETTINGS_ID)?.id
        player.setCurrentCaptions(if (captions == "id_captions_on") 1 else 0)
    }

    /**
     * The ID3 text may hold a single JSON object or an array of them; JSONTokener.nextValue reads
     * the top-level value only to choose which Gson call parses the text. Any other top-level
     * value, such as a string or number, leaves the list empty and nothing happens.
     */
    private fun processId3Tags(id3TagsJson: String) {
        val mixedType = JSONTokener(id3TagsJson).nextValue()
        val id3TagsDataList = mutableListOf<Id3TagsData>()

        when (mixedType) {
            is JSONArray -> {
                val id3ParsedArrayData = Gson().fromJson(id3TagsJson, Array<Id3TagsData>::class.java)
                id3TagsDataList.addAll(id3ParsedArrayData)
            }
            is JSONObject -> {
                val id3ParsedObjectData = Gson().fromJson(id3TagsJson, Id3TagsData::class.java)
                id3TagsDataList.add(id3ParsedObjectData)
            }
        }

        // Each tag is stored under its playoutTS (the !! throws when it is missing). The delay is
        // playoutTS minus the stream time code in milliseconds: with a time code of 12:00:00 and a
        // playoutTS of 12:00:05 the period is 5000, so the timer fires five seconds from now by
        // the device clock. A period of zero or less leaves the tag stored but starts no timer.
        for (data in id3TagsDataList) {
            LocalPreferences.setCurrentId3CommandsData(data.playoutTS!!, data)
            val playOutDate = DateTime(data.playoutTS)
            liveStreamTimeCode?.let {
                val calendar = getLiveStreamTimeCodeInstanceUtc(it)
                // The !! throws when the time code cannot be turned into a calendar.
                val millis = calendar!!.timeInMillis
                val period = playOutDate.toDate().time - millis
                if (period > 0) {
                    val updatedPlayoutDate = DateTime().plus(period)
                    mPresenter.restartId3CommandPlayoutTimer(data.playoutTS!!, updatedPlayoutDate.toDate())
                }
            }
        }
    }

    /**
     * Called by the presenter's playout timer with the key that processId3Tags gave to
     * restartId3CommandPlayoutTimer. The stored data is read and removed at once, so a second call
     * for the same key finds null and the when below matches nothing. View work is posted to the
     * UI thread, and nothing runs if the fragment has no activity.
     */
    override fun executeId3Command(playoutTs: String) {
        val id3TagsData = LocalPreferences.getCurrentId3CommandsData(playoutTs)
        LocalPreferences.clearCurrentId3CommandsData(playoutTs)

        activity?.runOnUiThread {
            when (id3TagsData?.id3TagType) {
                EVENT_ID3 -> setWidgetsVisibility(id3TagsData)
                PRELOAD_MEDIA_ID3 -> preLoadMedia(id3TagsData)
            }
        }
    }

    private fun setCaptionsVisibility() {
        val captions = LocalPreferences.getSelectedSettingsItem(CAPTION_SETTINGS_ID)?.id
        if (captions == "id_captions_on") {
        } else {
        }
    }

    private fun isUpdateCurrentPlayoutTS(clearTimeCode: String?): Boolean {
        // True only for text that parseBoolean accepts as "true" in any letter case; null or empty
        // text gives false.
        return if (!clearTimeCode.isNullOrEmpty()) java.lang.Boolean.parseBoolean(clearTimeCode) else false
    }

    /**
     * Works through the commands in order. A "play" command makes the mapped widget VISIBLE,
     * refreshes its data, restarts its animation and then loads media for media templates; a
     * "clear" command stops animations and makes the widget INVISIBLE. Commands whose
     * isFromPreviousEvent parses as true are skipped, and a null command list returns at once.
     */
    private fun setWidgetsVisibility(id3TagsData: Id3TagsData) {
        // Read once so the headlines and ticker refreshed in this batch use the same snapshot.
        val lshapeConfig = LocalPreferences.getLShapeData()
        for (command in id3TagsData.id3Commands ?: return) {
            if (command.type == "play" && !command.template.isNullOrEmpty()) {// setVisibility(VISIBLE)
                if (!java.lang.Boolean.parseBoolean(command.isFromPreviousEvent)) {
                    // A template missing from widgetNameToIdMapping skips the widget step but
                    // still reaches the media when below.
                    val viewId = widgetNameToIdMapping[command.template!!]
                    viewId?.let {
                        val widget = view?.findViewById<View>(viewId)
                        // Visibility is set before the data setters below, since each of them
                        // fills its widget only when it is VISIBLE.
                        widget?.visibility = View.VISIBLE
                        if (viewId == R.id.headlines) {
                            setHeadlinesData(lshapeConfig)
                        }
                        if (viewId == R.id.ticker) {
                            setTickerData(lshapeConfig)
                        }
                        if (viewId == R.id.forecastbanner) {
                            setForecastBannerData()
                        }
                        if (viewId == R.id.city_forecast) {
                            setCityForecastData()
                        }
                        if (viewId == R.id.city_observation) {
                            setCityObservation()
                        }
                        if (viewId == R.id.city_data) {
                            setCityDataData()
                        }
                        if (viewId == R.id.locator_map) {
                            // The campaign name comes from the first argument; get(0) throws on an
                            // empty argument list.
                            setLocatorMapData(command.id3Arguments?.get(0)?.campaignName)
                        }
                        if (viewId == R.id.x3boxes) {
                            setX3BoxesData()
                        }

                        // Cancel, clear, then start restarts the animation from its beginning. A
                        // scrolling text view is restarted only when it has stories to show.
                        if (widget is LShapeForecastBanner) {
                            widget.cancelAnimation()
                            widget.clearAnimation()
                            widget.startAnimation()
                        } else if (widget is AutoScrollTextView) {
                            if (widget.isStoriesAvailable()) {
                                widget.cancelAnimation()
                                widget.clearAnimation()
                                widget.startScrollingAnimation()
                            }
                        }
                    }

                    // Templates not listed here do nothing more. When the first argument has no
                    // clipUrl, continue skips the rest of this command and moves to the next one.
                    // The play path passes isShow as true, and most branches pass the command's
                    // duration on to the timed views.
                    when (command.template) {
                        BANNER_IMAGE -> {
                            val banner =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue
                            loadMarketingBanner(banner!!, true, true, command.duration)
                        }
                        BANNER_VIDEO -> {
                            val banner =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue
                            loadMarketingBanner(banner!!, false, true, command.duration)
                        }
                        TICKER_IMAGE -> {
                            val bannerUrl =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue
                            loadSponsorLogo(bannerUrl!!, true, true, command.duration)
                        }
                        TICKER_VIDEO -> {
                            val bannerUrl =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue
                            loadSponsorLogo(bannerUrl!!, false)
                        }
                        WEATHER_SENSITIVE -> {
                            val banner =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue
                            loadWeatherSensitive(banner!!, true, true, command.duration)
                        }
                        LSHAPE -> {
                            val bg =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue

                            loadLshapeNormal(bg!!, true)
                        }
                        LSHAPE_DEEP_BG -> {
                            val bg =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue

                            loadLshapeDeep(bg!!, true)
                        }
                        LSHAPE_TAKEOVER -> {
                            val bg =
                                if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                                else continue

                            loadLshapeTakeOver(bg!!, true)
                        }
                    }
                }
            }
            // A "clear" stops any running animation before hiding the widget, so no scroll or
            // toggle keeps running while it is hidden.
            if (command.type == "clear" && !command.template.isNullOrEmpty()) {
                if (!java.lang.Boolean.parseBoolean(command.isFromPreviousEvent)) {
                    val viewId = widgetNameToIdMapping[command.template!!]
                    viewId?.let {
                        val widget: View? = view?.findViewById(viewId)
                        if (widget is LShapeForecastBanner) {
                            widget.cancelAnimation()
                            widget.clearAnimation()
                        } else if (widget is AutoScrollTextView) {
                            widget.cancelAnimation()
                            widget.clearAnimation()
                        }
                        // INVISIBLE keeps the widget's layout space, so views constrained to it do
                        // not move.
                        widget?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Loads the same media as the play path but leaves isShow false through the defaults, so the
     * views get their content ahead of time without changing visibility; a later "play" command
     * for the template shows it. A null media command list returns at once.
     */
    private fun preLoadMedia(id3TagsData: Id3TagsData) {

        for (command in id3TagsData.id3MediaCommands ?: return) {
            when (command.template) {
                BANNER_IMAGE -> {
                    val banner =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue
                    loadMarketingBanner(banner!!, true)
                }
                BANNER_VIDEO -> {
                    val banner =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue
                    loadMarketingBanner(banner!!, false)
                }
                TICKER_IMAGE -> {
                    val bannerUrl =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue

                    loadSponsorLogo(bannerUrl!!, true)
                }
                TICKER_VIDEO -> {
                    val bannerUrl =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue

                    loadSponsorLogo(bannerUrl!!, false)
                }
                WEATHER_SENSITIVE -> {
                    val banner =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue
                    loadWeatherSensitive(banner!!, true, false)
                }
                LSHAPE -> {
                    val bg =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue

                    loadLshapeNormal(bg!!)
                }
                LSHAPE_DEEP_BG -> {
                    val bg =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue

                    loadLshapeDeep(bg!!)
                }
                LSHAPE_TAKEOVER -> {
                    val bg =
                        if (command.id3Arguments?.get(0)?.clipUrl != null) command.id3Arguments?.get(0)?.clipUrl
                        else continue

                    loadLshapeTakeOver(bg!!)
                }
            }
        }
    }

    /**
     * isImage picks between the still-image view ticker_image (loadImage) and ticker_video
     * (loadGif); isShow and duration are passed on unchanged, with the defaults meaning load
     * without showing.
     */
    private fun loadSponsorLogo(imageUrl: String, isImage: Boolean, isShow: Boolean = false, duration: Long = 0) {
        if (isImage) {
            requireView().findViewById<TimedImageView>(R.id.ticker_image).loadImage(imageUrl, isShow, duration)

        } else {
            requireView().findViewById<TimedImageView>(R.id.ticker_video).loadGif(imageUrl, isShow, duration)
        }
    }

    /**
     * Same split as loadSponsorLogo, but between banner_image and banner_video.
     */
    private fun loadMarketingBanner(imageUrl: String, isImage: Boolean, isShow: Boolean = false, duration: Long = 0) {
        if (isImage) {
            requireView().findViewById<TimedImageView>(R.id.banner_image).loadImage(imageUrl, isShow, duration)

        } else {
            requireView().findViewById<TimedImageView>(R.id.banner_video).loadGif(imageUrl, isShow, duration)
        }
    }

    /**
     * Both branches target the single weather_sensitive view; isImage only chooses loadImage or
     * loadGif.
     */
    private fun loadWeatherSensitive(imageUrl: String, isImage: Boolean, isShow: Boolean = false, duration: Long = 0) {
        if (isImage) {
            requireView().findViewById<TimedImageView>(R.id.weather_sensitive).loadImage(imageUrl, isShow, duration)
        } else {
            requireView().findViewById<TimedImageView>(R.id.weather_sensitive).loadGif(imageUrl, isShow, duration)
        }
    }

    private fun loadLshapeNormal(imageUrl: String, isShow: Boolean = false) {
        // The current time as Glide signature gives each load a new cache key, so the same URL is
        // fetched again rather than served from the cache.
        Glide.with(requireView().findViewById<ImageView>(R.id.lshape_bg))
            .load(imageUrl)
            .signature(ObjectKey(System.currentTimeMillis()))
            .into(requireView().findViewById<ImageView>(R.id.lshape_bg))
        // Visibility changes only when isShow is true; preload calls leave the view as it is.
        if (isShow) requireView().findViewById<ImageView>(R.id.lshape_bg).visibility = View.VISIBLE
    }

    private fun loadLshapeDeep(imageUrl: String, isShow: Boolean = false) {
        // The deep background goes through LShapeView's own loader rather than Glide.
        requireView()
            .findViewById<LShapeView>(R.id.lshape_deep_bg)
            .setLShapeImage(imageUrl)
        if (isShow) requireView().findViewById<LShapeView>(R.id.lshape_deep_bg).visibility = View.VISIBLE
    }

    private fun loadLshapeTakeOver(imageUrl: String, isShow: Boolean = false) {
        // Uses the same cache-busting signature as loadLshapeNormal.
        Glide.with(requireView().findViewById<ImageView>(R.id.lshape_takeover))
            .load(imageUrl)
            .signature(ObjectKey(System.currentTimeMillis()))
            .into(requireView().findViewById<ImageView>(R.id.lshape_takeover))
        if (isShow) requireView().findViewById<ImageView>(R.id.lshape_takeover).visibility = View.VISIBLE
    }

    private fun id3ValueToString(value: ByteArray): String {
        return String(value).replace("\u0000", "").replace("\u0003", "")
    }

    /**
     * Resumes playback only if the player exists, is PAUSED or IDLE, and the same feature
     * condition used at start holds.
     */
    override fun onResume() {
        super.onResume()

        // If video view was paused or IDLE then start playback
        if (::player.isInitialized &&
            (player.state == PlayerState.PAUSED || player.state == PlayerState.IDLE) &&
            LocalPreferences.getLShapeEnabled() &&
            !LocalPreferences.isFeatureDisabled(LIVE_TV_FEATURE_ID)
        ) {
            player.play()
        }

        // Later resumes refill the widgets, since weather and L-shape data may have changed while
        // the fragment was paused.
        if (!firstRun) {
            setWeatherDataWidgets()
            setLShapeData()
        } else {
            firstRun = false
        }

        // Restarts the animations that onPause cancelled.
        startAnimationLshapeWidgets()
    }

    /**
     * Cancels the widget animations only; the player keeps going until onStop.
     */
    override fun onPause() {
        super.onPause()

        pauseWeatherDataWidgetsAnimations()
        pauseLShapeDataWidgetsAnimation()
    }

    /**
     * Applies the stored template settings: default images, scroll settings and toggle durations.
     * Each entry is optional, and a missing or empty value leaves that widget as the layout
     * defines it. Scroll settings are applied only when both timeOnScreen and scrollSpeed are
     * present.
     */
    private fun setLShapeTemplateConfig() {
        val lShapeTemplateConfig = LocalPreferences.getLShapeTemplateConfig()
        lShapeTemplateConfig?.lshapedeepbg?.imagesConfig?.defaultImage?.let {
            if (it.isNotEmpty())
                requireView().findViewById<LShapeView>(R.id.lshape_deep_bg).setLShapeImage(it)
        }
        lShapeTemplateConfig?.alerts?.apply {
            if (timeOnScreen != null && scrollSpeed != null) {
                requireView().findViewById<AutoScrollTextView>(R.id.alerts).setProperties(ALERTS_TIME_ON_SCREEN, scrollSpeed!!)
            }
        }

        lShapeTemplateConfig?.headlines?.apply {
            if (timeOnScreen != null && scrollSpeed != null) {
                requireView().findViewById<AutoScrollTextView>(R.id.headlines).setProperties(timeOnScreen!!, scrollSpeed!!)
            }
        }

        lShapeTemplateConfig?.bannerimage?.imagesConfig?.defaultImage?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TimedImageView>(R.id.banner_image).loadImage(it)
            }
        }

        lShapeTemplateConfig?.bannervideo?.clipConfig?.defaultClip?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TimedImageView>(R.id.banner_video).loadGif(it)
            }
        }

        lShapeTemplateConfig?.citydata?.toggleTimer?.let {
            requireView().findViewById<LShapeForecastBanner>(R.id.city_data).setToggleDuration(it)
        }

        lShapeTemplateConfig?.sponsorgeneric?.clipConfig?.defaultClip?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TimedImageView>(R.id.sponsor_generic).loadGif(it)
            }
        }

        lShapeTemplateConfig?.stationid?.imagesConfig?.defaultImage?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TimedImageView>(R.id.station_id).loadImage(it)
            }
        }
        lShapeTemplateConfig?.ticker?.apply {
            if (timeOnScreen != null && scrollSpeed != null) {
                requireView().findViewById<AutoScrollTextView>(R.id.ticker).setProperties(timeOnScreen!!, scrollSpeed!!)
            }
        }
        lShapeTemplateConfig?.x3boxes?.toggleTimer?.let {
            requireView().findViewById<LShapeForecastBanner>(R.id.x3boxes).setToggleDuration(it)
        }
        lShapeTemplateConfig?.locatormap?.toggleTimer?.let {
            requireView().findViewById<LShapeForecastBanner>(R.id.locator_map).setToggleDuration(it)
        }
    }

    /**
     * Both setters read the same LShapeDataResponse snapshot.
     */
    private fun setLShapeData() {
        val lShapeData = LocalPreferences.getLShapeData()
        setTickerData(lShapeData)
        setHeadlinesData(lShapeData)
    }

    /**
     * Fills the ticker only when it is VISIBLE and the message list is not null.
     */
    private fun setTickerData(data: LShapeDataResponse?) {
        setAutoScrollTextViewData(
            requireView().findViewById(R.id.ticker),
            data?.lShapeData?.tickerData?.messagesList
        )
    }

    /**
     * Flattens the stories groups into parallel lists, pairing each message with its group's title
     * and using "" for a null title. Groups A [m1, m2] and B [m3] give stories [m1, m2, m3] and
     * titles [A, A, B]. With no messages at all the view keeps what it had and is not restarted.
     */
    private fun setHeadlinesData(data: LShapeDataResponse?) {
        val headlinesList = mutableListOf<String>()
        val headlinesTitles = mutableListOf<String>()
        data?.lShapeData?.headlinesData?.let {
            for (storiesList in it) {
                storiesList.messagesList?.let { headlinesItemList ->
                    for (headlineItem in headlinesItemList) {
                        headlinesList.add(headlineItem)
                        headlinesTitles.add(storiesList.title ?: "")
                    }
                }
            }
        }

        if (headlinesList.size > 0) {
            requireView().findViewById<AutoScrollTextView>(R.id.headlines).setStoriesList(headlinesList, headlinesTitles)
            requireView().findViewById<AutoScrollTextView>(R.id.headlines).startScrollingAnimation()
        }
    }

    /**
     * Fills only a VISIBLE map banner, with data the presenter selects by campaign name.
     */
    private fun setLocatorMapData(campaignName: String?) {
        val forecastBanner = requireView().findViewById<LShapeForecastBanner>(R.id.locator_map)
        if (forecastBanner.visibility == View.VISIBLE) {
            val viewObjects = mPresenter.getLocatorMapDataList(campaignName)
            forecastBanner.setData(viewObjects)
        }
    }

    /**
     * Pairs with startAnimationLshapeWidgets, which restarts these on resume.
     */
    private fun pauseLShapeDataWidgetsAnimation() {
        requireView().findViewById<AutoScrollTextView>(R.id.ticker).cancelAnimation()
        requireView().findViewById<AutoScrollTextView>(R.id.headlines).cancelAnimation()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so the @Subscribe handlers run only while
        // the fragment is started.
        registerWithEventBus()
    }

    /**
     * Cancels the presenter's timers and stops a PLAYING or PAUSED player under the feature
     * condition. Resetting isPlayerStarted lets the player-ready callback start the stream again
     * if it runs later; onResume restarts an IDLE player with play().
     */
    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
        mPresenter.cancelOverlayTimer()
        mPresenter.cancelLiveAnalyticsTimer()
        if (::player.isInitialized && (player.state == PlayerState.PLAYING || player.state == PlayerState.PAUSED)

            && LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled(LIVE_TV_FEATURE_ID)
        ) {
            player.stop()
            isPlayerStarted = false
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        // Returns a new adapter on each call.
        return BrowseSupportFragment.MainFragmentAdapter(this)
    }

    /**
     * Called by the presenter after loadVideoCards. An empty list hides the grid; otherwise one
     * ListRow per CardRow is appended to what mRowsAdapter already holds.
     */
    override fun displayVideoCards(cardRows: List<CardRow>) {
        if (cardRows.isEmpty()) {
            requireView().findViewById<VerticalGridView>(R.id.videos_gridview).visibility =
                View.GONE
        } else {
            for (cardRow in cardRows) {
                createAndAddCardRowAdapter(cardRow)
            }
        }
    }

    /*** Events Methods  */
    @Subscribe
    fun onDefaultLocationWeatherDataEvent(defaultLocationWeatherDataEvent: DefaultLocationWeatherDataEvent) {
        // The presenter refreshes its weather data first, so the widgets read the new values.
        mPresenter.updateWeatherData()
        setWeatherDataWidgets()
    }

    @Subscribe
    fun onLShapeDataEvent(lShapeDataEvent: LShapeDataEvent) {
        // Error events and events without a response are ignored, so the ticker keeps its current
        // text.
        if (!lShapeDataEvent.hasError) {
            lShapeDataEvent.lShapeDataResponse?.let { updateLShapeData(it) }
        }
    }

    /**
     * Only the ticker is updated here, and it is updated in place without a visibility check.
     */
    private fun updateLShapeData(data: LShapeDataResponse) {
        updateAutoScrollTextViewData(
            requireView().findViewById(R.id.ticker),
            data.lShapeData?.tickerData?.messagesList
        )
    }

    /**
     * Reads the stored initial state. Each "play" entry whose template maps to a view makes it
     * VISIBLE, except alerts, which stay INVISIBLE while the presenter reports no alerts. Other
     * entries are ignored, so those widgets keep the visibility set in the layout.
     */
    private fun setWidgetsInitialVisibility() {
        LocalPreferences.getLShapeInitialState()?.let {
            for (stateItem in it) {
                if (stateItem.stateType == "play" && !stateItem.templateName.isNullOrEmpty()) {
                    val viewId = widgetNameToIdMapping[stateItem.templateName!!]
                    viewId?.let {
                        val widget: View? = view?.findViewById(viewId)

                        if (stateItem.templateName == "alerts" && !mPresenter.isAlertsPresent()) {
                            widget?.visibility = View.INVISIBLE
                        } else {
                            widget?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the same initial-state list and restarts the animations of those widgets, cancelling
     * the old one first; scrolling text restarts only when it has stories.
     */
    private fun startAnimationLshapeWidgets() {
        LocalPreferences.getLShapeInitialState()?.let {
            for (stateItem in it) {
                if (stateItem.stateType == "play" && !stateItem.templateName.isNullOrEmpty()) {
                    val viewId = widgetNameToIdMapping[stateItem.templateName!!]
                    viewId?.let {
                        val widget: View? = view?.findViewById(viewId)

                        if (widget is LShapeForecastBanner) {
                            widget.cancelAnimation()
                            widget.startAnimation()
                        } else if (widget is AutoScrollTextView) {
                            if (widget.isStoriesAvailable()) {
                                widget.cancelAnimation()
                                widget.startScrollingAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onMenuTransitionEvent(menuTimerRestartEvent: MenuTransitionEvent) {
        // With withHeaders set the overlay timer is cancelled, so the overlay is not hidden by the
        // timer; otherwise it is restarted and the overlay gets a full timeout again.
        if (menuTimerRestartEvent.withHeaders) {
            mPresenter.cancelOverlayTimer()
        } else {
            mPresenter.restartOverlayTimer()
        }
    }

    @Subscribe
    fun onLiveTvOverlayVisibilityEvent(liveTvOverlayVisibilityEvent: LiveTvOverlayVisibilityEvent) {
        // Only a hide event is handled; one with visibility true does nothing here. The container
        // becomes focusable again, as in hideOverlay.
        if (!liveTvOverlayVisibilityEvent.visibility) {
            activity?.runOnUiThread(Runnable {
                requireView().findViewById<ConstraintLayout>(R.id.lshape_container).isFocusable =
                    true
                requireView().findViewById<Group>(R.id.overlay).visibility = View.GONE
            })
        }
    }

    /**
     * Needs an initialized player. When no live URL is stored nothing happens and isPlayerStarted
     * stays false, so a later player-ready callback can still try. All player controls are hidden.
     */
    private fun startLiveStream() {
        LocalPreferences.getLShapeLiveURL()?.let {
            val playerConfig = PlayerConfig.Builder()
                .file(it)
                .uiConfig(UiConfig.Builder().hideAllControls().build())
                .build()
            player.setup(playerConfig)
            player.play()
            isPlayerStarted = true
        }
    }

    /*** Private methods  */
    private fun initializeWidgetsAdapters() {
        // Each banner gets its view holder type here, before any setData call in
        // setWeatherDataWidgets or the ID3 commands.
        requireView().findViewById<LShapeForecastBanner>(R.id.city_data).initializeAdapter(
            LShapeForecastBannerAdapter.ForecastViewHolderType.CITY_DATA
        )
        requireView().findViewById<LShapeForecastBanner>(R.id.forecastbanner).initializeAdapter(
            LShapeForecastBannerAdapter.ForecastViewHolderType.BANNER_FORECAST
        )
        requireView().findViewById<LShapeForecastBanner>(R.id.city_forecast).initializeAdapter(
            LShapeForecastBannerAdapter.ForecastViewHolderType.CITY_FORECAST
        )
        requireView().findViewById<LShapeForecastBanner>(R.id.x3boxes).initializeAdapter(
            LShapeForecastBannerAdapter.ForecastViewHolderType.X3BOX_FORECAST
        )
        requireView().findViewById<LShapeForecastBanner>(R.id.locator_map).initializeAdapter(
            LShapeForecastBannerAdapter.ForecastViewHolderType.LOCATOR_MAP_DATA
        )

        val videosGridView: VerticalGridView = requireView().findViewById(R.id.videos_gridview)
        videosGridView.adapter = ItemBridgeAdapter(mRowsAdapter)
        // Selecting the child at position 1 slides the grid up with all carousels shown; other
        // positions do nothing.
        videosGridView.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(
                parent: ViewGroup?,
                child: View?,
                position: Int,
                id: Long
            ) {
                if (position == 1) slideVideosPlaylistAndRecommendedCarousel(true, true)
            }
        })
    }

    /**
     * Fills only a VISIBLE view and only when the list is not null; otherwise the view keeps its
     * current stories.
     */
    private fun setAutoScrollTextViewData(view: AutoScrollTextView?, storiesList: List<String>?) {
        if (view != null && view.visibility == View.VISIBLE && storiesList != null) {
            view.setStoriesList(storiesList)
        }
    }

    private fun updateAutoScrollTextViewData(
        view: AutoScrollTextView?,
        storiesList: List<String>?
    ) {
        // Unlike setAutoScrollTextViewData, there is no visibility check; a null list leaves the
        // view unchanged.
        if (storiesList != null) view?.updateStoriesList(storiesList)
    }

    /**
     * The presenter's pair holds the stories in second and their titles in first. Both must be
     * non-empty and the alerts view VISIBLE; a view that already has stories is updated in place,
     * otherwise its stories are set fresh.
     */
    private fun setAlertsData() {
        val alertsData = mPresenter.getAlertsData()
        val autoScrollTextView = requireView().findViewById<AutoScrollTextView>(R.id.alerts)

        if (autoScrollTextView.visibility == View.VISIBLE &&
            !alertsData.first.isNullOrEmpty() && !alertsData.second.isNullOrEmpty()
        ) {
            if (requireView().findViewById<AutoScrollTextView>(R.id.alerts).isStoriesAvailable()) {
                requireView().findViewById<AutoScrollTextView>(R.id.alerts).updateStoriesList(
                    alertsData.second!!,
                    alertsData.first!!
                )
            } else {
                requireView().findViewById<AutoScrollTextView>(R.id.alerts).setStoriesList(
                    alertsData.second!!,
                    alertsData.first!!
                )
            }
        }
    }

    private fun setForecastBannerData() {
        val forecastBanner = requireView().findViewById<LShapeForecastBanner>(R.id.forecastbanner)
        if (forecastBanner.visibility == View.VISIBLE) {
            // Daily data comes before hourly data, and setData receives them in that order.
            val viewObjects =
                listOf(
                    mPresenter.getForecastBannerDailyData(),
                    mPresenter.getForecastBannerHourlyData()
                )
            forecastBanner.setData(viewObjects)
        }
    }

    private fun setCityForecastData() {
        val forecastBanner = requireView().findViewById<LShapeForecastBanner>(R.id.city_forecast)
        if (forecastBanner.visibility == View.VISIBLE) {
            // A single-entry list, since this banner shows only the city forecast.
            val viewObjects =
                listOf(
                    mPresenter.getForecastCity()
                )
            forecastBanner.setData(viewObjects)
        }
    }

    private fun setX3BoxesData() {
        val forecastBanner = requireView().findViewById<LShapeForecastBanner>(R.id.x3boxes)
        if (forecastBanner.visibility == View.VISIBLE) {
            // The city forecast followed by the first and second observation rows, in that order.
            val viewObjects =
                listOf(
                    mPresenter.getForecastCity(),
                    mPresenter.periodToX3BoxObservationFirstRaw(),
                    mPresenter.periodToX3BoxObservationSecondRaw()
                )
            forecastBanner.setData(viewObjects)
        }
    }

    private fun setCityDataData() {
        val forecastBanner = requireView().findViewById<LShapeForecastBanner>(R.id.city_data)
        if (forecastBanner.visibility == View.VISIBLE) {
            forecastBanner.setData(mPresenter.getCityDataLists())
        }
    }

    private fun setCityObservation() {
        // Fills only when the view is VISIBLE; formatTemperature receives the Celsius value, or
        // null when the presenter returns no observation.
        val observationView = requireView().findViewById<CityObservationView>(R.id.city_observation)
        if (observationView.visibility == View.VISIBLE) {
            val officialObservation = mPresenter.getCityObservation()

            observationView.setTitle(title = mPresenter.getDefaultLocationText())
            observationView.setTemperatureText(temperatureText = formatTemperature(officialObservation?.temperatureC))
            observationView.setTemperatureUnitText(temperatureUnitText = getTemperatureUnitText())
            observationView.setIcon(icon = IconsPreferences.getOBSIcon(officialObservation?.icon))
        }
    }

    /**
     * Each setter checks its own widget's visibility, so hidden widgets are skipped now and filled
     * when an ID3 "play" command shows them.
     */
    private fun setWeatherDataWidgets() {
        setAlertsData()
        setCityObservation()
        setForecastBannerData()
        setCityForecastData()
        setX3BoxesData()
        setCityDataData()
    }

    private fun pauseWeatherDataWidgetsAnimations() {
        requireView().findViewById<AutoScrollTextView>(R.id.alerts).cancelAnimation()
        requireView().findViewById<LShapeForecastBanner>(R.id.forecastbanner).cancelAnimation()
        requireView().findViewById<LShapeForecastBanner>(R.id.city_forecast).cancelAnimation()
        requireView().findViewById<LShapeForecastBanner>(R.id.x3boxes).cancelAnimation()
        requireView().findViewById<LShapeForecastBanner>(R.id.city_data).cancelAnimation()
    }

    /**
     * Loaded without a signature, so Glide may serve the logo from its cache; an empty or null URL
     * keeps the template default image.
     */
    private fun setStationIdImage() {
        val logoUrl = LocalPreferences.getLogoURL()

        if (!logoUrl.isNullOrEmpty()) {
            Glide.with(requireView().findViewById<TimedImageView>(R.id.station_id)).load(logoUrl)
                .into(requireView().findViewById<TimedImageView>(R.id.station_id))
        }
    }

    private fun registerWithEventBus() {
        // EventBus throws when an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Animates the guideline's begin offset from start to end: sliding up goes from margin_top to
     * the expanded value (or the all-carousels value), sliding down goes from the expanded value
     * back to margin_top. With start 600 and end 200, interpolatedTime 0.25 gives 600 + (200 −
     * 600) × 0.25 = 500.
     */
    private fun slideVideosPlaylistAndRecommendedCarousel(slideUp: Boolean, isShowAllCarousels: Boolean)
    {
        isVideoGridExpanded = slideUp

        val slideFragmentAnimation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val start = if (slideUp) resources.getDimension(R.dimen.player_screen_videos_grid_margin_top) else resources.getDimension(R.dimen.player_screen_videos_grid_margin_top_expanded)
                val end = if (slideUp) (if (isShowAllCarousels) resources.getDimension(R.dimen.player_screen_videos_grid_margin_top_expanded_all_carousels) else resources.getDimension(R.dimen.player_screen_videos_grid_margin_top_expanded)) else resources.getDimension(R.dimen.player_screen_videos_grid_margin_top)
                requireView().findViewById<Guideline>(R.id.videos_gridview_guideline)
                    .setGuidelineBegin((start + (end - start) * interpolatedTime).toInt())
            }
        }
        val animationDuration = TypedValue()
        // The duration is taken from the data field of this resource's TypedValue and used
        // directly as milliseconds.
        resources.getValue(R.dimen.controls_frame_animation_duration, animationDuration, true)
        slideFragmentAnimation.duration = animationDuration.data.toLong()
        requireView().findViewById<Guideline>(R.id.videos_gridview_guideline).startAnimation(slideFragmentAnimation)
    }

    /**
     * Called by the presenter when the overlay timer fires, possibly off the UI thread, hence
     * runOnUiThread. It slides the grid down, makes the container focusable, hides the overlay
     * group and hides the hints.
     */
    override fun hideOverlay() {
        activity?.runOnUiThread(Runnable {
            slideVideosPlaylistAndRecommendedCarousel(false, false)
            requireView().findViewById<ConstraintLayout>(R.id.lshape_container).isFocusable =
                true
            requireView().findViewById<Group>(R.id.overlay).visibility = View.GONE

            handleHints(false)
        })
    }

    override fun isLiveTvPlaying(): Boolean {
        return baseVideoView != null
    }

    override fun onServerTimeUtc(serverTimeInMilliseconds: Long) {
    }

    /**
     * Reverse of hideOverlay. The container is made non-focusable, and the overlay timer restarts
     * only when requestFocus is true. It posts a MenuVisibilityEvent with visibility 0 and shows
     * the navigation hints.
     */
    private fun showOverlay(requestFocus: Boolean) {
        activity?.runOnUiThread(Runnable {
            requireView().findViewById<Group>(R.id.overlay).visibility = View.VISIBLE
            showHideControlsButton(requestFocus)
            requireView().findViewById<ConstraintLayout>(R.id.lshape_container).isFocusable =
                false

            if (requestFocus) mPresenter.restartOverlayTimer()

            EventBus.getDefault().post(MenuVisibilityEvent(visibility = 0))
            handleHints(true)
        })
    }

    /*** Private variables  */
    private var lshapeContainerConsumedClickEvent = false
    /**
     * Created in onCreateView and wrapped by the grid's ItemBridgeAdapter; displayVideoCards adds
     * rows to it.
     */
    private lateinit var mRowsAdapter: ArrayObjectAdapter

    /**
     * A null cardRow still adds a row, with a null header title and no cards, because
     * addCardRowToAdapter returns early.
     */
    private fun createAndAddCardRowAdapter(cardRow: CardRow?) {
        val rowAdapter = ArrayObjectAdapter(VideoCardPresenter(activity))
        addCardRowToAdapter(cardRow, rowAdapter)
        mRowsAdapter.add(ListRow(HeaderItem(cardRow?.mTitle), rowAdapter))
    }

    private fun addCardRowToAdapter(cardRow: CardRow?, rowAdapter: ArrayObjectAdapter) {
        for (card in cardRow?.mCards ?: return) {
            rowAdapter.add(card)
        }
    }

    private fun handleHints(isHeaderMenuVisible: Boolean) {
        if (isHeaderMenuVisible)
        {
            // listOfHints is a shared list, so it is cleared before the three localized hints are
            // added; otherwise repeated shows would pile up entries.
            listOfHints.clear()
            listOfHints.add(HintsPreferences.getStringLocale("hint_directional_navigate"))
            listOfHints.add(HintsPreferences.getStringLocale("hint_select"))
            listOfHints.add(HintsPreferences.getStringLocale("hint_exit"))
            showHints(getHints(), requireView().findViewById<LinearLayout>(R.id.hintsScrollView), (requireView().findViewById<TextView>(R.id.hintsTextView)))
        }
        else
        {
            // Hiding leaves listOfHints as it is; the next show clears it.
            hideHints(requireView().findViewById(R.id.hintsScrollView))
        }
    }

    private fun setUpVideoViewEventsListeners() {
    }

    override fun onMeta(metaEvent: MetaEvent?) {
        // Handled only when the first frame is a TextInformationFrame. The frame whose id matches
        // TIMESTAMP_LIVESTREAM_KEY is read first, so processId3Tags for the other frames in the
        // same event measures delays against the new time code.
        metaEvent?.metadata?.id3Metadata?.let { id3Frames ->
            if (id3Frames.isNotEmpty() && id3Frames[0] is TextInformationFrame) {
                val textFrames =
                    id3Frames.filter { id3Frame -> id3Frame.id == TIMESTAMP_LIVESTREAM_KEY }
                (textFrames.firstOrNull() as TextInformationFrame?)?.value?.let { timeCode ->
                    liveStreamTimeCode = timeCode
                    // The clock lookup may find nothing, but requireView throws if the fragment's
                    // view is gone.
                    val clock = requireView().findViewById<CityObservationClock?>(R.id.city_obs_clock)
                    clock?.setLocaleDateFormat(timeCode)
                }
                // Every other text frame is treated as ID3 JSON; frames of other types are skipped
                // by the safe cast.
                id3Frames.filter { it.id != TIMESTAMP_LIVESTREAM_KEY }
                    .forEach { (it as? TextInformationFrame)?.value?.let { tags -> processId3Tags(tags) } }
            }
        }
    }

    private fun setMetaDataListener() {

    }

    private fun setOnKeyListeners() {
    }

    private fun showHideControlsButton(requestFocus: Boolean) {
    }

    /**
     * The template names below are the strings found in ID3 commands and in the stored initial
     * state; widgetNameToIdMapping turns them into view ids.
     */
    companion object {
        private const val KEY_HEADER_ID = "header_id"
        private const val CAPTION_SETTINGS_ID = "id_captions"
        private const val LIVE_TV_FEATURE_ID = "live_tv"
        private const val EVENT_ID3 = "event_id3"
        private const val PRELOAD_MEDIA_ID3 ="pre_load_media_id3"
        /**
         * Frame id compared against each ID3 frame's id in onMeta to find the stream time code.
         */
        private const val TIMESTAMP_LIVESTREAM_KEY = "TDRL"

        private const val ALERTS = "alerts"
        private const val ALERTS_TIME_ON_SCREEN = "1"
        private const val HEADLINES = "headlines"
        private const val FORECAST_BANNER = "forecastbanner"
        private const val CITY_FORECAST = "cityforecast"
        private const val CITY_OBSERVATION = "cityobservation"
        private const val CITY_DATA = "citydata"
        private const val BANNER_IMAGE = "bannerimage"
        private const val BANNER_VIDEO = "bannervideo"
        private const val TICKER = "ticker"
        private const val STATIONID = "stationid"
        private const val TICKER_IMAGE = "tickerimage"
        private const val TICKER_VIDEO = "tickervideo"
        private const val LSHAPE_DEEP_BG = "lshapedeepbg"
        private const val LSHAPE = "lshape"
        private const val WEATHER_SENSITIVE = "weatherSensitive"
        private const val X3BOXES = "x3boxes"
        private const val LSHAPE_TAKEOVER = "lshapetakeover"
        private const val LOCATOR_MAP = "locatormap"
        private const val SPONSOR_GENERIC = "sponsorgeneric"
        private const val SMEDIA = "smedia"

        /**
         * Lookups that miss this map return null and every caller skips the widget step, so a
         * template name must appear here exactly as spelled to affect a view.
         */
        private val widgetNameToIdMapping = mapOf(
            ALERTS to R.id.alerts,
            HEADLINES to R.id.headlines,
            FORECAST_BANNER to R.id.forecastbanner,
            CITY_FORECAST to R.id.city_forecast,
            CITY_OBSERVATION to R.id.city_observation,
            CITY_DATA to R.id.city_data,
            BANNER_VIDEO to R.id.banner_video,
            BANNER_IMAGE to R.id.banner_image,
            TICKER to R.id.ticker,
            STATIONID to R.id.station_id,
            TICKER_IMAGE to R.id.ticker_image,
            TICKER_VIDEO to R.id.ticker_video,
            LSHAPE_DEEP_BG to R.id.lshape_deep_bg,
            LSHAPE_TAKEOVER to R.id.lshape_takeover,
            WEATHER_SENSITIVE to R.id.weather_sensitive,
            LSHAPE to R.id.lshape_bg,
            SMEDIA to R.id.smedia,
            X3BOXES to R.id.x3boxes,
            LOCATOR_MAP to R.id.locator_map,
            SPONSOR_GENERIC to R.id.sponsor_generic)
    }

}
