/*
 * Shows map cards as one horizontal Leanback row. When the view is created, the fragment builds a
 * one-row adapter, passes itself to MapsFragmentPresenter and asks it to load cards. The presenter
 * answers through displayMapsCards, which replaces the row's contents and tells the hosting
 * fragment the data is ready.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.MapsFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MapsCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MapsFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginStart

class MapsFragment : RowsSupportFragment(), MapsFragmentContract.View {

    private var mRowsAdapter: ArrayObjectAdapter? = null
    private lateinit var mPresenter: MapsFragmentContract.Presenter

    private var mCardsList: MutableList<Card> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val listRowPresenter = ListRowPresenter()
        listRowPresenter.setNumRows(1)
        // The rows adapter is created before loadMapsCards runs, so a reply that arrives during
        // that call finds it; displayMapsCards uses safe calls and adds nothing while the adapter
        // is null.
        mRowsAdapter = ArrayObjectAdapter(listRowPresenter)
        adapter = mRowsAdapter

        mPresenter = MapsFragmentPresenter(this)
        mPresenter.loadMapsCards()

        verticalGridView.setMarginStart(
            resources.getDimension(R.dimen.settings_cards_row_padding_start).toInt()
        )

        return view
    }

    override fun displayMapsCards(cards: MutableList<Card>) {
        mCardsList = cards

        val rowContainer = CardRow(cards)
        // Clearing first means each call replaces the single row instead of stacking another row
        // beneath it.
        mRowsAdapter?.clear()
        mRowsAdapter?.add(createCardRow(rowContainer))
        // Tells the browse host that this fragment's rows are in place.
        mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)
    }

    private fun createCardRow(cardRow: CardRow): ListRow {
        val cardPresenter = MapsCardPresenter(activity)
        val mCardRowAdapter = ArrayObjectAdapter(cardPresenter)
        cardRow.mCards.forEach {
            mCardRowAdapter.add(it)
        }
        return ListRow(mCardRowAdapter)
    }

    companion object {
        fun newInstance(): MapsFragment = MapsFragment().apply {
            arguments = Bundle()
        }
    }

}
