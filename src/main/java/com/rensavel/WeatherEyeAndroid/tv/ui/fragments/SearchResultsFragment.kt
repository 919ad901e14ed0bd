/*
 * Shows search results on a TV screen as a Leanback list of rows: a locations row, plus a videos
 * row unless the fragment was created for location-only search. onCreate builds the row adapter
 * and rows and creates the presenter with this fragment as its view. The contract's display and
 * clear methods refill a row's card adapter and put the row back into, or take it out of, the row
 * adapter. Video card titles may be translated on the IO dispatcher first, inside coroutines whose
 * parent job is cancelled when the view is destroyed.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ViewHolderTask
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomVerticalGridView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SearchResultsFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LocationCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SearchResultsFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.GoogleTranslatorUtils
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SearchResultsFragment : RowsSupportFragment(),
    SearchResultsFragmentContract.View, CoroutineScope {

    /**
     * Parent of every coroutine this fragment launches. Only its children are cancelled, never the
     * job itself, so later launches still run.
     */
    private val job = Job()
    /**
     * Main plus the job, so a plain launch runs on the UI thread and is cancelled with the job's
     * children.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Read from the arguments in onCreate. When true, the videos row is never created.
     */
    private var isLocationSearch = false

    private lateinit var mPresenter: SearchResultsFragmentContract.Presenter

    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private lateinit var mLocationsListRow: ListRow
    private lateinit var mVideosListRow: ListRow
    private lateinit var listRowPresenter: ListRowPresenter

    companion object {

        private const val LOCATION_SEARCH_ONLY = "location_search_only"

        /**
         * The flag travels in the arguments bundle so onCreate can read it back.
         */
        fun newInstance(isLocationSearch: Boolean = false) =
            SearchResultsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(LOCATION_SEARCH_ONLY, isLocationSearch)
                }
            }
    }

    override fun onError(error: ErrorEvent) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isLocationSearch = it.getBoolean(LOCATION_SEARCH_ONLY)
        }

        listRowPresenter = ListRowPresenter().apply {
            // The dimension resource comes back in pixels as a float, and toInt truncates it.
            val height = resources.getDimension(R.dimen.locations_list_row_height).toInt()
            setRowHeight(height)
        }
        mRowsAdapter = ArrayObjectAdapter(listRowPresenter)

        // Set locations list row
        val locationsAdapter = ArrayObjectAdapter(LocationCardPresenter(context))
        mLocationsListRow = ListRow(locationsAdapter)
        mRowsAdapter.add(mLocationsListRow)

        // In location-only mode mVideosListRow stays uninitialised, which hasSearchResults checks
        // for.
        if (!isLocationSearch) {
            // Set videos list row
            val videosAdapter = ArrayObjectAdapter(VideoCardPresenter(context))
            mVideosListRow = ListRow(videosAdapter)
            mRowsAdapter.add(mVideosListRow)
        }

        mPresenter = SearchResultsFragmentPresenter(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_search_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment's adapter and the custom grid view from the inflated layout get the same
        // row adapter, the grid through its own ItemBridgeAdapter.
        setAdapter(mRowsAdapter)
        val gridView = view.findViewById<CustomVerticalGridView>(R.id.container_list)
        gridView.adapter = ItemBridgeAdapter(mRowsAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the job's children stops pending title translations so they don't add cards
        // after the view is gone.
        job.cancelChildren()
    }

    override fun displaySearchedLocations(cardRow: CardRow) {
        // clearSearchedLocations removes this row, so it is put back at the front when missing.
        // For example, [videos] has size 1 and its first row is not locations, so it becomes
        // [locations, videos].
        if (mRowsAdapter.size() == 0 || mRowsAdapter[0] != mLocationsListRow) {
            mRowsAdapter.add(0, mLocationsListRow)
        }

        addCardsToListRowAdapter(cardRow, mLocationsListRow.adapter as ArrayObjectAdapter)
        mLocationsListRow.headerItem = HeaderItem(cardRow.mTitle)
        mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size())

        // The timer fires on a background thread after 300 ms, so selection is moved to the UI
        // thread. If the fragment is no longer attached, activity is null and nothing runs.
        Timer("scroll up vertical grid view", false).schedule(300) {
            activity?.runOnUiThread {
                setSelectedCardPosition()
            }
        }
    }

    override fun clearSearchedLocations() {
        mRowsAdapter.remove(mLocationsListRow)
        mLocationsListRow.headerItem = HeaderItem("")
        (mLocationsListRow.adapter as ArrayObjectAdapter).clear()
        mRowsAdapter.notifyArrayItemRangeChanged(0, 1)
    }

    override fun displaySearchedVideos(cardRow: CardRow) {
        // && binds tighter than ||, so the row is added when the list is empty or holds exactly
        // one row that is not videos. For example, [locations] becomes [locations, videos], while
        // [videos] or any two rows stay as they are.
        if (mRowsAdapter.size() == 0 || mRowsAdapter.size() == 1 && mRowsAdapter[0] != mVideosListRow) {
            mRowsAdapter.add(mVideosListRow)
        }

        // Cancels translations still pending from an earlier call so they cannot add stale cards
        // to the row being refilled.
        job.cancelChildren()
        addCardsToListRowAdapter(cardRow, mVideosListRow.adapter as ArrayObjectAdapter)
        mVideosListRow.headerItem = HeaderItem(cardRow.mTitle)
        mRowsAdapter.notifyArrayItemRangeChanged(1, mRowsAdapter.size())
    }

    override fun clearSearchedVideos() {
        mRowsAdapter.remove(mVideosListRow)
        mVideosListRow.headerItem = HeaderItem("")
        (mVideosListRow.adapter as ArrayObjectAdapter).clear()
        mRowsAdapter.notifyArrayItemRangeChanged(1, 1)
    }

    private fun addCardsToListRowAdapter(cardRow: CardRow, adapter: ArrayObjectAdapter) {
        // Cards needing translation are added only when their coroutine finishes, so they can land
        // after untranslated cards and in any order. mCards must not be null or the !! throws.
        adapter.clear()
        cardRow.mCards!!.forEach { card ->
            if (LocalPreferences.isTranslationRequired) {
                if (card.type == Card.CardType.VIDEO_CARD || card.type == Card.CardType.PLAYLIST_VIDEO_CARD) {
                    // Translate the card title
                    launch(Dispatchers.Main) {
                        // The card's own title is replaced, and the card is added only after the
                        // translation completes.
                        card.title =
                            async(Dispatchers.IO) {
                                // A null translation keeps the original title.
                                GoogleTranslatorUtils.normalTranslationWithSourceLanguage(
                                    card.title,
                                    LocalPreferences.getTranslationToLocale(),
                                    LocalPreferences.getCurrentDeviceLanguage()
                                ) ?: card.title
                            }.await()
                        adapter.add(card)
                    }
                } else {
                    adapter.add(card)
                }
            } else {
                adapter.add(card)
            }
        }
    }

    fun refreshLocationCard(locationCard: Card) {
        val locationsAdapter = mLocationsListRow.adapter as ArrayObjectAdapter
        // Re-binds just that card's position so its presenter redraws it after the card object
        // changes.
        locationsAdapter.notifyArrayItemRangeChanged(locationsAdapter.indexOf(locationCard), 1)
    }

    fun searchContent(locationKeyword: String, videoKeyword: String) {
        mPresenter.searchForLocations(locationKeyword)
    }

    /**
     * True when either row holds at least one card.
     */
    fun hasSearchResults(): Boolean {
        // mVideosListRow is only initialised when the fragment is not location-only.
        return mLocationsListRow.adapter.size() != 0 || ::mVideosListRow.isInitialized && mVideosListRow.adapter.size() != 0
    }

    /**
     * Selects the first row in the grid, then the first card within it. The task runs once the
     * row's view holder exists, and it is posted to the item view so it runs after layout. The
     * bridge holder wraps the presenter holder, which listRowPresenter turns into the row view
     * holder that SelectItemViewHolderTask needs.
     */
    internal fun setSelectedCardPosition() {
        val itemViewHolderTask = ListRowPresenter.SelectItemViewHolderTask(0)
        val vht = ViewHolderTask { rvh ->
            rvh.itemView.post {
                listRowPresenter.let {
                    itemViewHolderTask.run(it.getRowViewHolder((rvh as ItemBridgeAdapter.ViewHolder).viewHolder))
                }
            }
        }
        view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.setSelectedPosition(
            0,
            vht
        )
    }

}
