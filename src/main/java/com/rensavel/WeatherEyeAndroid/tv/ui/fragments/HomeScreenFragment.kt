/*
 * Builds a Leanback TV home screen: trending and live-TV carousels live in the inflated layout,
 * while section titles, category rows, feature rows and watch-more buttons are appended at runtime
 * by presenter display calls, each constrained below the view held in currentViewInContent. Card
 * clicks, key presses and menu changes arrive through EventBus, registered from onResume to
 * onStop. A trending click opens an expanded panel, a category click opens a per-section expanded
 * view and reorders that section's rows, and video clicks start PlayerActivity for a result so
 * focus can return. Per-section state sits in maps keyed by content number.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.events.HomeCardsFocusEvent
import com.rensavel.WeatherEyeAndroid.tv.events.KeyDownEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationViewClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.MenuTransitionEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import com.rensavel.WeatherEyeAndroid.tv.events.SearchButtonVisibilityChangeEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.models.videos.Enclosure
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomTrendingFrame
import com.rensavel.WeatherEyeAndroid.tv.ui.HomeScreenNavigationBar
import com.rensavel.WeatherEyeAndroid.tv.ui.LocationViewHome
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.ExpandedViewTrendingCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.FeaturesHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.HomeScreenFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LiveTvHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TrendingHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsVideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.getTemperatureUnitText
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginStart
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    /**
     * Created in onCreate before the first call on it; onDestroy asks it to cancel the card
     * loading it started.
     */
    private lateinit var mPresenter: HomeScreenFragmentContract.Presenter

    /**
     * Reused buffer for category expansions without seasons: cleared and refilled with a single
     * row of episode cards on each such click.
     */
    private var twnOriginalsVideoCardsRows: MutableList<CardRow> = mutableListOf()

    /**
     * Card presenters are created once in onCreate and shared by every row adapter built later, so
     * one instance renders cards in many carousels at once.
     */
    private lateinit var mLiveTvHomeScreenCardPresenter: LiveTvHomeScreenCardPresenter

    private lateinit var mTrendingHomeScreenCardPresenter: TrendingHomeScreenCardPresenter

    private lateinit var mTwnOriginalsHomeScreenCardPresenter: TwnOriginalsHomeScreenCardPresenter

    private lateinit var mTwnOriginalsVideoCardPresenter: TwnOriginalsVideoCardPresenter


    private lateinit var mFeaturesHomeScreenCardPresenter: FeaturesHomeScreenCardPresenter


    /**
     * Renders the cards in the expanded trending panel's own carousel, which lists the same rows
     * as the main trending carousel.
     */
    private lateinit var mExpandedViewTrendingCardPresenter: ExpandedViewTrendingCardPresenter

    /**
     * The row presenters are inner classes so their bind code can read mContext for dp conversion;
     * each is configured in onCreate with a row height from dimens and with shadows and select
     * effects off.
     */
    private lateinit var mExpandedViewTrendingListRowPresenter: ExpandedViewTrendingListRowPresenter


    private lateinit var mTrendingListRowPresenter: TrendingListRowPresenter

    private lateinit var mLiveTvListRowPresenter: LiveTvListRowPresenter

    private lateinit var mTwnOriginalsListRowPresenter: TwnOriginalsListRowPresenter

    /**
     * Row presenter for episode carousels in category expanded views; set to a single row in
     * onCreate.
     */
    private lateinit var mTwnOriginalsVideoCardListRowPresenter: TwnOriginalsVideoCardListRowPresenter

    /**
     * Vertical one-span manager for the expanded trending carousel, created in onActivityCreated;
     * it stays null until then.
     */
    private var gridLayoutManagerTrendingExpandedView: GridLayoutManager? = null

    private lateinit var mFeaturesListRowPresenter: FeaturesListRowPresenter

    /**
     * Set from requireContext in onCreate; the inner row presenters use it during binding, which
     * happens after onCreate.
     */
    private lateinit var mContext: Context

    /**
     * Analytics label of the card open in the expanded trending view, in the form title|position
     * with the position counted from one; an empty string is sent if it was never set.
     */
    private var mPlayButtonEventLabel: String? = null

    private lateinit var mListRowPresenter: ListRowPresenter

    /**
     * Kept from the last displayTrendingHomeScreenCards call so the expanded trending view can
     * rebuild the same rows; opening that view dereferences it with !!, so a trending click before
     * the rows are displayed throws.
     */
    private var trendingCardsRows: List<CardRow>? = null

    /**
     * Holds exactly one row with one live-TV card after each displayLiveTvHomeScreenCard call,
     * since that method clears it first.
     */
    private var liveTvVideoCardsRows: MutableList<CardRow> = mutableListOf()

    /**
     * Suffix of the localization key for both trending headings; the key read is "app_" followed
     * by this value, and a null value is turned into the text "null" by string concatenation.
     */
    private var mTrendingTitleKey: String? = null

    /**
     * Analytics category for episode clicks, set each time a content category card is expanded;
     * clicks before that send an empty string.
     */
    private var mTwnOriginalsVideoCardEventCategory: String? = null

    /**
     * Id of the text view inside the section title most recently built by
     * displayContentChildItemTitle.
     */
    private var sectionTitleTextId: Int? = null

    /**
     * Analytics category for other-category video clicks; a null value is sent as an empty string.
     */
    private var mOtherCategoryVideoCardEventCategory: String? = null

    /**
     * Card whose details fill the expanded trending panel; the play and playlist buttons and
     * setPlaylistButtonStyling read it, so a trending card must have been clicked first or the
     * lateinit access throws.
     */
    private lateinit var mTrendingCardSelectedInExpandedView: Card

    /**
     * Season button currently highlighted in the open category view; createRoundedButton's focus
     * listener compares against it to keep the selected colors on that button.
     */
    private var selectedSeasonButton: Button? = null

    /**
     * Anchor for chaining runtime views: each appended view is constrained to start at and sit
     * below this view, then usually replaces it. It starts as the trending frame once
     * onActivityCreated runs.
     */
    private var currentViewInContent: View? = null

    /**
     * Focus saved when the menu opens with headers and restored when it closes; it is not cleared
     * after restoring, so later closes return to the same view.
     */
    private var currentFocussedView: View? = null

    /**
     * Focus saved on every D-pad left key, used as the second choice when the menu closes and no
     * header-open focus was saved.
     */
    private var currentFocussedViewDpadLeft: View? = null

    /**
     * Source of the last player launch: -1 for the expanded trending view, a content number for a
     * category episode carousel, null when focus is not to be restored.
     */
    private var contentNumberCallingPlayerActivity: Int? = null


    /**
     * Content number of the most recently created category expanded view; set only when a view is
     * created, not when an existing one is reused, and read by onHomeCardsFocus.
     */
    var currentContentNumber : Int? = null


    // Maps content(category) number to category recyclerview 1 level 1
    val contentNumberCategoryRecyclerView1Map: HashMap<Int, View> = HashMap()


    // Maps content(category) number to category recyclerview 2
    val contentNumberCategoryRecyclerView2Map: HashMap<Int, View> = HashMap()


    // Maps content number to the cards shown in category recyclerview 1 and 2
    val contentNumberCategoryRecyclerView1CardsMap: ConcurrentHashMap<Int, List<Card>> = ConcurrentHashMap()

    /**
     * These concurrent maps reject null keys and values, so entries are written only after
     * contentNo has been checked non-null.
     */
    val contentNumberCategoryRecyclerView2CardsMap: ConcurrentHashMap<Int, List<Card>> = ConcurrentHashMap()


    // Maps content number to the first card's content title view
    val contentNumberTitleViewMap: HashMap<Int, View> = HashMap()

    /**
     * One inflated expanded view per content number, created on the first click on that section's
     * category card and reused for later clicks.
     */
    val contentNumberCategoryExpandedViewMap: ConcurrentHashMap<Int, View> = ConcurrentHashMap()

    /**
     * Watch-more thumbnail per content number, stored from row-1 calls with a non-null url;
     * changeOrderOfCategoryHomeScreenCards falls back to an empty string when none is stored.
     */
    private val contentNumberLastCategoryThumbnailMap = hashMapOf<Int, String?>()

    /**
     * Watch-more destination per content number, stored and read the same way as the thumbnail
     * map.
     */
    private val contentNumberLastCategoryDestinationMap = hashMapOf<Int, String?>()


    /**
     * Creates the presenter, starts card loading, then builds every card and row presenter. The
     * display callbacks that loading leads to call requireView, so they must arrive once
     * onCreateView has returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //create presenter of view
        mPresenter = HomeScreenFragmentPresenter(this)
        // Cached so inner row presenters can convert dp without going through the nullable context
        // property.
        mContext = requireContext()

        //Load data for all cards
        mPresenter.loadHomeScreenCards()

        //Create card presenter
        mLiveTvHomeScreenCardPresenter = LiveTvHomeScreenCardPresenter(context)
        mTrendingHomeScreenCardPresenter = TrendingHomeScreenCardPresenter(context)
        mTwnOriginalsHomeScreenCardPresenter = TwnOriginalsHomeScreenCardPresenter(context)
        mTwnOriginalsVideoCardPresenter = TwnOriginalsVideoCardPresenter(context)
        mFeaturesHomeScreenCardPresenter = FeaturesHomeScreenCardPresenter(context)
        mExpandedViewTrendingCardPresenter = ExpandedViewTrendingCardPresenter(context)

        //Create list row presenter
        mExpandedViewTrendingListRowPresenter = ExpandedViewTrendingListRowPresenter()
        // Dimension resources come back in pixels as floats and are truncated to whole pixels
        // here; the same pattern sets every row height below.
        mExpandedViewTrendingListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.expanded_view_trending_card_row_height).toInt()
        mExpandedViewTrendingListRowPresenter.shadowEnabled = false
        mExpandedViewTrendingListRowPresenter.setSelectEffectEnabled(false)

        mTrendingListRowPresenter = TrendingListRowPresenter()
        mTrendingListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.trending_card_row_height).toInt()
        mTrendingListRowPresenter.enableChildRoundedCorners(true)
        mTrendingListRowPresenter.shadowEnabled = false
        mTrendingListRowPresenter.setSelectEffectEnabled(false)

        mLiveTvListRowPresenter = LiveTvListRowPresenter()
        mLiveTvListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.livetv_card_row_height).toInt()
        mLiveTvListRowPresenter.enableChildRoundedCorners(true)
        mLiveTvListRowPresenter.shadowEnabled = false
        mLiveTvListRowPresenter.setSelectEffectEnabled(false)

        mTwnOriginalsListRowPresenter = TwnOriginalsListRowPresenter()
        mTwnOriginalsListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_card_row_height).toInt()
        mTwnOriginalsListRowPresenter.enableChildRoundedCorners(true)
        mTwnOriginalsListRowPresenter.shadowEnabled = false
        mTwnOriginalsListRowPresenter.setSelectEffectEnabled(false)
        // Lays out the items of each row it binds in two rows; the category rows built at runtime
        // use their own one-row presenters.
        mTwnOriginalsListRowPresenter.setNumRows(2)

        mTwnOriginalsVideoCardListRowPresenter = TwnOriginalsVideoCardListRowPresenter()
        mTwnOriginalsVideoCardListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_videos_card_row_height).toInt()
        mTwnOriginalsVideoCardListRowPresenter.enableChildRoundedCorners(true)
        mTwnOriginalsVideoCardListRowPresenter.shadowEnabled = false
        mTwnOriginalsVideoCardListRowPresenter.setSelectEffectEnabled(false)
        // One row keeps each episode carousel a single horizontal strip.
        mTwnOriginalsVideoCardListRowPresenter.setNumRows(1)

        mFeaturesListRowPresenter = FeaturesListRowPresenter()
        mFeaturesListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.features_card_row_height).toInt()
        mFeaturesListRowPresenter.enableChildRoundedCorners(true)
        mFeaturesListRowPresenter.shadowEnabled = false
        mFeaturesListRowPresenter.setSelectEffectEnabled(false)

        // Plain presenter sized like the originals rows, without the shadow and select-effect
        // changes made to the others.
        mListRowPresenter = ListRowPresenter()
        mListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_card_row_height).toInt()

        // Registered with this fragment as lifecycle owner, so the dispatcher only calls the
        // callback while the fragment is at least started and removes it when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            HomeScreenBackPressedCallback(this, true))
    }


    /**
     * Returns the custom home layout, inflated without attaching to the container; super still
     * runs first, but the view it builds is not the one returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_screen, container, false)
    }


    /*
    *To create Expanded View Trending Rows ListRowPresenter
     */
    inner class ExpandedViewTrendingListRowPresenter : ListRowPresenter() {
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            //Added spacing between left and right column item
            val gridView: HorizontalGridView = (holder as ListRowPresenter.ViewHolder).gridView
            // Runs on every bind, so the 14 dp spacing is reapplied to recycled row views too.
            gridView.setHorizontalSpacing(mContext.dpToPixel(14f).toInt())
        }
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun isUsingDefaultShadow(): Boolean {
            // Disable the drop shadow
            return false
        }
    }


    /**
     * Wires the static part of the layout: background and carousel visibility by configuration,
     * layout managers, and listeners for the expanded trending buttons, nav buttons and location
     * view. currentViewInContent starts at the trending frame so runtime sections chain below it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        currentViewInContent = requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout)

        setupNavigationBarTexts()

        // Set home screen background according to chosen configuration
        if (LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled("live_tv")) {
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background =
                context?.getDrawable(R.drawable.landing_page_background_transparent)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background = context?.getDrawable(
                R.drawable
                    .landing_page_background_opaque
            )

            requireView().findViewById<CustomRecyclerView>(R.id.live_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.livetv_heading_text_view).visibility = View.GONE

            requireView().findViewById<CustomRecyclerView>(R.id.trending).setMarginStart(0)
            requireView().findViewById<TextView>(R.id.trending_heading_text_view).setMarginStart(0)
        }

        // Each fixed carousel gets a vertical one-span grid manager: the outer list stacks
        // Leanback rows vertically while each row scrolls sideways.
        val gridLayoutManagerTrending = GridLayoutManager(context, 1)
        val gridLayoutManagerLive = GridLayoutManager(context, 1)

        // Trending carousel manager
        gridLayoutManagerTrendingExpandedView = GridLayoutManager(context, 1)
        gridLayoutManagerTrendingExpandedView?.isSmoothScrollbarEnabled = true

        requireView().findViewById<CustomRecyclerView>(R.id.trending).layoutManager = gridLayoutManagerTrending
        gridLayoutManagerTrending.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).layoutManager = gridLayoutManagerLive
        gridLayoutManagerLive.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<CustomRecyclerView>(R.id
            .trending_expanded_view_trending_carousel).layoutManager = gridLayoutManagerTrendingExpandedView
        gridLayoutManagerTrendingExpandedView?.orientation = LinearLayoutManager.VERTICAL

        // Click listener for button in the trending expanded view
        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).setOnClickListener(

                object : View.OnClickListener {
                    // Sends analytics with the fixed category "trending-expand|play" and the
                    // stored title|position label, then launches the player for the card shown in
                    // the panel.
                    override fun onClick(v: View?) {
                        // Get event label to pass to analytics
                        EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("trending-expand|play", mPlayButtonEventLabel ?: ""))

                        // Start new activity with video card clicked on in the trending expanded view
                        val intent = Intent(context, PlayerActivity::class.java)
                        // Extra keys must match what PlayerActivity reads; the video model and its
                        // category come from the card last shown in the panel.
                        intent.putExtra("video_card_id_extra",
                                mTrendingCardSelectedInExpandedView.videoModel)
                        intent.putExtra("video_card_category_extra",
                                mTrendingCardSelectedInExpandedView.videosCategory)
                        intent.putExtra("IS_VOICE_SEARCH_EXTRA", false)

                        // Marks the trending panel as the source, so onActivityResult returns
                        // focus to the expanded trending carousel.
                        contentNumberCallingPlayerActivity = -1

                        // The request code lets the result handler tell this launch apart; the
                        // stored source number above must be set before the activity starts.
                        startActivityForResult(intent, REQUEST_CODE_PLAYER_ACTIVITY)
                    }
                }
        )

        // On click listener for the add to playlist button
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setOnClickListener(
                object : View.OnClickListener {
                    // The ?. chain copies the card's image url into the model's thumbnail
                    // enclosure only when both exist, changing the card's own model object, before
                    // the model goes to the playlist. The playlist state is checked after adding,
                    // so the styling follows the actual result; the button has focus when clicked,
                    // so it gets the focused in-playlist look.
                    override fun onClick(view: View?) {

                        // Use the card's image url as the thumbnail url
                        mTrendingCardSelectedInExpandedView.videoModel?.thumbNailEnclosure?.url =
                                mTrendingCardSelectedInExpandedView.imageUrl


                        // Add video to playlist
                        PlaylistManager.addVideo(mTrendingCardSelectedInExpandedView.videoModel)

                        // If the video belonging to the trending expanded view is now in the playlist,
                        // change video button styling and change label of button
                        if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                            // Same sizes as the focused branch of setPlaylistButtonStyling: 28 dp
                            // high, 28 dp left padding and wrap width, with the "added to
                            // playlist" label.
                            val layoutParams = requireView().findViewById<Button>(
                                    R.id.trending_expanded_view_playlist_button).layoutParams

                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(
                                    R.drawable.trending_playlist_button_videoinplaylist_focus)
                            layoutParams.height = requireContext().dpToPixel(28f).toInt()
                            requireView().findViewById<Button>(
                                    R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale(
                                    "app_added_to_playlist")

                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                    .setPadding(requireContext().dpToPixel(28f).toInt(), requireView().
                                    findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                                    .paddingRight, requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                            .paddingBottom) // left, top, right, bottom
                            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).
                                    layoutParams = layoutParams
                        }

                    }
                }
        )

        // Set on focus change listener for play button, resize it and show its label when focused
        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).onFocusChangeListener = object :
                View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                val layoutParams = requireView().findViewById<Button>(
                        R.id.trending_expanded_view_play_button).layoutParams
                // Focus scrolls the cards scroll view to the top so the panel's buttons are in
                // view, then grows the button to 83 by 28 dp with its label; losing focus shrinks
                // it to a 32 dp square with no text.
                if (hasFocus) {

                    requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(
                            0,
                            0)

                    layoutParams.width = requireContext().dpToPixel(83f).toInt()
                    layoutParams.height = requireContext().dpToPixel(28f).toInt()
                    requireView().findViewById<Button>(R.id.trending_expanded_view_play_button)?.text = DictionaryPreferences
                            .getStringLocale("app_play")
                } else {
                    layoutParams.width = requireContext().dpToPixel(32f).toInt()
                    layoutParams.height = requireContext().dpToPixel(32f).toInt()
                    requireView().findViewById<Button>(R.id.trending_expanded_view_play_button)?.text = ""
                }
                // The layout params are reassigned so the size change triggers a new layout.
                requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).layoutParams = layoutParams
            }
        }

        // Set on focus change listener for playlist button, update its styling and scroll to the top when focused
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        // The styling depends on both focus and whether the panel's video is
                        // already in the playlist.
                        setPlaylistButtonStyling(hasFocus)

                        if (hasFocus) {
                            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(
                                    0,
                                    0)
                        }
                    }
                }

        // Listen for focus on the live tv carousel
        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                }

        // Update buttons styling when they are clicked or focused
        requireView().findViewById<ImageButton>(R.id.weather_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Only the label color changes; the hover and default colors come from
                    // resources.
                    requireView().findViewById<TextView>(R.id.weather_button_text_view).setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.weather_button_text_view).setTextColor(resources.getColor(R.color.nav_bar_button_text_color_default))
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.livetv_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<TextView>(R.id.livetv_textview)
                            .setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.livetv_textview).setTextColor(resources.getColor(R
                            .color.nav_bar_button_text_color_default))
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.vod_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<TextView>(R.id.vod_textview)
                            .setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.vod_textview).setTextColor(resources.getColor(R
                            .color.nav_bar_button_text_color_default))
                }
            }
        }

        // Navigation button click handlers
        requireView().findViewById<ImageButton>(R.id.weather_button).setOnClickListener(View.OnClickListener { _ ->
        })
        requireView().findViewById<ImageButton>(R.id.vod_button).setOnClickListener(View.OnClickListener { _ ->
        })
        requireView().findViewById<ImageButton>(R.id.livetv_button).setOnClickListener(View.OnClickListener { _ ->
        })

        // Location chooser
        requireView().findViewById<LocationViewHome>(R.id.location_view).setOnClickListener(LocationViewOnClickListener())

        // Set up see more button
        requireView().findViewById<Button>(R.id.trending_expanded_view_more_button)
                .setOnClickListener(object : View.OnClickListener {
                    // Expands the description from four to six lines, hides this button, and hands
                    // focus to the play button since the focused view just disappeared.
                    override fun onClick(v: View) {
                        // Show 6 lines of video description
                        requireView().findViewById<TextView>(R.id.trending_expanded_view_description).maxLines = 6


                        v.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).requestFocus()
                    }
                })

    }


    /**
     * A nested class with no reference to the fragment; it only posts events.
     */
    class LocationViewOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Posts the location click first, then the analytics event with category "button" and
            // label "location".
            EventBus.getDefault().post(LocationViewClickEvent())

            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "location"))
        }
    }


    /**
     * Two inputs give four looks: focused shows a label ("added" or "add") at 28 dp high with 28
     * dp left padding and wrap width; unfocused is a 28 dp square with no text and no left
     * padding. The in-playlist state picks the background drawable in both cases. It reads
     * mTrendingCardSelectedInExpandedView, so a trending card must be selected first.
     */
    private fun setPlaylistButtonStyling(playlistSelected: Boolean) {
        val playlistButtonLayoutParams = requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).layoutParams
        if (playlistSelected) {
            if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_videoinplaylist_focus)
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale("app_added_to_playlist")
            } else {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_notinplaylist_focus)
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale("app_add_to_playlist")
            }
            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setPadding(
                dpToPixel(requireContext(), 28F).toInt(),
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingRight,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingBottom
            )
            playlistButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_videoinplaylist_nofocus)
                playlistButtonLayoutParams.width = dpToPixel(requireContext(), 28F).toInt()
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()

                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = ""
            } else {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_notinplaylist_nofocus)
                playlistButtonLayoutParams.width = dpToPixel(requireContext(), 28F).toInt()
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = ""
            }
            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setPadding(
                0,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingRight,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingBottom
            )
        }
        // Reassigning the params applies the width and height changes.
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).layoutParams = playlistButtonLayoutParams
    }


    /**
     * Scrolls just enough to bring the child's bottom edge to the bottom of the visible area:
     * distance = child bottom minus (scrollY + height). Example: bottom 900, scrollY 200, height
     * 540 gives 160 pixels down; a child already fully in view gives a negative distance and
     * scrolls up. bottom is in parent coordinates, so the child should be a direct child of the
     * scroll content.
     */
    private fun ScrollToFocussedChildBottomPosition(focussedChild: View) {
        val scrollY = focussedChild.bottom - (requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).scrollY + requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).height)
        requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollBy(0, scrollY)
    }


    /**
     * With the L-shape setting the two right-hand nav labels read live TV and on-demand; without
     * it they read on-demand and photos.
     */
    private fun setupNavigationBarTexts() {
        requireView().findViewById<TextView>(R.id.home_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Video_Home_Label")
        requireView().findViewById<TextView>(R.id.weather_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Weather")
        requireView().findViewById<TextView>(R.id.home_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Video_Home_Label")
        requireView().findViewById<TextView>(R.id.weather_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Weather")
        if (LocalPreferences.getLShapeEnabled()) {
            requireView().findViewById<TextView>(R.id.livetv_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_LiveTV")
            requireView().findViewById<TextView>(R.id.vod_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_ondemand")
        } else {
            requireView().findViewById<TextView>(R.id.livetv_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_ondemand")
            requireView().findViewById<TextView>(R.id.vod_textview)?.text = DictionaryPreferences.getStringLocale("app_Photos")
        }
    }


    /**
     * Handles keys forwarded as KeyDownEvent on the main thread. Right and left delegate to the
     * move helpers; down from the nav bar or location view targets trending when the expanded
     * panel is open; up moves to the weather button from the trending carousels, then follows
     * nextFocusUpId from the panel or the trending frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeydownEvent(keyDownEvent: KeyDownEvent) {
        if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this@HomeScreenFragment.moveControlButtonsFocusToRight()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Captured before moving so a later menu close can return to where left was pressed.
            this.currentFocussedViewDpadLeft = requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).findFocus()
            this@HomeScreenFragment.moveControlButtonsFocusToLeft()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (isNavBarHasFocus() || requireView().findViewById<LocationViewHome>(R.id.location_view).hasFocus()) {
                if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE) {
                    // Returns right after the request, so no other down handling runs for this
                    // key.
                    requireView().findViewById<CustomRecyclerView>(R.id.trending).requestFocus()
                    return
                }
            }
            requireView().findViewById<CustomRecyclerView>(R.id.trending).hasFocus()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Several checks run in sequence on up, so a later requestFocus can override an
            // earlier one in the same key press.
            if (requireView().findViewById<CustomRecyclerView>(R.id.trending).hasFocus() || requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).hasFocus()) {
                requireView().findViewById<ImageButton>(R.id.weather_button).requestFocus()
            }
            if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view) != null) {
                if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild != null) {
                    // nextFocusUpId is resolved through the activity, so the target may sit
                    // outside this fragment's view; NO_ID or an id that is not found means no
                    // move.
                    if ((requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId != View.NO_ID) && (activity?.findViewById<View>(requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId) != null)) {
                        activity?.findViewById<View>(requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId)?.requestFocus()
                    }
                }
            }
            if (requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout) != null) {
                if (requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild != null) {
                    if ((requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId != View.NO_ID) && (activity?.findViewById<View>(requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId) != null)) {
                        activity?.findViewById<View>(requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId)?.requestFocus()
                    }
                }
            }
        }
    }


    /**
     * Scrolls the cards scroll view so the focused section is in view. The focused direct child's
     * y gives the target: minus 50 pixels for most cards; for episode cards minus 95 pixels, or,
     * when y is 0 or less, the y of the title view stored for currentContentNumber. Example: a
     * child at y 600 scrolls to 550, or to 505 for an episode card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeCardsFocus(event: HomeCardsFocusEvent) {
        val parentOfFocussedView = requireView().findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout).focusedChild
        // y is relative to the scroll content, so it doubles as a scroll position; a null focused
        // child makes this throw.
        var focussedPos = parentOfFocussedView.y.toInt()
        if (event.card.type != Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS) {
            focussedPos -= 50
            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(0, focussedPos)
        } else {
            if (focussedPos > 0) {
                focussedPos -= 95
            } else {
                // !! throws when no title view is stored for currentContentNumber, including when
                // that number is null.
                focussedPos = contentNumberTitleViewMap[currentContentNumber]?.y!!.toInt()
            }
            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(0, focussedPos)
        }
    }


    /**
     * Moves focus right from the video-on-demand nav entry to the location name, from the expanded
     * panel to its focused child's nextFocusRightId, and from the live-TV carousel to the trending
     * carousel.
     */
    private fun moveControlButtonsFocusToRight() {
        if (requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild == requireView().findViewById<FrameLayout>(R.id.vod_button_layout)) {
            requireView().findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name).requestFocus()
        } else if (requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild == requireView().findViewById<ImageButton>(R.id.vod_button)) {
            requireView().findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name).requestFocus()
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view) != null) {
            if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild != null) {
                val nextFocusRightId = requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusRightId
                if (nextFocusRightId != View.NO_ID) {
                    // Queued on the main looper with a 1 ms delay, so it runs after the current
                    // key handling returns and its requestFocus comes last.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        activity?.findViewById<View>(nextFocusRightId)?.requestFocus()
                    }, 1)
                }
            }
        }
        // Right from the live-TV carousel goes to the trending carousel.
        if (requireView().findViewById<CustomRecyclerView>(R.id.live_tv).hasFocus()) {
            requireView().findViewById<CustomRecyclerView>(R.id.trending).requestFocus()
        }
    }


    /**
     * Moves focus left from the location view back to the video-on-demand nav entry, from the
     * expanded panel to its focused child's nextFocusLeftId, and from the first card of the
     * expanded trending carousel to the playlist button.
     */
    private fun moveControlButtonsFocusToLeft() {
        requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild?.nextFocusLeftId

        if (requireView().findViewById<LocationViewHome>(R.id.location_view).hasFocus()) {
            requireView().findViewById<FrameLayout>(R.id.vod_button_layout).requestFocus()
        }

        val nextFocusId1 = requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view)?.focusedChild?.nextFocusLeftId
        if (nextFocusId1 != null && nextFocusId1 != View.NO_ID) {
            // Deferred by 1 ms so it runs after the current key handling returns; the id is looked
            // up in the fragment's view.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                requireView().findViewById<View>(nextFocusId1).requestFocus()
            }, 1)
        }

        if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE && requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).hasFocus()) {
            val focussedView = requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).findFocus()
            // The focused item's tag must be a Card, or the cast throws; position 0 is the first
            // card in the carousel.
            if ((focussedView.tag as Card).carouselPosition == 0) {
                // Requested now and again after 1 ms, so the focus holds even if the rest of the
                // key's handling moves it in between.
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).requestFocus()
                Handler(Looper.getMainLooper()).postDelayed({
                    requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).requestFocus()
                }, 1)
            }
        }
    }


    /**
     * True when the nav bar or any of its descendants holds focus.
     */
    private fun isNavBarHasFocus(): Boolean {
        return requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar).hasFocus()
    }


    /**
     * Registers before refreshing so card and key events are received while the screen is visible;
     * the weather texts and icon are re-read from preferences on every resume.
     */
    override fun onResume() {
        super.onResume()
        registerWithEventBus()
        setupTitleViewTextFields()
        setupTitleViewWeatherIcon()
        EventBus.getDefault().post(AnalyticsEvent.homeFullScreenView())
    }


    /**
     * Fills the weather header from the cached location weather; each view is set only when found,
     * and a missing observation passes null to formatTemperature.
     */
    private fun setupTitleViewTextFields() {
        val lwd = LocalPreferences.getLocationWeatherData()

        var textViewCurrent = requireView().findViewById<TextView>(R.id.feels_like_temperature_text)
        textViewCurrent?.let{ textView ->
            textView.text = formatTemperature(lwd?.observation?.feelsLikeC) + "°"
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.current_temperature_text)
        textViewCurrent?.let{ textView ->
            textView.text = formatTemperature(lwd?.observation?.temperatureC)
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.current_temperature_text_top)
        // The top temperature carries its unit symbol inline, while the lower temperature relies
        // on the separate unit text view.
        textViewCurrent?.let{ textView ->
            textView.text = formatTemperature(lwd?.observation?.temperatureC) + "\u2103"
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.current_temperature_unit_Text)
        textViewCurrent?.let{ textView ->
            textView.text = getTemperatureUnitText()
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.weather_condition_text)
        textViewCurrent?.let{ textView ->
            textView.text = lwd?.observation?.wxText
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.feels_like_label)
        textViewCurrent?.let{ textView ->
            textView.text = DictionaryPreferences.getStringLocale("wx_Feels_Like")
        }

        setCurrentLocationText()
    }


    private fun setupTitleViewWeatherIcon() {
        val lwd = LocalPreferences.getLocationWeatherData()
        // Both icon views get the same observation icon; only one of them is visible at a time, as
        // chosen in setCurrentLocationText.
        requireView().findViewById<ImageView>(R.id.current_weather_icon).setImageDrawable(IconsPreferences.getOBSIcon(lwd?.observation?.icon))

        requireView().findViewById<ImageView>(R.id.current_weather_icon_top).setImageDrawable(IconsPreferences.getOBSIcon(lwd?.observation?.icon))
    }


    private fun setCurrentLocationText() {
        val locationWeatherData = LocalPreferences.getUserCurrentLocation()
        // The displayed name comes from the location's name, province code and country code
        // through a string resource formatter.
        val locationName = resources.getString(R.string.location_name_text_formatter, locationWeatherData.name, locationWeatherData.provCode, locationWeatherData.countryCode)

        // Long names hide the top temperature and icon, short names hide the lower ones; the other
        // pair is shown again, since the name can change between resumes
        if (locationName.length > 15) {
            // Example: a formatted name of 20 characters shows the lower temperature, icon and
            // unit; one of 12 characters shows the top temperature and icon.
            requireView().findViewById<TextView>(R.id.current_temperature_text_top).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.current_weather_icon_top).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_temperature_text).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.current_weather_icon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_temperature_unit_Text).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.current_temperature_text).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.current_weather_icon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_temperature_unit_Text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_temperature_text_top).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.current_weather_icon_top).visibility = View.VISIBLE
        }
        // The name text is written after the visibility choice, both from the same formatted
        // string.
        val locationView = requireView().findViewById<LocationViewHome>(R.id.location_view)
        locationView.findViewById<TextView>(R.id.location_name)?.let { textView ->
            textView.text = locationName
        }
    }


    /**
     * Unregistering here means events are still delivered while paused but not once the fragment
     * stops.
     */
    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, by which point the fragment's view has already been
        // destroyed.
        mPresenter.cancelHomeScreenCards()
    }


    /**
     * Opening the menu (withHeaders true) saves the current focus; closing it hides the search
     * button and, after 1 ms, restores focus in order: saved menu focus, last D-pad-left focus,
     * else live TV or trending by configuration, falling back to the weather button when that
     * carousel cannot take focus. Then the cards scroll view jumps to the top.
     */
    @Subscribe
    fun onMenuTransitionEvent(menuTransitionEvent: MenuTransitionEvent) {
        if (menuTransitionEvent.withHeaders) {
            this.currentFocussedView = requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).findFocus()
        } else {
            EventBus.getDefault().post(SearchButtonVisibilityChangeEvent(false))
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                if (this.currentFocussedView != null) {
                    this.currentFocussedView?.requestFocus()
                } else if (this.currentFocussedViewDpadLeft != null) {
                    this.currentFocussedViewDpadLeft?.requestFocus()
                } else {
                    var flag = false
                    // Same condition as the background choice in onActivityCreated, so focus goes
                    // to live TV only when it is shown.
                    if ((LocalPreferences.getLShapeEnabled()) && !(LocalPreferences.isFeatureDisabled("live_tv"))) {
                        flag = true
                    }
                    if (flag) {
                        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).requestFocus()
                        if (!requireView().findViewById<CustomRecyclerView>(R.id.live_tv).hasFocus()) {
                            requireView().findViewById<ImageButton>(R.id.weather_button).requestFocus()
                        }
                    } else {
                        requireView().findViewById<CustomRecyclerView>(R.id.trending).requestFocus()
                        if (!requireView().findViewById<CustomRecyclerView>(R.id.trending).hasFocus()) {
                            requireView().findViewById<ImageButton>(R.id.weather_button).requestFocus()
                        }
                    }
                }
                // scrollTo jumps without animation and runs after the focus request.
                requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).scrollTo(0, 0)
            }, 1)
        }
    }


    /**
     * Builds a single live-TV card whose title and description are localization keys prefixed with
     * "app_"; for example a title of "LiveTV" is looked up as "app_LiveTV". The card has an empty
     * id and the given image url.
     */
    override fun displayLiveTvHomeScreenCard(url: String?, title: String?, description: String?) {
        var liveTvVideoCards = ArrayList<Card>()
        liveTvVideoCards.add(
            Card(
                id = "",
                type = Card.CardType.HOMESCREEN_CARD_LIVETV,
                title = DictionaryPreferences.getStringLocale("app_" + title),
                description = DictionaryPreferences.getStringLocale("app_" + description),
                imageUrl = url
            )
        )

        // Cleared first so repeated calls do not stack live-TV rows.
        liveTvVideoCardsRows.clear()
        liveTvVideoCardsRows.add(CardRow(liveTvVideoCards, ""))

        val rootAdapter = ArrayObjectAdapter(mLiveTvListRowPresenter)
        for (row in liveTvVideoCardsRows) {

            val cardPresenter = mLiveTvHomeScreenCardPresenter
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            for (card in row.mCards) {
                listRowAdapter.add(card)
            }
            val headerItem = HeaderItem(row.mTitle)
            rootAdapter.add(ListRow(headerItem, listRowAdapter))
        }

        // Also handed to the rows fragment; each display method overwrites this property, so it
        // holds whatever was displayed last.
        adapter = rootAdapter
        // The visible live-TV carousel gets its own bridge over the same rows adapter.
        val liveTvRecyclerView = ItemBridgeAdapter(rootAdapter)
        requireView().findViewById<CustomRecyclerView>(R.id.live_tv)?.let { view ->
            view.adapter = liveTvRecyclerView
        }
        requireView().findViewById<TextView>(R.id.livetv_heading_text_view)?.let { view ->
            view.text = DictionaryPreferences.getStringLocale("app_Video_LiveTV")
        }
    }


    /**
     * Keeps the rows and title key for the expanded trending view, then binds one Leanback row per
     * CardRow into the trending carousel.
     */
    override fun displayTrendingHomeScreenCards(cardsRows: List<CardRow>, titleKey: String?) {
        trendingCardsRows = cardsRows
        this.mTrendingTitleKey = titleKey

        val rootAdapter = ArrayObjectAdapter(mTrendingListRowPresenter)
        // Each CardRow becomes one ListRow whose header is the row title.
        for (row in cardsRows) {
            val cardPresenter = mTrendingHomeScreenCardPresenter
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            for (card in row.mCards) {
                listRowAdapter.add(card)
            }
            val headerItem = HeaderItem(row.mTitle)
            rootAdapter.add(ListRow(headerItem, listRowAdapter))
        }

        adapter = rootAdapter
        val trendingRecyclerView = ItemBridgeAdapter(rootAdapter)
        requireView().findViewById<CustomRecyclerView>(R.id.trending)?.let { view ->
            view.adapter = trendingRecyclerView
        }
        // The heading key is "app_" plus the title key, e.g. "Trending" is looked up as
        // "app_Trending".
        requireView().findViewById<TextView>(R.id.trending_heading_text_view)?.let { view ->
            view.text = DictionaryPreferences.getStringLocale("app_" + mTrendingTitleKey)
        }
    }


    /**
     * Trending rows: 25 dp between cards and padding of 12, 3, 12 and 6 dp (left, top, right,
     * bottom), reapplied on every bind.
     */
    inner class TrendingListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as ListRowPresenter.ViewHolder
            vh.gridView.horizontalSpacing = dpToPixel(mContext, 25f).toInt()
            vh.gridView.setPadding(
                dpToPixel(mContext, 12f).toInt(),
                dpToPixel(mContext, 3f).toInt(),
                dpToPixel(mContext, 12f).toInt(),
                dpToPixel(mContext, 6f).toInt()
            )
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }
    }


    /**
     * Live-TV rows set only padding: 20 dp left, 3 dp top and right, 20 dp bottom.
     */
    inner class LiveTvListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val gridView: HorizontalGridView = (holder as ListRowPresenter.ViewHolder).gridView
            gridView.setPadding(
                dpToPixel(mContext, 20f).toInt(),
                dpToPixel(mContext, 3f).toInt(),
                dpToPixel(mContext, 3f).toInt(),
                dpToPixel(mContext, 20f).toInt()
            )
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }
    }

    /**
     * Appends a section title row (localized text plus a line filling the remaining width) to the
     * originals container, chains it below the current anchor and makes it the new anchor, then
     * returns it to the caller.
     */
    override fun displayContentChildItemTitle(titleKey: String?): LinearLayout {
        val constraintLayout: ConstraintLayout? =
            activity?.findViewById(R.id.twn_originals_home_screen_card_rows_view)
        var titleLayout = LinearLayout(context)
        titleLayout.id = View.generateViewId()
        titleLayout.orientation = LinearLayout.HORIZONTAL

        // Set layout param
        val clParams = ConstraintLayout.LayoutParams(
            dpToPixel(requireContext(), 820F).toInt(),
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        clParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        // With no anchor, 0 is used, which equals ConstraintLayout's PARENT_ID, so the title is
        // constrained against the parent instead.
        clParams.topToBottom = currentViewInContent?.id ?: 0
        // A raw 36 pixels, not converted from dp.
        clParams.topMargin = 36
        titleLayout.layoutParams = clParams

        //Creating TextView
        val titleTextView = TextView(context)
        titleTextView.id = View.generateViewId()
        titleTextView.text = DictionaryPreferences.getStringLocale("app_$titleKey")
        titleTextView.textSize = 19.5F
        titleTextView.setTextColor(Color.parseColor("#f0f0f0"))
        // Typeface.create looks the family up by name and falls back to a default family if none
        // matches.
        titleTextView.typeface = Typeface.create("poppins_semibold", Typeface.BOLD)

        //Creating LineView
        val lineView = View(context)
        lineView.setBackgroundColor(
            Color.parseColor(
                "#fde021"
            )
        )
        // Zero width with weight 1 lets the 2 dp line take all the width the text leaves; it is
        // bottom-aligned and lifted 2.5 dp.
        val lineParams = LinearLayout.LayoutParams(
            0,
            dpToPixel(requireContext(), 2F).toInt()
        )
        lineParams.weight = 1F
        lineParams.gravity = Gravity.BOTTOM
        lineParams.setMargins(
            0,
            0,
            0,
            dpToPixel(requireContext(), 2.5F).toInt()
        )

        //Adding to view
        titleLayout.addView(titleTextView)
        titleLayout.addView(lineView, lineParams)

        // Add title layout
        constraintLayout?.addView(titleLayout)
        // Becomes the anchor, so the next category row is placed right below this title.
        currentViewInContent = titleLayout

        // Store section title text View id
        sectionTitleTextId = titleTextView.id
        return titleLayout
    }


    /**
     * Builds one single-row carousel of category cards in a new recycler view chained below the
     * anchor, which it then replaces. With a content number, row 1 records its view, the first
     * card's title view, a copy of its cards and any watch-more thumbnail and destination; row 2
     * records its view and cards. Category clicks later read these entries.
     */
    override fun displayCategoriesHomeScreenCards(
        categoryCards: List<Card>,
        contentNo: Int?,
        isCategoryRecyclerView1: Boolean,
        watchMoreThumbnailUrl: String?,
        watchMoreDestination: String?
    ) {
        // A fresh presenter per call, set to one row, so every category row is laid out as a
        // single strip.
        val rowPresenter = TwnOriginalsListRowPresenter()
        rowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_card_row_height).toInt()
        rowPresenter.enableChildRoundedCorners(true)
        rowPresenter.shadowEnabled = false
        rowPresenter.selectEffectEnabled = false
        rowPresenter.setNumRows(1)
        val rowsAdapter = ArrayObjectAdapter(rowPresenter)
        val listRowAdapter = ArrayObjectAdapter(mTwnOriginalsHomeScreenCardPresenter)
        for (card in categoryCards) {
            listRowAdapter.add(card)
        }
        rowsAdapter.add(
            ListRow(
                HeaderItem(""),
                listRowAdapter
            )
        )
        // The bridge lets a plain RecyclerView show Leanback rows through the row presenter.
        val adapter = ItemBridgeAdapter(rowsAdapter)
        val constraintLayout: ConstraintLayout? =
            activity?.findViewById(R.id.twn_originals_home_screen_card_rows_view)
        val recyclerView = CustomRecyclerView(context)
        recyclerView.id = View.generateViewId()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // CL Params
        val clParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // !! requires an anchor; start and top are both tied to it, so the row lines up with the
        // anchor's start edge.
        clParams.startToStart = currentViewInContent?.id!!
        clParams.marginStart = 0
        clParams.topToBottom = currentViewInContent?.id!!

        // Added to the originals container looked up through the activity; if that container is
        // absent the view stays unattached yet still becomes the anchor.
        constraintLayout?.addView(recyclerView, clParams)
        currentViewInContent = recyclerView
        recyclerView.adapter = adapter

        // Store Row
        val categoryCardsList = ArrayList<Card>()
        // Copied so the stored list is a separate list object from the caller's.
        for (card in categoryCards) {
            categoryCardsList.add(card)
        }
        // A null content number shows the row but records nothing in the maps.
        if (contentNo != null) {
            if (isCategoryRecyclerView1) {
                contentNumberCategoryRecyclerView1Map[contentNo] = recyclerView
                // Reads the first card, so categoryCards must be non-empty and that card must
                // carry a title view, or this throws.
                contentNumberTitleViewMap[contentNo] = categoryCards[0].contentTitleView as View
                contentNumberCategoryRecyclerView1CardsMap[contentNo] = categoryCardsList
                if (watchMoreThumbnailUrl != null) {
                    contentNumberLastCategoryThumbnailMap.put(
                        contentNo,
                        watchMoreThumbnailUrl
                    )
                }
                if (watchMoreDestination != null) {
                    contentNumberLastCategoryDestinationMap.put(
                        contentNo,
                        watchMoreDestination
                    )
                }
            }
            else {
                // Row 2 records no title view and no watch-more data.
                contentNumberCategoryRecyclerView2Map[contentNo] = recyclerView
                contentNumberCategoryRecyclerView2CardsMap[contentNo] = categoryCardsList
            }
        }
    }


    /**
     * Binds one Leanback row per CardRow into an expanded category's carousel and moves focus into
     * it.
     */
    private fun displayCategoryVideosHomeScreenCards(
        cardsRows: List<CardRow>,
        categoryExpandedViewCarousel: CustomRecyclerView
    ) {
        val rowsAdapter = ArrayObjectAdapter(mTwnOriginalsVideoCardListRowPresenter)
        for (rowItem in cardsRows) {
            val listRowAdapter = ArrayObjectAdapter(mTwnOriginalsVideoCardPresenter)
            for (card in rowItem.mCards) {
                listRowAdapter.add(card)
            }
            rowsAdapter.add(
                ListRow(
                    HeaderItem(rowItem.mTitle),
                    listRowAdapter
                )
            )
        }
        val adapter = ItemBridgeAdapter(rowsAdapter)
        categoryExpandedViewCarousel?.adapter = adapter

        adapter.notifyDataSetChanged()
        categoryExpandedViewCarousel.requestFocus()
    }


    /**
     * Fills the expanded trending panel: the heading from the stored trending title key, and one
     * row per CardRow with empty headers bound into the panel's carousel. view!! throws if the
     * fragment has no view.
     */
    private fun displayExpandedViewTrendingCards(
        cardsRows: List<CardRow>
    ) {
        val trendingHeading = view!!.findViewById<TextView>(R.id.trending_expanded_view_carousel_heading)
        trendingHeading?.text = DictionaryPreferences.getStringLocale("app_$mTrendingTitleKey")
        val rowsAdapter = ArrayObjectAdapter(mExpandedViewTrendingListRowPresenter)
        for (rowItem in cardsRows) {
            val listRowAdapter = ArrayObjectAdapter(mExpandedViewTrendingCardPresenter)
            for (card in rowItem.mCards) {
                listRowAdapter.add(card)
            }
            rowsAdapter.add(
                ListRow(
                    HeaderItem(""),
                    listRowAdapter
                )
            )
        }
        // Also replaces the rows fragment's adapter, like the other display methods.
        adapter = rowsAdapter

        val trendingCarousel = view!!.findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel)
        trendingCarousel?.adapter = ItemBridgeAdapter(rowsAdapter)
    }


    /**
     * Rebinds an existing category recycler view with a new single-row adapter holding the given
     * cards; a null view leaves everything unchanged. changeOrderOfCategoryHomeScreenCards uses it
     * after reordering a section.
     */
    fun displayModifiedCategoryHomeScreenCards(
        cardsRows: List<Card>,
        categoryRecyclerView: CustomRecyclerView?)
    {
        // Same presenter setup as displayCategoriesHomeScreenCards, so rebound rows look the same
        // as the originals.
        val rowPresenter = TwnOriginalsListRowPresenter()
        rowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_card_row_height).toInt()
        rowPresenter.enableChildRoundedCorners(true)
        rowPresenter.shadowEnabled = false
        rowPresenter.selectEffectEnabled = false
        rowPresenter.setNumRows(1)
        val rowsAdapter = ArrayObjectAdapter(rowPresenter)
        val listRowAdapter = ArrayObjectAdapter(mTwnOriginalsHomeScreenCardPresenter)
        for (card in cardsRows) {
            listRowAdapter.add(card)
        }
        rowsAdapter.add(
            ListRow(
                HeaderItem(""),
                listRowAdapter
            )
        )

        val adapter = ItemBridgeAdapter(rowsAdapter)
        if (categoryRecyclerView != null) {
            categoryRecyclerView.adapter = adapter
        }
    }


    /**
     * Removes the clicked card from a section's combined rows and keeps a watch-more card at the
     * end, then rebinds row 1 with the first four cards and row 2 with the rest. Example: A B C D
     * E with a click at position 1 becomes A C D E plus a new watch-more card W; A B C D E W with
     * a click at position 0 becomes B C D E W.
     */
    private fun changeOrderOfCategoryHomeScreenCards(cardPosition: Int, contentNumber: Int){
        var item: Card
        // The cast throws when no row-1 cards are stored for this section.
        val rowItems = contentNumberCategoryRecyclerView1CardsMap[contentNumber] as List<Card>
        val next = contentNumberCategoryRecyclerView2CardsMap[contentNumber]
        // Store row items in an ArrayList
        val rowItemArrayList = ArrayList<Card>()
        for (rowItem in rowItems) {
            rowItemArrayList.add(rowItem)
        }
        // Row 2 is optional; a missing or empty entry adds nothing.
        if ((next?.size ?: 0) > 0) {
            for (rowItem in next!!) {
                rowItemArrayList.add(rowItem)
            }
        }
        // The flag is true when the last card is not a watch-more card; an empty combined list
        // makes the index -1 and throws here.
        val lastItemIsWatchMore: Boolean = if (rowItemArrayList[rowItemArrayList.size-1].type == Card.CardType.HOMESCREEN_CARD_WATCHMORE)
            false
        else
            true

        // Shifts every card after cardPosition one place left, overwriting the clicked card; the
        // last slot keeps its old value, so the final card appears twice. A cardPosition at or
        // past the last index changes nothing in this loop.
        for (i in 0 until rowItemArrayList.size-1) {
            if (i >= cardPosition) {
                item = rowItemArrayList[i+1]
                rowItemArrayList[i] = item
            }
        }

        // Without a watch-more card, the duplicated last slot becomes a new one built from the
        // stored thumbnail and destination (empty strings when none were stored); with one, the
        // duplicate is dropped. Either way the list keeps its length minus the clicked card and
        // ends with watch-more.
        if (lastItemIsWatchMore) {
            val lastCategoryThumbnail = contentNumberLastCategoryThumbnailMap[contentNumber] ?: ""
            val lastCategoryDestination = contentNumberLastCategoryDestinationMap[contentNumber] ?: ""
            item = Card("", Card.CardType.HOMESCREEN_CARD_WATCHMORE, "", "", lastCategoryThumbnail, null, null, null, null, null, null, null,
                null, null, null, null, null, "", null, null, false, 0, null, null, null, false, 0, null, lastCategoryDestination)
            rowItemArrayList[rowItemArrayList.size-1] = item
        }
        else
            rowItemArrayList.removeAt(rowItemArrayList.size-1)

        // subList returns views backed by rowItemArrayList; the list is not changed afterwards, so
        // they stay valid.
        val seg1: List<Card> =
            if (rowItemArrayList.size >= 4) rowItemArrayList.subList(
                0,
                4
            ) else rowItemArrayList.subList(0, rowItemArrayList.size)
        // The cast throws when no row-1 view is stored for this section.
        val recyclerView1: CustomRecyclerView? =
            contentNumberCategoryRecyclerView1Map[contentNumber] as CustomRecyclerView

        displayModifiedCategoryHomeScreenCards(seg1, recyclerView1)

        // When four or fewer cards remain, recycler view 2 is not rebound, so it keeps the adapter
        // it already had. Only a section of five or more cards has that row, and a click leaves
        // such a section more than four (the presenter adds no watch-more card to four).
        if (rowItemArrayList.size > 4)
        {
            val seg2: List<Card> = rowItemArrayList.subList(4, rowItemArrayList.size)
            val recyclerView2: CustomRecyclerView? = contentNumberCategoryRecyclerView2Map[contentNumber] as CustomRecyclerView

            displayModifiedCategoryHomeScreenCards(seg2, recyclerView2)
        }
    }



    /**
     * Builds one row of feature cards in a new recycler view appended to the root layout below the
     * anchor, which it then replaces, and loads the background image as a bitmap to use as that
     * view's background once Glide delivers it.
     */
    override fun displayFeaturesHomeScreenCards(
        featureCards: List<Card>,
        backgroundImage: String?,
        titleKey: String?,
        showTitleOnBannerImage: Boolean?
    ) {

        // Create a single list row holding all feature cards
        val rowsAdapter=ArrayObjectAdapter(mFeaturesListRowPresenter)
        val listRowAdapter = ArrayObjectAdapter(mFeaturesHomeScreenCardPresenter)

        for (card in featureCards) {
            listRowAdapter.add(card)
        }
        rowsAdapter.add(ListRow(HeaderItem(""), listRowAdapter))



        val mAdapter = ItemBridgeAdapter(rowsAdapter)

        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)


        // Created and given an id and layout manager before attaching; the adapter is set after it
        // joins the layout.
        var featuresRecyclerView: CustomRecyclerView? = CustomRecyclerView(context)
        featuresRecyclerView?.id = View.generateViewId()

        featuresRecyclerView?.layoutManager = LinearLayoutManager(context)

        val lp1 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp1.startToStart = currentViewInContent?.id!!
        lp1.marginStart = 0
        lp1.topToBottom=currentViewInContent?.id!!

        // Added to root_relative_layout rather than the originals container used by category rows;
        // the constraints still refer to the anchor's id.
        rootView?.addView(featuresRecyclerView, lp1)
        currentViewInContent=featuresRecyclerView

        featuresRecyclerView?.adapter = mAdapter

        // Set the background image from the url
        Glide.with(requireContext())
            .asBitmap()
            .load(backgroundImage)
            .into(object : CustomTarget<Bitmap>() {
                // Runs on the main thread when the bitmap is ready; the row has no background
                // until then.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Create a BitmapDrawable from the loaded bitmap
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    // Set the BitmapDrawable as the background of the recycler view
                    featuresRecyclerView?.background = bitmapDrawable
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }


    /**
     * Errors are only logged at debug level; nothing is shown on screen for them.
     */
    override fun onError(error: ErrorEvent) {
        Timber.d(" %s", error.message)
    }



    /**
     * Appends a rounded, localized watch-more button below the anchor, sharing its start and end
     * edges and 10 dp down. The button does not become the new anchor, so the next appended view
     * is constrained to the same view as the button.
     */
    override fun displayWatchMoreButton() {
        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)

        // Create a new button element
        val watchMoreButton = Button(context)
        watchMoreButton.id = View.generateViewId()

        // Set button text and style
        watchMoreButton.text = DictionaryPreferences.getStringLocale("app_watchMore")

        // These sizes go into LinearLayout params that addView later replaces with lp2, so the
        // button ends up wrap width and 30 dp high.
        val widthInPixels = dpToPixel(requireContext(), 52f).toInt() // Convert dp to pixels
        val heightInPixels = dpToPixel(requireContext(), 8f).toInt() // Convert dp to pixels

        // Set layout parameters with the desired width and height
        val layoutParams = LinearLayout.LayoutParams(widthInPixels, heightInPixels)

        // Set margins
        layoutParams.setMargins(5, 5, 5, 5) // Set margins in pixels

        // Apply the layout parameters to the button
        watchMoreButton.layoutParams = layoutParams
        // Raw padding of 20 pixels on each side, not dp.
        watchMoreButton.setPadding(20, 0, 20, 0)

        // The drawable is shared with the focus listener, which recolors it instead of swapping
        // backgrounds.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = dpToPixel(requireContext(), 17f) // Set corner radius in pixels
        val focusedColor = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_focus) // Color while focused
        val unfocusedColor = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_no_focus) // Color while not focused

        watchMoreButton.setTextColor(resources.getColor(R.color.watch_more_button_text_color00))
        watchMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.watchMore_Button_text_size))
        watchMoreButton.isFocusable = true
        watchMoreButton.background = drawable

        drawable.setColor(unfocusedColor)

        // Set constraints for positioning
        val lp2 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp2.height = dpToPixel(requireContext(), 30f).toInt() // Convert height to pixels
        lp2.startToStart = currentViewInContent?.id!!
        lp2.endToEnd = currentViewInContent?.id!!
        lp2.topMargin = dpToPixel(requireContext(), 10f).toInt() // Convert top margin to pixels
        lp2.topToBottom = currentViewInContent?.id!!
        // A 155 dp right margin applied together with the start and end constraints to the anchor.
        lp2.rightMargin = dpToPixel(requireContext(), 155f).toInt() // Convert right margin to pixels

        // Add the button to the layout
        rootView?.addView(watchMoreButton, lp2)

        // Set click listener
        watchMoreButton.setOnClickListener {
        }

        // Set key listener
        watchMoreButton.setOnKeyListener({ v, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // D-pad down is consumed by performing a click, so it never moves focus down out
                // of the button.
                v.performClick()
                true
            } else {
                false
            }
        })


                // Set focus change listener

                watchMoreButton.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Focus switches both the background color and the text color pair.
                        drawable.setColor(focusedColor)
                    } else {
                        drawable.setColor(unfocusedColor)
                    }
                    if (hasFocus) {
                        watchMoreButton.setTextColor(watchMoreButton.resources.getColor(R.color.watch_more_button_text_color01))
                    } else {
                        watchMoreButton.setTextColor(watchMoreButton.resources.getColor(R.color.watch_more_button_text_color00))
                    }
                }

    }


    //** TESTING*/
    override fun displayDummyButtonForScrollIssue(){
        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)
        val button = Button(context)
        button.id = View.generateViewId()
        button.text = " SCROLL TEST BUTTON"
        button.isFocusable = true
        val lp4 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp4.startToStart = currentViewInContent?.id!!
        lp4.topMargin = dpToPixel(requireContext(), 200f).toInt()// Convert top margin to pixels
        lp4.topToBottom = currentViewInContent?.id!!
        rootView?.addView(button, lp4)

    }


    /**
     * Dispatches a card click by type: live TV posts a navigation event; trending opens or updates
     * the expanded panel; a content category opens its expanded view and reorders the section;
     * episode, other-category and feature cards start PlayerActivity; watch-more posts a
     * navigation event with the card's destination. Labels read title|position counted from one,
     * e.g. "Storm|3" for position 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardClickedEvent(cardClickEvent: CardClickEvent) {
        // Live-TV cards only post a navigation event and analytics; nothing opens here.
        if (cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_LIVETV) {
            EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.NAVBARBUTTON_LIVETV))
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "live"))
        } else if (cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_TRENDING &&
            requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.GONE) {
            // show the expanded trending view and hide the carousels

            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselClick(
                    "trending",
                    cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1
                            )
                ))

            // Must be set before setPlaylistButtonStyling below reads it.
            mTrendingCardSelectedInExpandedView = cardClickEvent.card
            requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility = View.VISIBLE

            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselView(
                    "trending-expand",
                    cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
                ))

            // The main carousels and their headings are hidden while the panel is open.
            requireView().findViewById<CustomRecyclerView>(R.id.trending).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.trending_heading_text_view).visibility = View.GONE
            requireView().findViewById<CustomRecyclerView>(R.id.live_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.livetv_heading_text_view).visibility = View.GONE

            // Forces a redraw of the container after the visibility changes.
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).invalidate()

            // display the correct values for all the expanded view card's fields
            val card = cardClickEvent.card
            // The preview loads asynchronously into the panel's image view.
            Glide.with(requireContext())
                .load(cardClickEvent.card.imageUrl)
                .into(requireView().findViewById<ImageView>(R.id.trending_expanded_view_video_preview))
            requireView().findViewById<TextView>(R.id.trending_expanded_view_title)?.let {
                it.text = card.title
            }

            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
                it.text = card.description
            }

            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
                // More than four lines shows the "more" button and clamps to four; otherwise the
                // button hides and up to six lines show.
                if (it.lineCount > 4) {
                    requireView().findViewById<Button>(R.id.trending_expanded_view_more_button).text =
                        DictionaryPreferences.getStringLocale("app_more")
                    requireView().findViewById<Button>(R.id.trending_expanded_view_more_button).visibility =
                        View.VISIBLE
                    it.maxLines = 4
                } else {
                    requireView().findViewById<Button>(R.id.trending_expanded_view_more_button).visibility =
                        View.GONE
                    it.maxLines = 6
                }
            }

            requireView().findViewById<TextView>(R.id.trending_expanded_view_date)?.let {
                it.text =
                    timeStampToDayMonthDayMonthYear(card.timestamp)
            }

            // Requires displayTrendingHomeScreenCards to have run; !! throws otherwise.
            displayExpandedViewTrendingCards(trendingCardsRows!!)

            // need to request focus on play button when the expanded view will be displayed
            requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).requestFocus()
            // Focus goes to the play button, so the playlist button takes its unfocused look.
            setPlaylistButtonStyling(false)

            mPlayButtonEventLabel =
                cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
            // The panel uses the opaque background whatever the configuration.
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background =
                context?.getDrawable(R.drawable.landing_page_background_opaque)
        } else if (cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_TRENDING &&
            requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE
        ) {
            // need to re-update the play button event label and card too
            mPlayButtonEventLabel =
                cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)

            // While the panel is open, a click on one of its cards counts as both a click and a
            // view in the "trending-expand" category.
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselClick(
                    "trending-expand",
                    cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
                ))

            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselView(
                    "trending-expand",
                    cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
                ))

            // The panel's content and the play and playlist targets now follow the newly clicked
            // card.
            mTrendingCardSelectedInExpandedView = cardClickEvent.card

            // display the correct values for all the expanded view card's fields
            val card = cardClickEvent.card
            Glide.with(requireContext())
                .load(cardClickEvent.card.imageUrl)
                .into(requireView().findViewById<ImageView>(R.id.trending_expanded_view_video_preview))
            requireView().findViewById<TextView>(R.id.trending_expanded_view_title)?.let {
                it.text = card.title
            }
            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
                it.text = card.description
            }

            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
                // Same line rule as on opening; the "more" text was already set when the panel
                // first opened.
                if (it.lineCount > 4) {
                    requireView().findViewById<Button>(R.id.trending_expanded_view_more_button).visibility =
                        View.VISIBLE
                    it.maxLines = 4
                } else {
                    requireView().findViewById<Button>(R.id.trending_expanded_view_more_button).visibility =
                        View.GONE
                    it.maxLines = 6
                }
            }


            requireView().findViewById<TextView>(R.id.trending_expanded_view_date)?.let {
                it.text = timeStampToDayMonthDayMonthYear(card.timestamp)
            }

            requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).requestFocus()
            setPlaylistButtonStyling(false)

        } else if (cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_CONTENT_CATEGORY) {

            // The analytics category joins "section-originals" with the card title, and the label
            // is the title.
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselClick(
                    "section-originals" + "|" + cardClickEvent.card.title,
                    cardClickEvent.card.title
                )
            )

            // Category cards must carry a content number; !! throws otherwise.
            val contentNumber = cardClickEvent.card.contentNumber!!

            // Reuses the section's expanded view when one exists; otherwise inserts a new one
            // under the title view, records it and sets currentContentNumber.
            val categoryExpandedView: View = contentNumberCategoryExpandedViewMap[contentNumber] ?: run {
                val newView = addContentCategoryExpandedViewLayout(
                    cardClickEvent.card.contentTitleView,
                    cardClickEvent.card.contentNumber!!
                )
                // Set only in this branch, so it follows the newest created view rather than the
                // last clicked section.
                currentContentNumber = cardClickEvent.card.contentNumber
                contentNumberCategoryExpandedViewMap[cardClickEvent.card.contentNumber!!] = newView
                newView
            }

            // The previous banner is cleared at once; the new one arrives asynchronously below.
            categoryExpandedView.background = null

            val contentTitleTextView =
                categoryExpandedView.findViewById<TextView>(R.id.content_category_expanded_view_title)
            contentTitleTextView.text = ""
            val contentDescriptionTextView =
                categoryExpandedView.findViewById<TextView>(R.id.content_category_expanded_view_description)
            contentDescriptionTextView.text = ""
            val categoryExpandedViewCarousel =
                categoryExpandedView.findViewById<CustomRecyclerView>(R.id.content_category_expanded_view_carousel)
            // The carousel's children and the season buttons are cleared so a reused view shows
            // only this click's content.
            categoryExpandedViewCarousel.removeAllViews()
            val categoryExpandedViewSeasonsLayout = categoryExpandedView.findViewById<LinearLayout>(
                R.id.content_category_expanded_view_seasons_layout
            )
            categoryExpandedViewSeasonsLayout.removeAllViews()

            // A new vertical one-span manager replaces the previous one on each click.
            val gridLayoutManager = GridLayoutManager(context, 1)
            categoryExpandedViewCarousel.layoutManager = gridLayoutManager
            gridLayoutManager.orientation = RecyclerView.VERTICAL

            // the text title is shown unless the card has an image and no title on its banner
            if (cardClickEvent.card.showTitleOnBannerImage || cardClickEvent.card.imageUrl.isNullOrEmpty()) {
                contentTitleTextView.text =
                    DictionaryPreferences.getStringLocale("app_Video_" + cardClickEvent.card.title)
            }
            // The description key is "app_Video_" plus the card description, with line breaks
            // removed from the localized text.
            contentDescriptionTextView.text = DictionaryPreferences.getStringLocale(
                "app_Video_" +
                        cardClickEvent.card.description
            ).replace("\n", "")



            val categoryReadMoreButton = categoryExpandedView.findViewById<TextView>(R.id.category_read_more)
            if (contentDescriptionTextView.text.toString() == "") {
                // This section make adjustment to carousel container width in case description is empty
                val layoutParams = categoryExpandedViewCarousel.layoutParams as ConstraintLayout.LayoutParams
                // The carousel spans the parent from edge to edge, leaving 20 dp on the right.
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.rightMargin =
                    dpToPixel(requireContext(), 20F).toInt()
                categoryExpandedViewCarousel.layoutParams = layoutParams
            }
            // The listener is replaced on each click, so it always expands this view's description
            // to unlimited lines.
            categoryReadMoreButton.setOnClickListener {
                // show the whole description
                contentDescriptionTextView.maxLines = Int.MAX_VALUE
            }
            // Loaded as a bitmap and set as the expanded view's background when ready.
            Glide.with(requireContext())
                .asBitmap()
                .load(cardClickEvent.card.bannerImageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val bitmapDrawable =
                            BitmapDrawable(resources, resource)
                        categoryExpandedView.background = bitmapDrawable
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

            // Seasons are used only when the card says it has them and reports at least one;
            // otherwise the card's own video list fills the carousel.
            if(cardClickEvent.card.hasSeason
                && cardClickEvent.card.totalSeasons > 0){

                val seasonButtons = mutableListOf<Button>()

                // One button per season, labelled with the localized season word and its number
                // from one, e.g. three seasons give buttons 1, 2 and 3; each comes with the focus
                // listener from createRoundedButton.
                for(i in 0..cardClickEvent.card.totalSeasons - 1){
                    val button = createRoundedButton(requireContext())
                    button.text = "${DictionaryPreferences.getStringLocale("app_season_label")} ${i + 1}"
                    seasonButtons.add(button)
                    categoryExpandedViewSeasonsLayout.addView(button)
                    // Highlight first season button when the view is created
                    if (i == 0) {
                        // The first season starts selected with a fresh selected-color drawable;
                        // createRoundedButton's focus listener puts its own drawable back on the
                        // next focus change and recolors it.
                        selectedSeasonButton = seasonButtons[0]
                        val shape =
                            GradientDrawable()
                                .apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = dpToPixel(requireContext(), 10F)
                                    setColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.homescreen_categories_seasons_selected
                                        )
                                    )
                                }
                        seasonButtons[0].background = shape
                    }
                }

                // Seasons are keyed by number strings starting at "1"; a missing or non-object
                // entry makes the cast throw.
                val listOfVideoModels = cardClickEvent.card.playlistInfoSeasons?.get(
                    "1") as JsonObject

                displayEpisodesOfSelectedSeason(categoryExpandedViewCarousel, listOfVideoModels, cardClickEvent.card.contentNumber)

                // Returns true only on key down at the row's ends, which consumes that key; other
                // keys pass on.
                seasonButtons.forEachIndexed{ index, button ->
                    button.setOnKeyListener { _, keyCode, event ->
                        // keep the focus on the season row at its first and last button
                        event.action == KeyEvent.ACTION_DOWN &&
                                ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index == 0) ||
                                        (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && index == seasonButtons.size - 1))
                    }
                    button.setOnClickListener(object: View.OnClickListener {
                        // Resets the previous selection's color, selects this button, loads season
                        // index + 1 and paints this button with the selected color; the previous
                        // button's background must be a GradientDrawable for the cast.
                        override fun onClick(v: View?) {
                            // un-highlight the previously selected season button
                            selectedSeasonButton?.let {
                                val color = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_no_focus)
                                val backgroundDrawable = it.background as GradientDrawable
                                backgroundDrawable.setColor(color)
                            }
                            // The clicked view becomes the selection before the season loads, so
                            // focus changes from here on use the selected colors for it.
                            selectedSeasonButton = v as Button
                            displayEpisodesOfSelectedSeason(
                                categoryExpandedViewCarousel,
                                cardClickEvent.card.playlistInfoSeasons?.get(
                                    (index + 1).toString()
                                ) as JsonObject, cardClickEvent.card.contentNumber
                            )
                            val backgroundDrawable = button.background as GradientDrawable
                            backgroundDrawable.setColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.homescreen_categories_seasons_selected
                                )
                            )
                        }
                    })
                }
            } else{
                // Builds one episode card per video in the card's list, each with the converted
                // player model, a category holding all of the list's videos with an empty name,
                // its index, and the section's content number.
                val videoCardGroupsInCarousel: MutableList<Card> = mutableListOf()
                cardClickEvent.card.videoModelsHomeScreenList?.let {
                    for ((index, videoModelHomeScreen) in it.withIndex()) {
                        videoCardGroupsInCarousel.add(
                            Card(
                                "",
                                type = Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS,
                                title = videoModelHomeScreen.title ?: "",
                                description = videoModelHomeScreen.description ?: "",
                                imageUrl = videoModelHomeScreen.smallThumbNailEnclosure?.url,
                                videoModel = convertHomeScreenVideoModelToPlayerVideoModel(
                                    videoModelHomeScreen
                                ),
                                videosCategory = convertHomeScreenVideoModelsListToPlayerVideosCategory(
                                    cardClickEvent.card.videoModelsHomeScreenList!!,
                                    ""
                                ),
                                carouselPosition = index,
                                contentNumber = cardClickEvent.card.contentNumber
                            )
                        )
                    }
                }

                // The last card, and the one before it when there are more than two, are flagged
                // as last; 5 cards flag indices 3 and 4, 2 cards flag only index 1, and an empty
                // or missing list throws here.
                videoCardGroupsInCarousel[videoCardGroupsInCarousel.size - 1].lastCardInCarousel =
                    true
                if (videoCardGroupsInCarousel.size > 2)
                    videoCardGroupsInCarousel[videoCardGroupsInCarousel.size - 2].lastCardInCarousel =
                        true

                twnOriginalsVideoCardsRows.clear()
                twnOriginalsVideoCardsRows.add(
                    CardRow(
                        videoCardGroupsInCarousel,
                        ""
                    )
                )

                // Binds the single row into the section's carousel and gives it focus.
                displayCategoryVideosHomeScreenCards(
                    twnOriginalsVideoCardsRows,
                    categoryExpandedViewCarousel
                )
            }

            // Stored so later episode clicks report this section's analytics category.
            mTwnOriginalsVideoCardEventCategory =
                "section-originals" + "|" + cardClickEvent.card.title
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselView(
                    "section-originals" + "|" + cardClickEvent.card.title,
                    cardClickEvent.card.title
                )
            )

            // Runs after the expanded view exists; the clicked card is taken out of the section's
            // rows.
            changeOrderOfCategoryHomeScreenCards(cardClickEvent.card.carouselPosition, cardClickEvent.card.contentNumber!!)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS) {
            // Episode click: analytics uses the category stored when the section was expanded.
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick(mTwnOriginalsVideoCardEventCategory ?: "", cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            // The content number lets onActivityResult focus this section's episode carousel when
            // the player closes.
            contentNumberCallingPlayerActivity = cardClickEvent.card.contentNumber
            startActivityForResult(intent, REQUEST_CODE_PLAYER_ACTIVITY)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_OTHER_CATEGORY_VIDEOS){
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick(mOtherCategoryVideoCardEventCategory ?: "", cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            // Null means no focus is restored when the player closes.
            contentNumberCallingPlayerActivity = null
            startActivityForResult(intent, REQUEST_CODE_PLAYER_ACTIVITY)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_FEATURES_CATEGORY) {
            // The feature analytics category inserts "|hero|" and the card's category name.
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick("section-originals" + "|hero|" + cardClickEvent.card.categoryName, cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            contentNumberCallingPlayerActivity = null
            startActivityForResult(intent, REQUEST_CODE_PLAYER_ACTIVITY)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_WATCHMORE) {
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "watch-more"))
            // The card's destination travels with the navigation event.
            EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.WATCHMORE_BUTTON, cardClickEvent.card.destination))
        }
    }


    /**
     * Builds episode cards for one season, binds them into the carousel and focuses it. Episodes
     * are read under keys "1" up to the object's size; a missing key is skipped, so keys beyond
     * the size are never read, e.g. keys "1" and "3" load only episode 1.
     */
    private fun displayEpisodesOfSelectedSeason(
        categoryExpandedViewCarousel: CustomRecyclerView?,
        listOfVideoModels: JsonObject,
        contentNo: Int?
    ) {
        // Create a list of card models from the video models
        val videoCardsList = mutableListOf<Card>()
        for (i in 0 until listOfVideoModels.size()) {
            // Keys are number strings counted from "1"; a value that is not an object makes the
            // cast throw.
            val videoModelJsonObj = listOfVideoModels.get((i + 1).toString()) as JsonObject?
            if (videoModelJsonObj != null) {
                // A new Gson instance parses each episode object into the home-screen video model.
                val videoModel = Gson().fromJson(
                    videoModelJsonObj.toString(),
                    com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel::class.java
                )
                // Season episodes get no explicit videosCategory argument, unlike the non-season
                // path.
                val card = Card(
                    "",
                    type = Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS,
                    title = videoModel.title ?: "",
                    description = videoModel.description ?: "",
                    imageUrl = videoModel.smallThumbNailEnclosure?.url,
                    videoModel = convertHomeScreenVideoModelToPlayerVideoModel(videoModel),
                    carouselPosition = i,
                    contentNumber = contentNo,
                )
                videoCardsList.add(card)
            }
        }
        // Same last-card flags as the non-season path; a season with no readable episodes throws
        // here.
        videoCardsList[videoCardsList.size-1].lastCardInCarousel = true
        if (videoCardsList.size > 2) {
            videoCardsList[videoCardsList.size-2].lastCardInCarousel = true
        }

        // Create an adapter to display the video cards
        val mRowsAdapter = ArrayObjectAdapter(mTwnOriginalsVideoCardListRowPresenter)
        val carouselRowAdapter = ArrayObjectAdapter(mTwnOriginalsVideoCardPresenter)
        for (card in videoCardsList) {
            carouselRowAdapter.add(card)
        }
        mRowsAdapter.add(
            ListRow(
                HeaderItem(""),
                carouselRowAdapter
            )
        )

        // Display the video cards
        val rowsAdapter: ObjectAdapter = mRowsAdapter
        val itemBridgeAdapter = ItemBridgeAdapter(rowsAdapter)
        categoryExpandedViewCarousel?.adapter = itemBridgeAdapter
        itemBridgeAdapter.notifyDataSetChanged()
        // Set the focus to the recycler view
        categoryExpandedViewCarousel?.requestFocus()

    }


    /**
     * Creates a 71 by 15 dp season button with 10-pixel side margins and its own rounded drawable.
     * Its focus listener picks colors: the selected button is yellow when focused and the selected
     * color otherwise; other buttons use the focus and no-focus colors. On focus the cards scroll
     * view moves so the focused section's top sits 95 pixels below the visible top.
     */
    private fun createRoundedButton(context: Context): Button {
        val button = Button(context)
        val params = LinearLayout.LayoutParams(
            dpToPixel(context, 71f).toInt(),
            dpToPixel(context, 15f).toInt(),
        )
        params.setMargins(10, 0, 10, 0)
        button.layoutParams = params
        button.setPadding(0, 0, 0, 0)

        // Create a rounded shape for the button background
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = dpToPixel(context, 10f)
        val focusColor = ContextCompat.getColor(context, R.color.homescreen_categories_seasons_focus)
        val noFocusColor = ContextCompat.getColor(context, R.color.homescreen_categories_seasons_no_focus)
        val yellowFocusColor = ContextCompat.getColor(context, R.color.rensavel_yellow)
        val selectedColor = ContextCompat.getColor(context, R.color.homescreen_categories_seasons_selected)
        shape.setColor(noFocusColor)
        button.background = shape

        button.gravity = Gravity.CENTER
        button.setTextColor(Color.BLACK)
        button.textSize = 10f
        button.isFocusable = true

        // Handle focus changes (change shape color)
        button.setOnFocusChangeListener { view, hasFocus ->
            if (selectedSeasonButton != null && view as Button == selectedSeasonButton) {
                // Reads selectedSeasonButton at focus time, so a button selected by a later click
                // gets the selected colors from then on.
                shape.setColor(if (hasFocus) yellowFocusColor else selectedColor)
                button.background = shape
            }
            else if (hasFocus) {
                shape.setColor(focusColor)
                button.background = shape
            } else{
                shape.setColor(noFocusColor)
                button.background = shape
            }
            if (hasFocus) {
                val scrollView = requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view)
                val cl = requireView().findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout)
                val view = cl.focusedChild
                // The focused direct child of the scroll content must exist, or reading its y
                // throws.
                scrollView.smoothScrollTo(0, view.y.toInt()-95)
            }
        }
        return button
    }


    /**
     * Inflates an 822 by 215 dp expanded view, places it 20 dp below the section's title view, and
     * re-constrains the section's row-1 recycler view to sit below it, inserting the panel between
     * title and row. Needs a non-null title view and a stored row-1 view for contentNo, or the !!
     * and cast throw.
     */
    private fun addContentCategoryExpandedViewLayout(contentTitleView: View?, contentNo: Int): View {
        val contentCategoryExpandedViewLayout = activity?.findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout)
        // Inflated without a parent, so layout params from the XML root are dropped and set here
        // instead.
        val categoryExpandedView =
            LayoutInflater.from(context).inflate(
                R.layout.content_category_expanded_view_layout,
                null
            )
        val viewId = View.generateViewId()
        categoryExpandedView.id = viewId

        // Set the layout parameters for the content category expanded view
        val layoutParams = ConstraintLayout.LayoutParams(
            dpToPixel(requireContext(), 822f).toInt(),
            dpToPixel(requireContext(), 215f).toInt()
        )

        val moreButton = categoryExpandedView.findViewById<Button>(R.id.content_category_expanded_view_more_button)
        moreButton.text = DictionaryPreferences.getStringLocale("app_more")
        // before changing the constraints lets get a reference to the content category recycler view 1
        val categoryRecyclerView1 = contentNumberCategoryRecyclerView1Map[contentNo]

        // now change the constraints of the content category expanded view
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        // !! throws when the title view is null.
        layoutParams.topToBottom = contentTitleView?.id!!
        layoutParams.topMargin = dpToPixel(requireContext(), 20f).toInt()
        categoryExpandedView.layoutParams = layoutParams
        contentCategoryExpandedViewLayout?.addView(categoryExpandedView)

        // and the constraints of the content category recycler view 1
        val layoutParamsRecyclerView1 = categoryRecyclerView1?.layoutParams as ConstraintLayout.LayoutParams
        // Row 1 now hangs from the panel, which itself hangs from the title view.
        layoutParamsRecyclerView1.topToBottom = categoryExpandedView.id
        categoryRecyclerView1.layoutParams = layoutParamsRecyclerView1
        return categoryExpandedView
    }


    /**
     * EventBus throws if the same subscriber registers twice; the check covers onResume after a
     * pause without a stop.
     */
    private fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Checked first so onStop works whether or not registration happened.
     */
    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Maps a home-screen video model to the player's model: id, title and timestamp copy over, the
     * medium and small thumbnail urls become the small and regular thumbnail enclosures, mp4 and
     * HLS urls carry over, and every enclosure gets 0L as its second value. A missing source
     * enclosure yields an enclosure with a null url.
     */
    private fun convertHomeScreenVideoModelToPlayerVideoModel(videoModelHomeScreen: com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel): com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel {
        val videoModel: VideoModel = com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel(
            id = videoModelHomeScreen.id,
            title = videoModelHomeScreen.title,
            timestamp = videoModelHomeScreen.timestamp,
            smallThumbNailEnclosure = Enclosure(videoModelHomeScreen.smallThumbNailEnclosure?.medium, 0L),
            thumbNailEnclosure = Enclosure(videoModelHomeScreen.smallThumbNailEnclosure?.small, 0L),
            mp4Enclosure = Enclosure(videoModelHomeScreen.mp4Enclosure?.url, 0L),
            hlsEnclosure = Enclosure(videoModelHomeScreen.hlsEnclosure?.url, 0L),
        )
        return videoModel
    }


    /**
     * Converts every video in order and wraps the list with the given category name.
     */
    private fun convertHomeScreenVideoModelsListToPlayerVideosCategory(homeScreenVideoModelsList: List<com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel>, categoryName: String): VideosCategory {
        val videoModels: MutableList<com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel> = mutableListOf()
        for (videoModel in homeScreenVideoModelsList) {
            val videoModelPlayer = convertHomeScreenVideoModelToPlayerVideoModel(videoModel)
            if (videoModelPlayer != null) {
                videoModels.add(videoModelPlayer)
            }
        }
        return VideosCategory(videoModels, categoryName)
    }


    /**
     * Only a cancelled player result restores focus, 1 ms later: -1 focuses the expanded trending
     * carousel, a content number focuses that section's episode carousel, and null does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the player is closed, give the focus back to the carousel it was started from
        if (requestCode == REQUEST_CODE_PLAYER_ACTIVITY && resultCode == Activity.RESULT_CANCELED) {
            Handler(Looper.getMainLooper()).postDelayed({
                contentNumberCallingPlayerActivity?.let { contentNo ->
                    if (contentNo != -1) {
                        // A section whose expanded view was never created gives null here and
                        // focus stays where it is.
                        contentNumberCategoryExpandedViewMap[contentNo]
                            ?.findViewById<CustomRecyclerView>(R.id.content_category_expanded_view_carousel)
                            ?.requestFocus()
                    } else {
                        requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel)
                            .requestFocus()
                    }
                }
            }, 1L)
        }
    }


    /**
     * Category rows: 25.3 dp between cards, padding 12, 3, 3 and 20 dp (left, top, right, bottom).
     */
    inner class TwnOriginalsListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
            super.onBindRowViewHolder(holder, item)

            val gridView: HorizontalGridView = (holder as ListRowPresenter.ViewHolder).gridView
            gridView.setHorizontalSpacing(dpToPixel(mContext, 25.3f).toInt())
            gridView.setPadding(
                dpToPixel(mContext, 12f).toInt(),
                dpToPixel(mContext, 3f).toInt(),
                dpToPixel(mContext, 3f).toInt(),
                dpToPixel(mContext, 20f).toInt()
            )
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }
    }


    /**
     * Episode rows: 30 dp between cards, padding 10, 3, 3 and 10 dp.
     */
    inner class TwnOriginalsVideoCardListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as (ViewHolder)
            vh.gridView.setHorizontalSpacing(mContext.dpToPixel(30f).toInt())
            vh.gridView.setPadding(mContext.dpToPixel(10f).toInt(), mContext.dpToPixel(3f).toInt(),
                    mContext.dpToPixel(3f).toInt(), mContext.dpToPixel(10f).toInt())
            // Aligns the focused card at 30 percent of the row's width.
            vh.gridView.windowAlignmentOffsetPercent = 30f
        }
    }


    /**
     * Feature rows: 19 dp between cards, padding 14, 10, 14 and 6 dp.
     */
    inner class FeaturesListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as (ListRowPresenter.ViewHolder)
            vh.gridView.setHorizontalSpacing(mContext.dpToPixel(19f).toInt())
            vh.gridView.setPadding(mContext.dpToPixel(14f).toInt(), mContext.dpToPixel(10f).toInt(),
                    mContext.dpToPixel(14f).toInt(), mContext.dpToPixel(6f).toInt())

        }
    }


    companion object {
        private const val NEXT_FOCUSED_CHILD_INVALID_ID = -1
        private const val KEY_LABEL_PREFIX = "app_"
        private const val KEY_CATEGORY_DETAILS_PREFIX = "app_Video_"
        /**
         * One request code for every player launch; contentNumberCallingPlayerActivity tells the
         * sources apart.
         */
        private const val REQUEST_CODE_PLAYER_ACTIVITY = 1

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): HomeScreenFragment {
            return HomeScreenFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
