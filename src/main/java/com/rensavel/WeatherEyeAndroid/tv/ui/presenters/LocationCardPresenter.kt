/*
 * Presents location cards in a Leanback row, turning card interactions into EventBus events and
 * decorating each bound card from stored preferences. onCreateView sets up click, long-click and
 * focus listeners once per card view, while onBindViewHolder runs for each card and reads
 * LocalPreferences for the current, default and saved locations and the alerts count. The
 * edit-mode flag is shared state that is read only while binding, so a change shows up only on
 * cards bound afterwards. The default-location label and the alerts views are looked up by id in
 * the card's view tree and inflated and added only when not already there.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationCardSelectEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card

import org.greenrobot.eventbus.EventBus

/**
 * This class builds on [ImageCardViewPresenter] for location cards. It posts click, long-click
 * and selection events for each card, changes the card background on focus, and shows the
 * current, saved and default location badges together with the alerts count.
 *
 * @property isInEditMode is a boolean flag that lets the UI know that the user is in edit mode;
 * unselected cards then get a shadow foreground.
 */
class LocationCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.LocationCardTheme) {

    /**
     * Read only in onBindViewHolder, so a card that is already on screen keeps its foreground
     * until it is bound again.
     */
    var isInEditMode: Boolean = false
    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        imageCardView.apply {
            setOnLongClickListener {
                // Relies on the view's tag holding a Card. For the add-location card the listener
                // returns false, so the long press is not consumed and no event is posted.
                if ((tag as Card).type != Card.CardType.ADD_LOCATION_CARD) {
                    EventBus.getDefault().post(LocationCardLongClickEvent(imageCardView))
                    true
                } else {
                    false
                }
            }
            setOnClickListener { EventBus.getDefault().post(LocationCardClickEvent(imageCardView)) }
            // Gaining focus both announces the selection and highlights the card, and losing focus
            // restores the dark grey; no select event is posted on loss.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    EventBus.getDefault().post(LocationCardSelectEvent(imageCardView))
                    setImageBackground(imageCardView, R.color.colorPrimary)
                } else {
                    setImageBackground(imageCardView, R.color.rensavel_dark_grey)
                }
            }
        }

        // Gives a new view the unfocused background before any focus change has happened.
        setImageBackground(imageCardView, R.color.rensavel_dark_grey)

        return imageCardView
    }

    private fun setImageBackground(imageView: ImageCardView, resourceColor: Int) {
        imageView.setBackgroundColor(ContextCompat.getColor(context, resourceColor))
    }

    /**
     * Binds the card data, then sets the card foreground, the location badge,
     * the default location label and the alerts icon.
     *
     * @param card is a [Card] source that is given to an [ImageCardView]
     * @param cardView is the [ImageCardView] being bound
     * @see Card
     */

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        super.onBindViewHolder(card, cardView)

        // The shadow foreground is used only when edit mode is on and the card is not selected;
        // for example, with edit mode on, a selected card keeps the normal foreground.
        cardView.foreground = if (cardView.isSelected || !isInEditMode) ContextCompat.getDrawable(context, R.drawable.lb_card_foreground)
        else ContextCompat.getDrawable(context, R.drawable.card_shadow_foreground)


        // Branch order matters: a card whose code matches the current location gets the filled
        // check even if it is also persisted, a persisted card that is not current gets the
        // outline, and anything else gets no badge.
        val badgeIcon: Drawable? = when {
            (card.location?.code == LocalPreferences.getUserCurrentLocation().code) ->
                ContextCompat.getDrawable(context, R.drawable.ic_check_circle)
            card.location != null && card.location!!.isPersisted ->
                ContextCompat.getDrawable(context, R.drawable.ic_check_circle_outline)
            else -> null
        }
        cardView.setBadgeImage(badgeIcon)

        val defaultLocationView = addLocationCardBadgeDefault(cardView)
        // INVISIBLE rather than GONE keeps the label's space in the layout for cards that are not
        // the default.
        val menuIcon = if (card.location?.code == LocalPreferences.getUserDefaultLocation()?.code) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        defaultLocationView.visibility = menuIcon

        // A card without a location looks up the count under an empty code.
        addAlertsIconInCard(cardView, LocalPreferences.getSavedLocationAlertsCount(card.location?.code ?: ""))

    }

    fun setEditMode(isEditModeSet: Boolean) {
        isInEditMode = isEditModeSet
    }


    /**
     * Adds the default location icon and its associated text.
     */
    private fun addLocationCardBadgeDefault(cardView: ImageCardView): View {

        val parent = cardView.parent as ViewGroup
        val indexOfLastChild = parent.childCount

        val inflater = LayoutInflater.from(cardView.context)
        // Looking up by id first lets repeated binds of the same card reuse the label instead of
        // adding another copy.
        var skippedLocationView = (cardView.parent as ViewGroup).findViewById<View>(R.id.location_card_badge_default)

        if (skippedLocationView == null) {
            // Inflated without a parent, then attached into the card's view tree.
            skippedLocationView = inflater.inflate(R.layout.location_card_badge_default, null)
            (cardView.mainImageView.parent.parent as ViewGroup).addView(skippedLocationView, indexOfLastChild)
        }

        val textView = skippedLocationView.findViewById<TextView>(R.id.badge_default_text)

        // The label text is refreshed from the locale dictionary on every bind.
        textView.text = DictionaryPreferences.getStringLocale("app_Default_Location")

        return skippedLocationView
    }

    /**
     * Adds the alerts icon and count for each location
     *
     */
    private fun addAlertsIconInCard(cardView: ImageCardView, alertsCount: Int): View {

        val parent = cardView.parent as ViewGroup
        val indexOfLastChild = parent.childCount

        val inflater = LayoutInflater.from(cardView.context)
        // Same reuse-by-id pattern as the default label, so a rebind updates the existing alerts
        // view.
        var alertsCountView = (cardView.parent as ViewGroup).findViewById<View>(R.id.location_card_alerts_icon)

        if (alertsCountView == null) {
            alertsCountView = inflater.inflate(R.layout.location_card_alerts_icon, null)
            (cardView.mainImageView.parent.parent as ViewGroup).addView(alertsCountView, indexOfLastChild)
        }

        // A count of 3 shows the icon and the count, while 0 or a negative count hides both with
        // GONE so they take no space.
        if (alertsCount > 0) {
            val imageView = alertsCountView.findViewById<ImageView>(R.id.alert_ticker_icon)
            imageView.visibility = View.VISIBLE
            val textView = alertsCountView.findViewById<TextView>(R.id.alert_ticker_count)
            textView.visibility = View.VISIBLE
        } else {
            val imageView = alertsCountView.findViewById<ImageView>(R.id.alert_ticker_icon)
            imageView.visibility = View.GONE
            val textView = alertsCountView.findViewById<TextView>(R.id.alert_ticker_count)
            textView.visibility = View.GONE
        }
        // The text is set even when hidden, so a card that later shows alerts never displays a
        // stale number.
        val textView = alertsCountView.findViewById<TextView>(R.id.alert_ticker_count)
        textView.text = alertsCount.toString()

        return alertsCountView
    }

    /**
     * Counts the events of the first alert in the stored weather data, and gives 0 when there is
     * no data, no alert list or an empty one.
     */
    private fun getAlertsCountForCurrentLocation(): Int {
        var alertCount = 0

        val weatherData = LocalPreferences.getLocationWeatherData()
        if (weatherData?.alert != null) {
            alertCount = weatherData.alert?.firstOrNull()?.events?.size ?: 0
        }
        return alertCount
    }

}
