package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.NavBarButtonType
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    companion object {
        fun newInstance(): HomeScreenFragment {
            val fragment = HomeScreenFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var mTrendingCardSelectedInExpandedView: Card? = null
    private var mTwnOriginalsVideoCardEventCategory: String? = null
    private var mOtherCategoryVideoCardEventCategory: String? = null
    private var mPlayButtonEventLabel: String? = null
    private lateinit var trendingCardsRows: List<CardRow>
    private val twnOriginalsVideoCardsRows = mutableListOf<CardRow>()
    val contentNumberCategoryExpandedViewMap: ConcurrentHashMap<Int, View> = ConcurrentHashMap()

    private var selectedSeasonButton: Button? = null

    private var contentNumberCallingPlayerActivity: Int? = null

    var currentContentNumber : Int? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardClickedEvent(cardClickEvent: CardClickEvent) {
        // Branches are chosen by card type; trending cards also branch on whether the expanded
        // view is already visible, so the first click opens it and later clicks only refresh its
        // fields.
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

            // Remembered so actions in the expanded view know which trending card is shown.
            mTrendingCardSelectedInExpandedView = cardClickEvent.card
            requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility = View.VISIBLE

            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselView(
                    "trending-expand",
                    cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
                ))

            // Carousels and headings are hidden while the expanded view covers their area.
            requireView().findViewById<CustomRecyclerView>(R.id.trending).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.trending_heading_text_view).visibility = View.GONE
            requireView().findViewById<CustomRecyclerView>(R.id.live_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.livetv_heading_text_view).visibility = View.GONE

            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).invalidate()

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

            // Line count is read right after setting the text; over four lines the text is capped
            // at four with a "more" button, otherwise up to six lines show with no button.
            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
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

            // Fills the expanded view's own carousel from the rows loaded for the trending
            // section; trendingCardsRows must be initialized before any trending click.
            displayExpandedViewTrendingCards(trendingCardsRows)

            // need to request focus on play button when the expanded view will be displayed
            requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).requestFocus()
            // Focus goes to the play button, so the playlist button is drawn in its unfocused
            // style.
            setPlaylistButtonStyling(false)

            // Label format is "title|position", with position 1-based; e.g. the third card titled
            // News gives "News|3".
            mPlayButtonEventLabel =
                cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)
            // An opaque background keeps the hidden carousels from showing behind the expanded
            // view.
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background =
                context?.getDrawable(R.drawable.landing_page_background_opaque)
        } else if (cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_TRENDING &&
            requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE
        ) {
            // need to re-update the play button event label and card too
            mPlayButtonEventLabel =
                cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)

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

            // Same four/six line rule as the first expansion, but the "more" label is not set
            // again because it was set when the view first opened.
            requireView().findViewById<TextView>(R.id.trending_expanded_view_description)?.let {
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

            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselClick(
                    "section-originals" + "|" + cardClickEvent.card.title,
                    cardClickEvent.card.title
                )
            )

            // Category cards must carry a content number; a null value throws here.
            val contentNumber = cardClickEvent.card.contentNumber!!

            // Expanded views are cached per content number, so a category is inflated only once;
            // later clicks reuse the view and reset its fields below.
            val categoryExpandedView: View = contentNumberCategoryExpandedViewMap[contentNumber] ?: run {
                val newView = addContentCategoryExpandedViewLayout(
                    cardClickEvent.card.contentTitleView,
                    cardClickEvent.card.contentNumber!!
                )
                // currentContentNumber changes only when a new expanded view is built, not when a
                // cached one is reused.
                currentContentNumber = cardClickEvent.card.contentNumber
                contentNumberCategoryExpandedViewMap[cardClickEvent.card.contentNumber!!] = newView
                newView
            }

            // Cleared first so a reused view never shows the previous banner while the new bitmap
            // loads; the Glide target below sets it when ready.
            categoryExpandedView.background = null

            val contentTitleTextView =
                categoryExpandedView.findViewById<TextView>(R.id.content_category_expanded_view_title)
            contentTitleTextView.text = ""
            val contentDescriptionTextView =
                categoryExpandedView.findViewById<TextView>(R.id.content_category_expanded_view_description)
            contentDescriptionTextView.text = ""
            val categoryExpandedViewCarousel =
                categoryExpandedView.findViewById<CustomRecyclerView>(R.id.content_category_expanded_view_carousel)
            // The carousel and season row are emptied because a cached view keeps children from
            // its previous display.
            categoryExpandedViewCarousel.removeAllViews()
            val categoryExpandedViewSeasonsLayout = categoryExpandedView.findViewById<LinearLayout>(
                R.id.content_category_expanded_view_seasons_layout
            )
            categoryExpandedViewSeasonsLayout.removeAllViews()

            val gridLayoutManager = GridLayoutManager(context, 1)
            categoryExpandedViewCarousel.layoutManager = gridLayoutManager
            gridLayoutManager.orientation = RecyclerView.VERTICAL

            // the text title is shown unless the card has an image and no title on its banner
            if (cardClickEvent.card.showTitleOnBannerImage || cardClickEvent.card.imageUrl.isNullOrEmpty()) {
                contentTitleTextView.text =
                    DictionaryPreferences.getStringLocale("app_Video_" + cardClickEvent.card.title)
            }
            // Line breaks are removed so the text wraps as one paragraph under the maxLines limit.
            contentDescriptionTextView.text = DictionaryPreferences.getStringLocale(
                "app_Video_" +
                        cardClickEvent.card.description
            ).replace("\n", "")



            val categoryReadMoreButton = categoryExpandedView.findViewById<TextView>(R.id.category_read_more)
            // An empty localized description means no text column, so the carousel is stretched
            // across the parent with a 20dp right margin.
            if (contentDescriptionTextView.text.toString() == "") {
                // This section make adjustment to carousel container width in case description is empty
                val layoutParams = categoryExpandedViewCarousel.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.rightMargin =
                    dpToPixel(requireContext(), 20F).toInt()
                categoryExpandedViewCarousel.layoutParams = layoutParams
            }
            // Clearing the line limit lets the read-more button show the full description.
            categoryReadMoreButton.setOnClickListener {
                // show the whole description
                contentDescriptionTextView.maxLines = Int.MAX_VALUE
            }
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

            // Season buttons exist only when the card has seasons and totalSeasons is at least 1;
            // e.g. totalSeasons 3 gives buttons labelled 1, 2 and 3.
            if(cardClickEvent.card.hasSeason
                && cardClickEvent.card.totalSeasons > 0){

                val seasonButtons = mutableListOf<Button>()

                for(i in 0..cardClickEvent.card.totalSeasons - 1){
                    val button = createRoundedButton(requireContext())
                    button.text = "${DictionaryPreferences.getStringLocale("app_season_label")} ${i + 1}"
                    seasonButtons.add(button)
                    categoryExpandedViewSeasonsLayout.addView(button)
                    // Highlight first season button when the view is created
                    if (i == 0) {
                        // The first season starts selected, matching the episodes of season "1"
                        // loaded below.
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

                // Seasons are keyed by 1-based strings, so the first season is "1"; the cast
                // throws if that entry is missing.
                val listOfVideoModels = cardClickEvent.card.playlistInfoSeasons?.get(
                    "1") as JsonObject

                displayEpisodesOfSelectedSeason(categoryExpandedViewCarousel, listOfVideoModels, cardClickEvent.card.contentNumber)

                // Each button's index maps to season key index + 1, so button 0 loads "1" and
                // button 2 loads "3".
                seasonButtons.forEachIndexed{ index, button ->
                    button.setOnKeyListener { _, keyCode, event ->
                        // keep the focus on the season row at its first and last button
                        event.action == KeyEvent.ACTION_DOWN &&
                                ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index == 0) ||
                                        (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && index == seasonButtons.size - 1))
                    }
                    button.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            // un-highlight the previously selected season button
                            selectedSeasonButton?.let {
                                val color = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_no_focus)
                                // Previous selection is recolored rather than replaced, which
                                // requires every season button background to be a
                                // GradientDrawable.
                                val backgroundDrawable = it.background as GradientDrawable
                                backgroundDrawable.setColor(color)
                            }
                            // Stored before the episodes load so the next click un-highlights this
                            // button.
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

                videoCardGroupsInCarousel[videoCardGroupsInCarousel.size - 1].lastCardInCarousel =
                    true
                // With more than two cards, the last two are both flagged, so focus handling
                // treats either of the final two positions as the carousel end.
                if (videoCardGroupsInCarousel.size > 2)
                    videoCardGroupsInCarousel[videoCardGroupsInCarousel.size - 2].lastCardInCarousel =
                        true

                // Only one row is kept; each category click replaces the previous category's
                // videos.
                twnOriginalsVideoCardsRows.clear()
                twnOriginalsVideoCardsRows.add(
                    CardRow(
                        videoCardGroupsInCarousel,
                        ""
                    )
                )

                displayCategoryVideosHomeScreenCards(
                    twnOriginalsVideoCardsRows,
                    categoryExpandedViewCarousel
                )
            }

            // Kept so clicks on the videos in this category are reported under the same analytics
            // category.
            mTwnOriginalsVideoCardEventCategory =
                "section-originals" + "|" + cardClickEvent.card.title
            EventBus.getDefault().post(
                AnalyticsEvent.homeScreenAnyCarouselView(
                    "section-originals" + "|" + cardClickEvent.card.title,
                    cardClickEvent.card.title
                )
            )

            // Moves the clicked category card using its carousel position and content number.
            changeOrderOfCategoryHomeScreenCards(cardClickEvent.card.carouselPosition, cardClickEvent.card.contentNumber!!)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS) {
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick(mTwnOriginalsVideoCardEventCategory ?: "", cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            // Remembered so the result from PlayerActivity can be tied to the category that
            // launched it; other video types clear it.
            contentNumberCallingPlayerActivity = cardClickEvent.card.contentNumber
            // Request code 1 is shared by all three video card types.
            startActivityForResult(intent, 1)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_OTHER_CATEGORY_VIDEOS){
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick(mOtherCategoryVideoCardEventCategory ?: "", cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            // Videos outside a content category have no content number to restore on return.
            contentNumberCallingPlayerActivity = null
            startActivityForResult(intent, 1)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_FEATURES_CATEGORY) {
            // The hero category path inserts "|hero|" between the section name and the card's
            // category name.
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyCarouselClick("section-originals" + "|hero|" + cardClickEvent.card.categoryName, cardClickEvent.card.title + '|' + (cardClickEvent.card.carouselPosition + 1)))
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_card_id_extra", cardClickEvent.card.videoModel)
                putExtra("video_card_category_extra", cardClickEvent.card.videosCategory)
                putExtra("IS_VOICE_SEARCH_EXTRA", false)
            }
            contentNumberCallingPlayerActivity = null
            startActivityForResult(intent, 1)
        }
        else if(cardClickEvent.card.type == Card.CardType.HOMESCREEN_CARD_WATCHMORE) {
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "watch-more"))
            // Watch-more passes the card's destination along with the navigation event.
            EventBus.getDefault().post(NavBarButtonClickEvent(NavBarButtonType.WATCHMORE_BUTTON, cardClickEvent.card.destination))
        }
    }

}
