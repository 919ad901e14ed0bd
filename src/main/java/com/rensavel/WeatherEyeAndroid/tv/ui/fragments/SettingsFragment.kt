/*
 * Shows the settings as a single horizontal row of cards inside a Leanback rows fragment, backed
 * by a SettingsFragmentPresenter. onCreateView builds the row adapter, creates the presenter and
 * asks it to load cards, while displaySettingsCards replaces the row with whatever card list it
 * receives. A preference listener reloads the cards when the temperature or precipitation setting
 * changes and is unregistered in onDestroyView. The index of the last selected card is remembered
 * so that each rebuild selects the same card again. When the fragment is created after a language
 * change, the language card is selected instead.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SettingsFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SettingsCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.SettingsFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginStart

class SettingsFragment : RowsSupportFragment(), SettingsFragmentContract.View {
    private var mRowsAdapter: ArrayObjectAdapter? = null
    private lateinit var mPresenter: SettingsFragmentContract.Presenter
    private var mCardsList: List<Card> = emptyList()
    /**
     * Index into mCardsList of the last selected card, written by the selection listener and
     * reused after every reload; it starts at 0, the first card.
     */
    private var selectedCardPosition: Int = 0
    private lateinit var mCardsSettingsDescriptionChangeListener:SharedPreferences.OnSharedPreferenceChangeListener

    companion object {
        private const val LANGUAGE_CHANGED = "language_changed"

        fun newInstance(languageChanged: Boolean): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            args.putBoolean(LANGUAGE_CHANGED, languageChanged)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val rowPresenter = ListRowPresenter()
        // One row means all cards are laid out in a single horizontal line.
        rowPresenter.setNumRows(1)
        adapter = ArrayObjectAdapter(rowPresenter).also { mRowsAdapter = it }

        // mPresenter must be assigned here, before onViewCreated runs, because onViewCreated reads
        // it through getLanguageCardPosition.
        mPresenter = SettingsFragmentPresenter(this).apply {
            loadSettingsCards()
        }
        verticalGridView.setMarginStart(resources.getDimension(R.dimen.settings_cards_row_padding_start).toInt())
        // Reload the cards when a setting shown in their descriptions changes
        mCardsSettingsDescriptionChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
            if (arrayOf("id_temperature", "id_precipitation").contains(s)){
                // Changes to any other key leave the cards untouched.
                mPresenter.loadSettingsCards()
            }
        }
        // The listener object is held in a field, so the same instance is unregistered when the
        // view goes.
        LocalPreferences.registerPreferenceListener(mCardsSettingsDescriptionChangeListener)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalPreferences.unregisterPreferenceListener(mCardsSettingsDescriptionChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a true language_changed argument moves the selection; missing arguments or false
        // keep the current position.
        if (arguments?.getBoolean(LANGUAGE_CHANGED) == true) {
            selectedCardPosition = mPresenter.getLanguageCardPosition()
            view.requestFocus()
            setSelectedPosition(0, true,
                    ListRowPresenter.SelectItemViewHolderTask(selectedCardPosition))
        }
    }

    override fun displaySettingsCards(cards: List<Card>) {
        mCardsList = cards
        val cardRow = CardRow(cards)

        // Clearing first makes a reload replace the existing row rather than add a second row
        // below it.
        mRowsAdapter?.clear()
        mRowsAdapter?.add(createCardRow(cardRow))

        // Tells the hosting fragment that this fragment's rows are ready to be shown.
        mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)

        onItemViewSelectedListener = object : BaseOnItemViewSelectedListener<Any> {
            override fun onItemSelected(
                    itemViewHolder: Presenter.ViewHolder?,
                    item: Any?,
                    rowViewHolder: RowPresenter.ViewHolder?,
                    row: Any?
            ) {
                if (item is Card) {
                    // indexOf returns the position of the first card equal to the selected item.
                    selectedCardPosition = mCardsList.indexOf(item)
                }
            }
        }
        // Selects the card at the remembered index with smooth scrolling, so if card 2 was focused
        // before a temperature change reloaded the list, card 2 is focused again.
        setSelectedPosition(0, true,
                ListRowPresenter.SelectItemViewHolderTask(selectedCardPosition))
    }

    private fun createCardRow(cardRow: CardRow): ListRow {
        // Each card in the row is rendered by SettingsCardPresenter, created with the hosting
        // activity.
        val cardPresenter = SettingsCardPresenter(activity)
        val listRowAdapter = ArrayObjectAdapter(cardPresenter)
        for (card in cardRow.mCards) {
            listRowAdapter.add(card)
        }
        return ListRow(listRowAdapter)
    }
}
