/*
 * Shows photo cards in titled horizontal rows. onCreate creates PhotosFragmentPresenter with this
 * fragment as its view, asks it to load cards, and then prepares the card and row presenters. The
 * presenter delivers rows through displayPhotosCards or reports a failure through onError. Each
 * call of displayPhotosCards builds a fresh rows adapter from the given CardRow list and binds it
 * both to the fragment and to the grid in the layout.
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
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomVerticalGridView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PhotosFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.PhotosCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.PhotosFragmentPresenter
import timber.log.Timber

class PhotosFragment : RowsSupportFragment(), PhotosFragmentContract.View {

    private lateinit var mPresenter: PhotosFragmentContract.Presenter
    private lateinit var mListRowPresenter: ListRowPresenter
    private lateinit var mPhotosCardPresenter: PhotosCardPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = PhotosFragmentPresenter(this)
        mPresenter.loadPhotosCards()
        mPhotosCardPresenter = PhotosCardPresenter(context)
        mListRowPresenter = ListRowPresenter()
        // Row height comes from a dimension resource, so every photo row gets the same fixed
        // height.
        mListRowPresenter.rowHeight = resources.getDimension(R.dimen.photos_card_row_height).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view built by the base class is discarded; the returned view is the fragment_photos
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    override fun displayPhotosCards(cardsRows: MutableList<CardRow>) {
        // A new adapter is built on each call, so earlier rows are dropped rather than merged, and
        // an empty list yields no rows.
        val rowsAdapter = ArrayObjectAdapter(mListRowPresenter)

        cardsRows.forEach { cardRow ->
            val listRowAdapter = ArrayObjectAdapter(mPhotosCardPresenter)
            cardRow.mCards.forEach { card ->
                listRowAdapter.add(card)
            }
            // The CardRow title becomes the header of that row.
            val header = HeaderItem(cardRow.mTitle)
            rowsAdapter.add(ListRow(header, listRowAdapter))
        }

        adapter = rowsAdapter

        // The rows are also shown in the layout's own grid view
        val itemBridgeAdapter = ItemBridgeAdapter(rowsAdapter)
        val containerView = requireView().findViewById<CustomVerticalGridView>(R.id.container_list)
        containerView?.adapter = itemBridgeAdapter
    }

    override fun onError(error: ErrorEvent) {
        // Errors are only logged at debug level; nothing is shown to the user.
        Timber.d(" %s", error.message)
    }

    companion object {
        fun newInstance(): PhotosFragment = PhotosFragment().apply {
            arguments = Bundle()
        }
    }
}
