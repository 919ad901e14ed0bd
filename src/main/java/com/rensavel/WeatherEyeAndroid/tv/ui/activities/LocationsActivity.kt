/*
 * Shows the saved locations as one row of cards and turns a card click into a screen launch.
 * onCreate attaches an empty rows adapter to a RowsSupportFragment and asks
 * LocationsActivityPresenter for cards. The presenter answers through displayLocationsCards, which
 * fills that adapter. Clicks and long clicks arrive as EventBus events on the main thread and
 * start the search or edit screen. The result of either screen finishes this activity or reloads
 * the cards.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.LocationsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LocationCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.LocationsActivityPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The saved locations: the add-location card opens the location search, a location card opens
 * its edit screen; a selection made there closes this screen.
 */
class LocationsActivity : BaseActivity(), LocationsActivityContract.View {

    companion object {
        /**
         * Both the search and the edit launch use this code, so onActivityResult cannot tell which
         * screen returned and treats them alike.
         */
        const val ACTIVITY_REQUEST_CODE = 1
    }

    private lateinit var mPresenter: LocationsActivityContract.Presenter
    /**
     * Made with the activity and kept for its lifetime; the fragment holds this same instance, so
     * later changes here show without setting a new adapter.
     */
    private val mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_locations)
        val rowsFragment = RowsSupportFragment()
        rowsFragment.adapter = mRowsAdapter
        supportFragmentManager.beginTransaction().replace(R.id.locations_container, rowsFragment).commit()

        mPresenter = LocationsActivityPresenter(this)
        mPresenter.loadLocationsCards()
    }

    override fun displayLocationsCards(cardRow: CardRow) {
        val cardsAdapter = ArrayObjectAdapter(LocationCardPresenter(this))
        cardsAdapter.addAll(0, cardRow.mCards)
        // Clearing first makes each call replace the row, so a reload after the edit screen leaves
        // one row, not two.
        mRowsAdapter.clear()
        mRowsAdapter.add(ListRow(HeaderItem(cardRow.mTitle ?: ""), cardsAdapter))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationCardClickedEvent(locationCardClickEvent: LocationCardClickEvent) {
        // The clicked view's tag must hold a Card; the unchecked cast throws otherwise.
        val card = locationCardClickEvent.imageCardView.tag as Card
        val intent = if (card.type == Card.CardType.ADD_LOCATION_CARD) {
            Intent(this, BaseSearchActivity::class.java).putExtra(BaseSearchActivity.EXTRA_LOCATION_SEARCH, true)
        } else {
            // Every card here is a saved location, though the splash saves the follow-me city without the flag.
            Intent(this, EditSearchedLocationActivity::class.java)
                .putExtra(EditSearchedLocationActivity.EXTRA_EDITED_SEARCHED_LOCATION, card.location?.copy(isPersisted = true))
        }
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationCardLongClickedEvent(locationCardLongClickEvent: LocationCardLongClickEvent) {
        // A long click is rewrapped as a click event and handled exactly like a click.
        onLocationCardClickedEvent(LocationCardClickEvent(locationCardLongClickEvent.imageCardView))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are acted on; a cancelled screen changes nothing. Example: the edit
        // screen returns OK with ACTIVITY_RESULT_SELECTED, so this screen finishes; OK with any
        // other value, or with no data, reloads the cards.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            when (data?.getStringExtra(EditSearchedLocationActivity.ACTIVITY_RESULT_KEY)) {
                EditSearchedLocationActivity.ACTIVITY_RESULT_SELECTED -> finish()
                else -> mPresenter.loadLocationsCards()
            }
        }
    }
}
