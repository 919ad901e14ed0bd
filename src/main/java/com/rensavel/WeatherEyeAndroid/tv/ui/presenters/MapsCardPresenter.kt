/*
 * Presents map cards, reusing the image card styling with a maps theme and turning clicks into
 * EventBus events. Focus changes switch the card background between the primary colour and dark
 * grey, and each click posts a card click event followed by an analytics event for the same card.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card

import org.greenrobot.eventbus.EventBus

class MapsCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.MapsIconCardTheme) {

    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        imageCardView.apply {
            // Highlights the focused card and restores dark grey when focus leaves.
            setOnFocusChangeListener { _, hasFocus -> if (hasFocus) setImageBackground(this, R.color.colorPrimary) else setImageBackground(this, R.color.rensavel_dark_grey) }
        }
        // Gives a new view the unfocused background before any focus change.
        setImageBackground(imageCardView, R.color.rensavel_dark_grey)
        imageCardView.apply {
            setOnClickListener {
                // Both events read the card from the view's tag, and the click event is posted
                // before the analytics event.
                EventBus.getDefault().post(CardClickEvent(tag as Card))
                EventBus.getDefault().post(AnalyticsEvent.mapCardClick(tag as Card))
            }
        }

        return imageCardView
    }

    private fun setImageBackground(imageView: ImageCardView, resourceColor: Int) {
        imageView.setBackgroundColor(ContextCompat.getColor(context, resourceColor))
    }
}
