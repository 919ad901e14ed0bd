package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.ExpandedViewTrendingCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.FeaturesHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.HomeScreenFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LiveTvHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TrendingHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsVideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import java.util.concurrent.ConcurrentHashMap

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    private lateinit var mPresenter: HomeScreenFragmentContract.Presenter
    private var twnOriginalsVideoCardsRows: MutableList<CardRow> = mutableListOf()
    private var mLiveTvHomeScreenCardPresenter: LiveTvHomeScreenCardPresenter? = null
    private var mTrendingHomeScreenCardPresenter: TrendingHomeScreenCardPresenter? = null
    private var mTwnOriginalsHomeScreenCardPresenter: TwnOriginalsHomeScreenCardPresenter? = null
    private var mTwnOriginalsVideoCardPresenter: TwnOriginalsVideoCardPresenter? = null
    private var mFeaturesHomeScreenCardPresenter: FeaturesHomeScreenCardPresenter? = null
    private var mExpandedViewTrendingCardPresenter: ExpandedViewTrendingCardPresenter? = null
    private lateinit var mExpandedViewTrendingListRowPresenter: ExpandedViewTrendingListRowPresenter
    private lateinit var mTrendingListRowPresenter: TrendingListRowPresenter
    private lateinit var mLiveTvListRowPresenter: LiveTvListRowPresenter
    private lateinit var mTwnOriginalsListRowPresenter: TwnOriginalsListRowPresenter
    private lateinit var mTwnOriginalsVideoCardListRowPresenter: TwnOriginalsVideoCardListRowPresenter
    private var gridLayoutManagerTrendingExpandedView: GridLayoutManager? = null
    private lateinit var mFeaturesListRowPresenter: FeaturesListRowPresenter
    private lateinit var mContext: Context
    private var mPlayButtonEventLabel: String? = null
    private lateinit var mListRowPresenter: ListRowPresenter
    private var trendingCardsRows: List<CardRow>? = null
    private var liveTvVideoCardsRows: MutableList<CardRow> = mutableListOf()
    private var mTrendingTitleKey: String? = null
    private var mTwnOriginalsVideoCardEventCategory: String? = null
    private var sectionTitleTextId: Int? = null
    private var mOtherCategoryVideoCardEventCategory: String? = null
    private lateinit var mTrendingCardSelectedInExpandedView: Card
    private var selectedSeasonButton: Button? = null
    private var currentViewInContent: View? = null
    private var currentFocussedView: View? = null
    private var currentFocussedViewDpadLeft: View? = null
    private var contentNumberCallingPlayerActivity: Int? = null
    private var currentContentNumber: Int? = null
    private val contentNumberCategoryRecyclerView1Map = hashMapOf<Int, View?>()
    private val contentNumberCategoryRecyclerView2Map = hashMapOf<Int, View?>()
    private val contentNumberCategoryRecyclerView1CardsMap = ConcurrentHashMap<Int, List<Card>>()
    private val contentNumberCategoryRecyclerView2CardsMap = ConcurrentHashMap<Int, List<Card>>()
    private val contentNumberTitleViewMap = hashMapOf<Int, View?>()
    private val contentNumberCategoryExpandedViewMap = ConcurrentHashMap<Int, View>()
    private val contentNumberLastCategoryThumbnailMap = hashMapOf<Int, String?>()
    private val contentNumberLastCategoryDestinationMap = hashMapOf<Int, String?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //create presenter of view
        mPresenter = HomeScreenFragmentPresenter(this)
        // mContext is set before the presenters below, because the row presenters read it in
        // onBindRowViewHolder.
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
        // Each row presenter turns its dimension resource into whole pixels. toInt drops the
        // fraction, so 180.7px becomes 180.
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
        // TWN Originals is laid out as two grid rows and its video row as one.
        mTwnOriginalsListRowPresenter.setNumRows(2)

        mTwnOriginalsVideoCardListRowPresenter = TwnOriginalsVideoCardListRowPresenter()
        mTwnOriginalsVideoCardListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_videos_card_row_height).toInt()
        mTwnOriginalsVideoCardListRowPresenter.enableChildRoundedCorners(true)
        mTwnOriginalsVideoCardListRowPresenter.shadowEnabled = false
        mTwnOriginalsVideoCardListRowPresenter.setSelectEffectEnabled(false)
        mTwnOriginalsVideoCardListRowPresenter.setNumRows(1)

        mFeaturesListRowPresenter = FeaturesListRowPresenter()
        mFeaturesListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.features_card_row_height).toInt()
        mFeaturesListRowPresenter.enableChildRoundedCorners(true)
        mFeaturesListRowPresenter.shadowEnabled = false
        mFeaturesListRowPresenter.setSelectEffectEnabled(false)

        mListRowPresenter = ListRowPresenter()
        // The default presenter reuses the TWN Originals row height.
        mListRowPresenter.rowHeight =
            resources.getDimension(R.dimen.twn_originals_card_row_height).toInt()

        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed. With no activity attached, no callback is added.
        activity?.onBackPressedDispatcher?.addCallback(this,
            HomeScreenFragmentBackPressedCallback(this, true))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The default view is discarded; the custom layout is returned instead and is attached by
        // the fragment manager, not here.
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
            // 14dp is converted per bind, so spacing follows screen density; the call runs on
            // every rebind, not only once per row.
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

    // *******************************************************************************
    // Helper functions for presenter classes.
    // These methods will handle click, focus events of all rows.
    // *******************************************************************************
    /**
     * This method will make EventLabels unique according to given view and row item
     * @param view is the holder view got click on
     * @param rowItem is the row data item
     * @return the label string
     */
    private fun makeEventLabel(view: View, rowItem: Row): String? {
        // The empty-string defaults keep a null card name out of the labels, so a nameless card
        // gives "app_" rather than "app_null".
        var cardName: String? = ""
        var categoryDestination: String? = ""
        return when {
            // The header check comes first, so a header view gets the "_header" label whatever
            // type the row item is.
            view.id == R.id.header_text -> {
                // in case of header click
                rowItem.apply {
                    val label = headerItem?.name
                    label?.apply {
                        cardName = this
                    }
                }
                "$KEY_LABEL_PREFIX${cardName}_header"
            }

            // in case of RecyclerView card click or focus
            view is RecyclerView -> {
                // The tag must already hold a String; a missing tag or one of another type throws
                // here. The Card branch below writes this tag, so a RecyclerView focused before
                // any card branch ran has no label.
                val label = view.getTag(R.id.LabelAndCategoryDestination) as String
                "$KEY_LABEL_PREFIX$label"
            }

            // in case of Features click or focus
            rowItem is Features -> {
                val label = rowItem.name
                label?.apply {
                    cardName = this
                }
                "$KEY_LABEL_PREFIX$cardName"
            }

            // in case of LiveTvNews click or focus
            rowItem is LiveTVNewsCard -> {
                val label = rowItem.name
                label?.apply {
                    cardName = this
                }
                "$KEY_LABEL_PREFIX$cardName"
            }

            // in case of LiveTVPress click or focus
            rowItem is LiveTVPressCard -> {
                // A null categories list gives an empty join, so the label becomes "app__name"
                // with a doubled underscore.
                val categoryNames = arrayListOf<String?>()
                rowItem.categories?.mapTo(categoryNames) { it.categoryName }
                categoryDestination = categoryNames.joinToString("_")
                val label = rowItem.name
                label?.apply {
                    cardName = this
                }
                "$KEY_LABEL_PREFIX${categoryDestination}_${cardName}"
            }

            // in case of Twnoriginals click or focus
            rowItem is Card && rowItem !is RecommendedTWNOriginalsVideo -> {
                val categoryNames = arrayListOf<String?>()
                // With a null category field, joinToString writes the text "null", for example
                // "app_null_Storm".
                categoryNames.add(mTwnOriginalsVideoCardEventCategory)
                categoryDestination = categoryNames.joinToString("_")
                val label = rowItem.name
                label?.apply {
                    cardName = this
                }
                // The tag is stored without the prefix, so the RecyclerView branch adds "app_"
                // only once. For category "Originals" and card "Storm" the tag is
                // "Originals_Storm" and the label is "app_Originals_Storm".
                view.setTag(R.id.LabelAndCategoryDestination, "${categoryDestination}_${cardName}")
                "$KEY_LABEL_PREFIX${categoryDestination}_${cardName}"
            }

            // in case of TwnOriginalsVideo click or focus
            else -> {
                val label = rowItem.name
                label?.apply {
                    cardName = this
                }
                "$KEY_LABEL_PREFIX$cardName"
            }
        }
    }

    //This method will make proper telemetry key for view pager item selections according to given parameters
    //it will return category name2 attribute for the item got click on in the same category section
    private fun getCategoryNameForViewPagerCards(rowItem: Card): String {
        // Content number THREE uses the trending title key. Every other number, including null,
        // uses the other-category value.
        val selectedCategory = if (currentContentNumber == THREE) mTrendingTitleKey else mOtherCategoryVideoCardEventCategory
        // For trending key "Trending" and card "Storm" the result is the details prefix, then
        // "_Trending_Storm".
        return "${ConstantsObject.KEY_CATEGORY_DETAILS_PREFIX}_${selectedCategory}_${rowItem.name}"
    }

    /**
     * This method will used when Home screen is restored
     */
    private fun updateHomeScreenConfig() {
        mAnalyticsUtils?.trackScreenNameAndClearAttrs(ConstantsObject.HOME_SCREEN_NAME_OF_SCREEN)
        // Views of the current content are removed before the progress bar and the refresh, so
        // stale cards are not shown while new data loads.
        currentViewInContent?.let { mPresenter.removeAllViews(it) }
        //Show progress bar when home screen starts
        showProgress()
        updateHomeScreenCards()
    }

    /**
     * This method will update 3 home screen cards(LiveTv, Trending, TWN Originals)
     */
    private fun updateHomeScreenCards() {
        mPresenter.updateAllFeedItems()/*Update all screen contents according to their intervals*/
        mPresenter.updateAllAsyncImages()/*Start image animation and download only async*/
        // Delay the video update on API level M and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            Handler(Looper.getMainLooper()).postDelayed(
                { mPresenter.updateAllAsyncVideos() }, 500
            )
        else
            mPresenter.updateAllAsyncVideos()/*Start video animation and download only async*/
        // Image cache clean-up
        cleanImageCache(mContext)
    }

    companion object {
        private const val NEXT_FOCUSED_CHILD_INVALID_ID = -1
        private const val KEY_LABEL_PREFIX = "app_"
        private const val KEY_CATEGORY_DETAILS_PREFIX = "app_Video_"
        private const val REQUEST_CODE_PLAYER_ACTIVITY = 1

        fun newInstance(): HomeScreenFragment {
            // An empty Bundle is set so that arguments is never null for this fragment.
            return HomeScreenFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
