package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.ExpandedViewTrendingCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.TwnOriginalsVideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import java.util.concurrent.ConcurrentHashMap

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {
    private lateinit var mTwnOriginalsVideoCardPresenter: TwnOriginalsVideoCardPresenter
    private lateinit var mTwnOriginalsVideoCardListRowPresenter: TwnOriginalsVideoCardListRowPresenter
    private lateinit var mTwnOriginalsHomeScreenCardPresenter: TwnOriginalsHomeScreenCardPresenter

    private lateinit var mExpandedViewTrendingCardPresenter: ExpandedViewTrendingCardPresenter
    private lateinit var mExpandedViewTrendingListRowPresenter: ExpandedViewTrendingListRowPresenter
    private var mTrendingTitleKey: String? = null
    private var sectionTitleTextId: Int? = null

    /**
     * Row presenter for the expanded trending carousel: it sets 14dp between cards and turns off
     * the default select dimming and shadow.
     */
    inner class ExpandedViewTrendingListRowPresenter: ListRowPresenter() {
        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val view = (holder as ListRowPresenter.ViewHolder).gridView
            view.setHorizontalSpacing(
                dpToPixel(mContext, 14F).toInt()
            )
        }

        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }

        override fun isUsingDefaultShadow(): Boolean {
            return false
        }
    }


    private var currentViewInContent: View? = null

    // Maps content(category) number to category recyclerview 1 level 1
    val contentNumberCategoryRecyclerView1Map: HashMap<Int, View> = HashMap()

    // Maps content(category) number to category recyclerview 2
    val contentNumberCategoryRecyclerView2Map: HashMap<Int, View> = HashMap()

    // Maps content number to the cards shown in category recyclerview 1 and 2
    val contentNumberCategoryRecyclerView1CardsMap: ConcurrentHashMap<Int, List<Card>> = ConcurrentHashMap()
    val contentNumberCategoryRecyclerView2CardsMap: ConcurrentHashMap<Int, List<Card>> = ConcurrentHashMap()

    // Maps content number to the first card's content title view
    val contentNumberTitleViewMap: HashMap<Int, View> = HashMap()
    private val contentNumberLastCategoryThumbnailMap: HashMap<Int, String> = HashMap()
    private val contentNumberLastCategoryDestinationMap: HashMap<Int, String> = HashMap()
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
        // With no earlier view, the constraint targets id 0 instead of a real view.
        clParams.topToBottom = currentViewInContent?.id ?: 0
        clParams.topMargin = 36
        titleLayout.layoutParams = clParams

        //Creating TextView
        val titleTextView = TextView(context)
        titleTextView.id = View.generateViewId()
        // The title text is looked up under the key "app_" + titleKey, so a null key looks up
        // "app_null".
        titleTextView.text = DictionaryPreferences.getStringLocale("app_$titleKey")
        titleTextView.textSize = 19.5F
        titleTextView.setTextColor(Color.parseColor("#f0f0f0"))
        titleTextView.typeface = Typeface.create("poppins_semibold", Typeface.BOLD)

        //Creating LineView
        val lineView = View(context)
        lineView.setBackgroundColor(
            Color.parseColor(
                "#fde021"
            )
        )
        val lineParams = LinearLayout.LayoutParams(
            0,
            dpToPixel(requireContext(), 2F).toInt()
        )
        // With zero width and weight 1, the line fills the space to the right of the title inside
        // the 820dp row.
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
        // Later titles and card rows are anchored below this layout.
        currentViewInContent = titleLayout

        // Store section title text View id
        sectionTitleTextId = titleTextView.id
        return titleLayout
    }

    override fun displayCategoriesHomeScreenCards(
        categoryCards: List<Card>,
        contentNo: Int?,
        isCategoryRecyclerView1: Boolean,
        watchMoreThumbnailUrl: String?,
        watchMoreDestination: String?
    ) {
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
        // The recycler view is anchored below the view added most recently, so a title or earlier
        // row must be added first; otherwise the !! throws.
        clParams.startToStart = currentViewInContent?.id!!
        clParams.marginStart = 0
        clParams.topToBottom = currentViewInContent?.id!!

        // Recording the new recycler view as the latest view chains the next title or row beneath
        // it.
        constraintLayout?.addView(recyclerView, clParams)
        currentViewInContent = recyclerView
        recyclerView.adapter = adapter

        // Store Row
        val categoryCardsList = ArrayList<Card>()
        for (card in categoryCards) {
            categoryCardsList.add(card)
        }
        if (contentNo != null) {
            if (isCategoryRecyclerView1) {
                contentNumberCategoryRecyclerView1Map[contentNo] = recyclerView
                // Only the first card's title view is kept for each content number, so the list
                // must hold at least one card; an empty list throws here.
                contentNumberTitleViewMap[contentNo] = categoryCards[0].contentTitleView as View
                contentNumberCategoryRecyclerView1CardsMap[contentNo] = categoryCardsList
                // The watch-more thumbnail and destination are saved only for the first recycler
                // view, because that is where changeOrderOfCategoryHomeScreenCards reads them back
                // when it rebuilds a watch-more card.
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
                contentNumberCategoryRecyclerView2Map[contentNo] = recyclerView
                contentNumberCategoryRecyclerView2CardsMap[contentNo] = categoryCardsList
            }
        }
    }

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

        // Refreshes the new adapter, then moves focus to the carousel so remote navigation starts
        // there.
        adapter.notifyDataSetChanged()
        categoryExpandedViewCarousel.requestFocus()
    }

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
        // The same rows adapter backs both this fragment and the trending carousel.
        adapter = rowsAdapter

        val trendingCarousel = view!!.findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel)
        trendingCarousel?.adapter = ItemBridgeAdapter(rowsAdapter)
    }

    /**
     * Rebuilds a single-row category adapter from the given cards. A null recycler view leaves
     * things unchanged.
     */
    fun displayModifiedCategoryHomeScreenCards(
        cardsRows: List<Card>,
        categoryRecyclerView: CustomRecyclerView?)
    {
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

    private fun changeOrderOfCategoryHomeScreenCards(cardPosition: Int, contentNumber: Int){
        var item: Card
        // The cast throws if no cards were stored for this content number as category recycler
        // view 1.
        val rowItems = contentNumberCategoryRecyclerView1CardsMap[contentNumber] as List<Card>
        val next = contentNumberCategoryRecyclerView2CardsMap[contentNumber]
        // Store row items in an ArrayList
        val rowItemArrayList = ArrayList<Card>()
        for (rowItem in rowItems) {
            rowItemArrayList.add(rowItem)
        }
        if ((next?.size ?: 0) > 0) {
            for (rowItem in next!!) {
                rowItemArrayList.add(rowItem)
            }
        }
        // A final watch-more card sets this flag to false and any other final card sets it to
        // true, so the flag reads the opposite of its name; the branch at the end depends on this
        // inverted meaning.
        val lastItemIsWatchMore: Boolean = if (rowItemArrayList[rowItemArrayList.size-1].type == Card.CardType.HOMESCREEN_CARD_WATCHMORE)
            false
        else
            true

        // Shifts every card after cardPosition one slot left, dropping the card at cardPosition;
        // the last slot keeps its old card until the step below overwrites or removes it. For
        // example, with cards [A,B,C,D,W] and cardPosition 1, the list becomes [A,C,D,W,W].
        for (i in 0 until rowItemArrayList.size-1) {
            if (i >= cardPosition) {
                item = rowItemArrayList[i+1]
                rowItemArrayList[i] = item
            }
        }

        // If the list did not end in a watch-more card, the duplicated last slot is replaced with
        // a new watch-more card built from the stored thumbnail and destination, or with empty
        // strings when none were stored for this content number. Otherwise the duplicate is
        // removed, so the list shrinks by one.
        if (lastItemIsWatchMore) {
            val lastCategoryThumbnail = contentNumberLastCategoryThumbnailMap[contentNumber] ?: ""
            val lastCategoryDestination = contentNumberLastCategoryDestinationMap[contentNumber] ?: ""
            item = Card("", Card.CardType.HOMESCREEN_CARD_WATCHMORE, null, null, lastCategoryThumbnail, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false, 0, null, null, null, false, 0, null, lastCategoryDestination)
            rowItemArrayList[rowItemArrayList.size-1] = item
        }
        else
            rowItemArrayList.removeAt(rowItemArrayList.size-1)

        // The first four cards go back into recycler view 1 and the rest into recycler view 2,
        // matching the four-card split of the two category rows.
        val seg1: List<Card> =
            if (rowItemArrayList.size >= 4) rowItemArrayList.subList(
                0,
                4
            ) else rowItemArrayList.subList(0, rowItemArrayList.size)
        val recyclerView1: CustomRecyclerView? =
            contentNumberCategoryRecyclerView1Map[contentNumber] as CustomRecyclerView

        displayModifiedCategoryHomeScreenCards(seg1, recyclerView1)

        // When five or fewer cards remain, recycler view 2 is not rebound, so it keeps the adapter
        // it already had.
        if (rowItemArrayList.size > 4)
        {
            val seg2: List<Card> = rowItemArrayList.subList(4, rowItemArrayList.size)
            val recyclerView2: CustomRecyclerView? = contentNumberCategoryRecyclerView2Map[contentNumber] as CustomRecyclerView

            displayModifiedCategoryHomeScreenCards(seg2, recyclerView2)
        }
    }
}
