package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.MenuTransitionEvent
import com.rensavel.WeatherEyeAndroid.tv.events.SearchButtonVisibilityChangeEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.HomeScreenNavigationBar
import com.rensavel.WeatherEyeAndroid.tv.ui.LocationViewHome
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LiveTvHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TrendingHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.getTemperatureUnitText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    private lateinit var mTrendingListRowPresenter: TrendingListRowPresenter
    private lateinit var mLiveTvListRowPresenter: LiveTvListRowPresenter
    private lateinit var mTrendingHomeScreenCardPresenter: TrendingHomeScreenCardPresenter
    private lateinit var mLiveTvHomeScreenCardPresenter: LiveTvHomeScreenCardPresenter
    private var currentFocussedView: View? = null
    private var currentFocussedViewDpadLeft: View? = null

    private val liveTvVideoCardsRows: MutableList<CardRow> = arrayListOf()
    private var trendingCardsRows: List<CardRow>? = null
    private var mTrendingTitleKey: String? = null

    private fun moveControlButtonsFocusToLeft() {
        requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild?.nextFocusLeftId

        if (requireView().findViewById<LocationViewHome>(R.id.location_view).hasFocus()) {
            requireView().findViewById<FrameLayout>(R.id.vod_button_layout).requestFocus()
        }

        val nextFocusId1 = requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view)?.focusedChild?.nextFocusLeftId
        // NO_ID means no explicit left neighbour is set, so nothing is posted and default focus
        // search applies.
        if (nextFocusId1 != null && nextFocusId1 != View.NO_ID) {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                requireView().findViewById<View>(nextFocusId1).requestFocus()
            }, 1)
        }

        // This assumes the focused view in the trending carousel carries a Card tag.
        if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE && requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).hasFocus()) {
            val focussedView = requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).findFocus()
            // Moving left from the first carousel card (position 0) sends focus to the playlist
            // button. The request is repeated one tick later so it survives the carousel's own
            // focus handling on the same key press.
            if ((focussedView.tag as Card).carouselPosition == 0) {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).requestFocus()
                Handler(Looper.getMainLooper()).postDelayed({
                    requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).requestFocus()
                }, 1)
            }
        }
    }

    private fun isNavBarHasFocus(): Boolean {
        return requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar).hasFocus()
    }

    /**
     * Events are received from onResume until onStop. The title fields are refreshed on every
     * resume so they reflect the latest stored weather and location.
     */
    override fun onResume() {
        super.onResume()
        registerWithEventBus()
        setupTitleViewTextFields()
        setupTitleViewWeatherIcon()
        EventBus.getDefault().post(AnalyticsEvent.homeFullScreenView())
    }

    private fun setupTitleViewTextFields() {
        val lwd = LocalPreferences.locationWeatherData

        // Each lookup may return null when the current layout lacks that view, so each assignment
        // is skipped independently.
        var textViewCurrent = requireView().findViewById<TextView>(R.id.feels_like_temperature_text)
        textViewCurrent?.let{ textView ->
            textView.text = formatTemperature(lwd?.observation?.feelsLikeC) + "°"
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.current_temperature_text)
        textViewCurrent?.let{ textView ->
            textView.text = formatTemperature(lwd?.observation?.temperatureC)
        }

        textViewCurrent = requireView().findViewById<TextView>(R.id.current_temperature_text_top)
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
        val lwd = LocalPreferences.locationWeatherData
        requireView().findViewById<ImageView>(R.id.current_weather_icon).setImageDrawable(IconsPreferences.getOBSIcon(lwd?.observation?.icon))

        requireView().findViewById<ImageView>(R.id.current_weather_icon_top).setImageDrawable(IconsPreferences.getOBSIcon(lwd?.observation?.icon))
    }

    private fun setCurrentLocationText() {
        val locationWeatherData = LocalPreferences.userCurrentLocation
        // The 15-character limit applies to the whole formatted string of name, province code and
        // country code, not only the name. For example, an 18-character result takes the first
        // branch and hides the top temperature and icon.
        val locationName = resources.getString(R.string.location_name_text_formatter, locationWeatherData.name, locationWeatherData.provCode, locationWeatherData.countryCode)

        // Long names hide the top temperature and icon, short names hide the lower ones
        if (locationName.length > 15) {
            requireView().findViewById<TextView>(R.id.current_temperature_text_top).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.current_weather_icon_top).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.current_temperature_text).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.current_weather_icon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_temperature_unit_Text).visibility = View.GONE
        }
        val locationView = requireView().findViewById<LocationViewHome>(R.id.location_view)
        locationView.findViewById<TextView>(R.id.location_name)?.let { textView ->
            textView.text = locationName
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
    }

    @Subscribe
    fun onMenuTransitionEvent(menuTransitionEvent: MenuTransitionEvent) {
        if (menuTransitionEvent.withHeaders) {
            // Opening the headers records what had focus inside the container. The branch below
            // restores it when the headers close.
            this.currentFocussedView = requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).findFocus()
        } else {
            EventBus.getDefault().post(SearchButtonVisibilityChangeEvent(false))
            // Deferring the focus restore by one main-loop tick lets the menu transition finish
            // first, so the focus request is not lost. The fallback order is: the view saved when
            // the headers opened, then the view saved on DPAD-left, then the first list, then the
            // weather button.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                if (this.currentFocussedView != null) {
                    this.currentFocussedView?.requestFocus()
                } else if (this.currentFocussedViewDpadLeft != null) {
                    this.currentFocussedViewDpadLeft?.requestFocus()
                } else {
                    var flag = false
                    // Live TV is the first target only when the L-shape layout is on and the
                    // "live_tv" feature is not disabled. Otherwise the trending list is tried.
                    if ((LocalPreferences.lShapeEnabled) && !(LocalPreferences.isFeatureDisabled("live_tv"))) {
                        flag = true
                    }
                    if (flag) {
                        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).requestFocus()
                        // requestFocus does not grant focus when the list has no focusable child,
                        // such as before cards load. In that case focus falls back to the weather
                        // button so something on screen stays focused.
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
                // After focus is restored, the cards scroll view is always reset to the top.
                requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).scrollTo(0, 0)
            }, 1)
        }
    }

    override fun displayLiveTvHomeScreenCard(url: String?, title: String?, description: String?) {
        var liveTvVideoCards = ArrayList<Card>()
        liveTvVideoCards.add(
            Card(
                cardId = "",
                cardType = Card.CardType.HOMESCREEN_CARD_LIVETV,
                cardTitle = DictionaryPreferences.getStringLocale("app_" + title),
                cardDescription = DictionaryPreferences.getStringLocale("app_" + description),
                cardImgUrl = url
            )
        )

        // Only the latest Live TV card is kept. Earlier rows are dropped so repeated calls never
        // stack rows.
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

        // This and displayTrendingHomeScreenCards both assign the fragment's own adapter, so
        // whichever runs last wins. The lists shown on screen use their own ItemBridgeAdapter
        // instances.
        adapter = rootAdapter
        val liveTvRecyclerView = ItemBridgeAdapter(rootAdapter)
        requireView().findViewById<CustomRecyclerView>(R.id.live_tv)?.let { view ->
            view.adapter = liveTvRecyclerView
        }
        requireView().findViewById<TextView>(R.id.livetv_heading_text_view)?.let { view ->
            view.text = DictionaryPreferences.getStringLocale("app_Video_LiveTV")
        }
    }

    override fun displayTrendingHomeScreenCards(cardsRows: List<CardRow>, titleKey: String?) {
        // The rows and title key are kept in fields so they remain available after the adapters
        // are rebuilt.
        trendingCardsRows = cardsRows
        this.mTrendingTitleKey = titleKey

        val rootAdapter = ArrayObjectAdapter(mTrendingListRowPresenter)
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
        requireView().findViewById<TextView>(R.id.trending_heading_text_view)?.let { view ->
            view.text = DictionaryPreferences.getStringLocale("app_" + mTrendingTitleKey)
        }
    }

    /**
     * The row shadow is disabled for both row presenters.
     */
    inner class TrendingListRowPresenter : ListRowPresenter() {
        init {
            shadowEnabled = false
        }
    }

    inner class LiveTvListRowPresenter : ListRowPresenter() {
        init {
            shadowEnabled = false
        }
    }
}
