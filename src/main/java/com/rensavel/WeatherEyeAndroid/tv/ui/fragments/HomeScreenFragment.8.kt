package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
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
import androidx.leanback.widget.RowPresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.videos.Enclosure
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsVideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {
    private lateinit var mTwnOriginalsVideoCardPresenter: TwnOriginalsVideoCardPresenter
    private lateinit var mTwnOriginalsVideoCardListRowPresenter: TwnOriginalsVideoCardListRowPresenter
    private var contentNumberCallingPlayerActivity: Int? = null
    private var selectedSeasonButton: Button? = null

    val contentNumberCategoryRecyclerView1Map = HashMap<Int, View>()
    val contentNumberCategoryExpandedViewMap = ConcurrentHashMap<Int, View>()

    private fun displayEpisodesOfSelectedSeason(
        categoryExpandedViewCarousel: CustomRecyclerView?,
        listOfVideoModels: JsonObject,
        contentNo: Int?
    ) {
        // Create a list of card models from the video models
        val videoCardsList = mutableListOf<Card>()
        // Entries are read by the 1-based string keys "1" to size(), not by iteration order, so a
        // key outside that range is skipped and the card's position is its index minus one.
        for (i in 0 until listOfVideoModels.size()) {
            val videoModelJsonObj = listOfVideoModels.get((i + 1).toString()) as JsonObject?
            if (videoModelJsonObj != null) {
                // A new Gson instance is created per entry; the homescreen VideoModel is parsed
                // from the entry's JSON text and then converted for the player.
                val videoModel = Gson().fromJson(
                    videoModelJsonObj.toString(),
                    com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel::class.java
                )
                val card = Card(
                    "",
                    cardType = Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS,
                    title = videoModel.title ?: "",
                    description = videoModel.description ?: "",
                    mainImageURL = videoModel.smallThumbNailEnclosure?.url,
                    videoModel = convertHomeScreenVideoModelToPlayerVideoModel(videoModel),
                    position = i,
                    contentNumber = contentNo,
                )
                videoCardsList.add(card)
            }
        }
        // Throws if no entry was a JSON object, because the list is then empty; callers must pass
        // at least one video.
        videoCardsList[videoCardsList.size-1].lastCardInCarousel = true
        // With exactly two cards only the last is flagged; with three or more the last two are, so
        // for five cards indexes 3 and 4 are marked.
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
        // A fresh bridge adapter replaces any previous one on the carousel, so switching seasons
        // discards the earlier season's rows.
        val itemBridgeAdapter = ItemBridgeAdapter(rowsAdapter)
        categoryExpandedViewCarousel?.adapter = itemBridgeAdapter
        itemBridgeAdapter.notifyDataSetChanged()
        // Set the focus to the recycler view
        categoryExpandedViewCarousel?.requestFocus()

    }

    /**
     * Builds a season button of 71 by 15 dp with a 10 dp corner radius, starting in the no-focus
     * color.
     */
    private fun createRoundedButton(context: Context): Button {
        val button = Button(context)
        val params = LinearLayout.LayoutParams(
            dpToPixel(context, 71f).toInt(),
            dpToPixel(context, 15f).toInt(),
        )
        // Margins are raw pixels, unlike the dp-converted width, height and corner radius.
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
            // On gaining focus the scroll view is moved so the focused child of the cards layout
            // sits 95 pixels below the top; for a child at y = 400 it scrolls to 305.
            if (hasFocus) {
                val scrollView = requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view)
                val cl = requireView().findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout)
                // This reads the layout's focused direct child, which contains the button, not the
                // button itself; it is null if focus is outside that layout.
                val view = cl.focusedChild
                scrollView.smoothScrollTo(0, view.y.toInt()-95)
            }
        }
        return button
    }

    /**
     * Inserts the expanded view directly below the content title and re-anchors that content's
     * first recycler view below it, so the vertical chain stays intact.
     */
    private fun addContentCategoryExpandedViewLayout(contentTitleView: View?, contentNo: Int): View {
        val contentCategoryExpandedViewLayout = activity?.findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout)
        val categoryExpandedView =
            LayoutInflater.from(context).inflate(
                R.layout.content_category_expanded_view_layout,
                null
            )
        // A generated id is required because the recycler view is constrained to it below.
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
        val recyclerViewId = contentNumberCategoryRecyclerView1Map[contentNo]

        // now change the constraints of the content category expanded view
        layoutParams.startToStart = ConstraintSet.PARENT_ID
        // Throws if the title view is null, so callers must pass an attached title view with an
        // id.
        layoutParams.topToBottom = contentTitleView?.id!!
        layoutParams.topMargin = dpToPixel(requireContext(), 20f).toInt()
        categoryExpandedView.layoutParams = layoutParams
        contentCategoryExpandedViewLayout?.addView(categoryExpandedView)

        // and the constraints of the content category recycler view 1
        val layoutParamsRecyclerView1 = recyclerViewId?.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsRecyclerView1.topToBottom = categoryExpandedView.id
        recyclerViewId.layoutParams = layoutParamsRecyclerView1
        return categoryExpandedView
    }

    /**
     * The isRegistered check keeps repeated calls from registering twice, which EventBus rejects.
     */
    private fun registerWithEventBus() {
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
     * The player's large thumbnail takes the homescreen small thumbnail's small URL and the small
     * thumbnail takes its medium URL; all sizes are set to 0.
     */
    private fun convertHomeScreenVideoModelToPlayerVideoModel(videoModelHomeScreen: com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel): com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel {
        val videoModel: VideoModel = com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel(
            id = videoModelHomeScreen.id,
            title = videoModelHomeScreen.title,
            timestamp = videoModelHomeScreen.timestamp,
            smallThumbNailEnclosure = Enclosure(videoModelHomeScreen.smallThumbNailEnclosure?.medium, 0L),
            largeThumbNailEnclosure = Enclosure(videoModelHomeScreen.smallThumbNailEnclosure?.small, 0L),
            mp4Enclosure = Enclosure(videoModelHomeScreen.mp4Enclosure?.url, 0L),
            hlsEnclosure = Enclosure(videoModelHomeScreen.hlsEnclosure?.url, 0L),
        )
        return videoModel
    }

    private fun convertHomeScreenVideoModelsListToPlayerVideosCategory(homeScreenVideoModelsList: List<com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel>, categoryName: String): VideosCategory {
        val videoModels: MutableList<com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel> = mutableListOf()
        for (videoModel in homeScreenVideoModelsList) {
            val videoModelPlayer = convertHomeScreenVideoModelToPlayerVideoModel(videoModel)
            // The conversion never returns null, so every input video is kept and order is
            // preserved.
            if (videoModelPlayer != null) {
                videoModels.add(videoModelPlayer)
            }
        }
        return VideosCategory(videoModels, categoryName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the player is closed, give the focus back to the carousel it was started from
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            // Posting, even with a 1 ms delay, lets the returning views be restored before focus
            // is requested.
            Handler(Looper.getMainLooper()).postDelayed({
                contentNumberCallingPlayerActivity?.let { contentNo ->
                    if (contentNo != -1) {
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
     * Row presenters turn off Leanback's default dim-on-select effect and shadow, so cards keep
     * their own styling.
     */
    inner class TrendingListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as ListRowPresenter.ViewHolder
            // Trending rows use 25 dp card spacing with 12 dp side padding.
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

    inner class TwnOriginalsListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
            super.onBindRowViewHolder(holder, item)

            val gridView: HorizontalGridView = (holder as ListRowPresenter.ViewHolder).gridView
            // The spacing is truncated to whole pixels after dp conversion.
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
}
