/*
 * Shows video cards as Leanback rows, with an optional playlist row kept at row 0. The presenter
 * is created in onCreate and asked for cards once the view exists. displayVideoCards rebuilds the
 * rows adapter and also hands it, wrapped in an ItemBridgeAdapter, to the layout's custom grid.
 * Card clicks and long clicks arrive over EventBus, which is registered in onResume and
 * unregistered in onStop. A click records the selected row and column; on each later resume the
 * playlist is rebuilt, the rows are redrawn and that card is selected again.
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
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ViewHolderTask
import androidx.recyclerview.widget.RecyclerView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.VideoCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomVerticalGridView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.VideoFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideosFragmentPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideosFragment : RowsSupportFragment(), VideoFragmentContract.View {
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private lateinit var mVideoCardPresenter: VideoCardPresenter
    private lateinit var mPresenter: VideoFragmentContract.Presenter
    private lateinit var mListRowPresenter: ListRowPresenter
    /**
     * rowPosition and columnPosition hold the clicked card's row in the grid and its index within
     * that row, for setSelectedCardPosition to restore.
     */
    private var rowPosition = 0
    private var columnPosition = 0
    /**
     * The first onResume skips the refresh, because onViewCreated has just loaded the cards.
     */
    private var firstRun = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = VideosFragmentPresenter(this)
        mVideoCardPresenter = VideoCardPresenter(context)

        mListRowPresenter = ListRowPresenter()
        // The dimension is in pixels as a float, and toInt truncates it.
        mListRowPresenter.setRowHeight(resources.getDimension(R.dimen.weather_card_row_height).toInt())

        mRowsAdapter = ArrayObjectAdapter(mListRowPresenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.loadVideoCards()
    }

    override fun displayVideoCards(cardsRows: List<CardRow>) {
        // Clearing first means each call replaces the rows rather than appending to them.
        mRowsAdapter.clear()
        for (row in cardsRows) {
            val listRowAdapter = ArrayObjectAdapter(mVideoCardPresenter)
            for (card in row.mCards) {
                listRowAdapter.add(card)
            }

            val header = HeaderItem(row.mTitle)
            mRowsAdapter.add(ListRow(header, listRowAdapter))
        }
        adapter = mRowsAdapter

        val presenterAdapter = ItemBridgeAdapter(mRowsAdapter)

        val customVerticalGridView = view?.findViewById<CustomVerticalGridView>(R.id.container_list)
        customVerticalGridView?.adapter = presenterAdapter
    }

    override fun onResume() {
        super.onResume()
        registerWithEventBus()
        if (!firstRun) {
            refreshPlaylist()
            // Notifying the whole range makes every row rebind, so cards changed while the
            // fragment was away are redrawn.
            mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size())
            setSelectedCardPosition()
        }
        firstRun = false
    }

    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardClickedEvent(cardClickEvent: CardClickEvent) {
        // Only these three card types record a position; clicks on other types keep the earlier
        // selection.
        if (cardClickEvent.card.type == Card.CardType.VIDEO_CARD ||
                cardClickEvent.card.type == Card.CardType.PLAYLIST_VIDEO_CARD ||
                cardClickEvent.card.type == Card.CardType.RECOMMENDED_CAROUSELS_CARD) {
            updateSelectedCardPosition(cardClickEvent.card)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardLongClickedEvent(cardLongClickEvent: VideoCardLongClickEvent) {
        // A long-clicked playlist card is removed from row 0 in place, and the row is dropped once
        // it is empty. Any other card type rebuilds the playlist from the presenter.
        val playlistAdapter = (mRowsAdapter.get(0) as ListRow).adapter as ArrayObjectAdapter
        if (cardLongClickEvent.card.type == Card.CardType.PLAYLIST_VIDEO_CARD) {
            playlistAdapter.remove(cardLongClickEvent.card)
            if (playlistAdapter.size() == 0) hidePlaylist()
        } else {
            refreshPlaylist()
        }
    }

    private fun refreshPlaylist() {
        var playlistAdapter = (mRowsAdapter.get(0) as ListRow).adapter as ArrayObjectAdapter
        val playlistCardRow = mPresenter.createPlaylistCardRow()
        // A null row, a null card list and an empty list all count as having no playlist.
        if (playlistCardRow == null || playlistCardRow.mCards == null || playlistCardRow.mCards.size == 0) {
            hidePlaylist()
        } else {
            // Row 0 counts as a playlist row only if its first card has the PLAYLIST_VIDEO_CARD
            // type. Otherwise it is a regular row, and a new row is inserted above it.
            val firstItem = playlistAdapter[0] as Card
            if (firstItem.type != Card.CardType.PLAYLIST_VIDEO_CARD) {
                // No playlist row on top yet: insert a fresh one and fill it below
                playlistAdapter = ArrayObjectAdapter(mVideoCardPresenter)
                mRowsAdapter.add(0, ListRow(HeaderItem(playlistCardRow.mTitle), playlistAdapter))
            }
            // The existing row is cleared and then refilled, so it ends up holding exactly the
            // presenter's current list.
            playlistAdapter.clear()
            for (card in playlistCardRow.mCards) {
                playlistAdapter.add(card)
            }
        }
    }

    private fun hidePlaylist() {
        val playlistAdapter = (mRowsAdapter.get(0) as ListRow).adapter as ArrayObjectAdapter
        // Row 0 is removed only when it is empty or holds playlist cards. For example, after the
        // last playlist card is long-clicked, the size is 0 and the row goes; a regular row at
        // index 0 stays.
        if (!(playlistAdapter.size() == 0 || (playlistAdapter[0] as Card).type == Card.CardType.PLAYLIST_VIDEO_CARD))
            return
        mRowsAdapter.removeItems(0, 1)//remove playlist header and rowListAdapter
    }
    private fun updateSelectedCardPosition(card: Card) {
        // The grid's selected position is the focused row's index. indexOf returns -1 when the
        // card is not in that row.
        rowPosition = view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.selectedPosition!!
        val rowListAdapter = (adapter[rowPosition] as ListRow).adapter as ArrayObjectAdapter
        columnPosition = rowListAdapter.indexOf(card)
    }

    private fun setSelectedCardPosition() {
        // The column selection runs only once the grid has moved to rowPosition and bound that
        // row. post defers it to the item view's message queue.
        val task = ListRowPresenter.SelectItemViewHolderTask(columnPosition)
        val viewHolderTask = object: ViewHolderTask {
            override fun run(holder: RecyclerView.ViewHolder) {
                holder.itemView.post {
                    task.run(mListRowPresenter.getRowViewHolder((holder as ItemBridgeAdapter.ViewHolder).viewHolder) as Presenter.ViewHolder)
                }
            }
        }
        view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.setSelectedPosition(rowPosition, viewHolderTask)
    }

    private fun registerWithEventBus() {
        // The isRegistered check avoids registering twice when onResume runs again without an
        // onStop in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
