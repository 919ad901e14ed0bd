/*
 * Binds weather alert cards in a Leanback row. On top of the base card binding, it titles the card
 * with the alert's formatted timestamp, loads a background image chosen by the alert priority, and
 * places a details overlay showing the alert's display name into the card's view tree.
 * onCreateView sets up each new card so its background colour follows focus, and so a click posts
 * a CardClickEvent carrying the Card from the view's tag on the default EventBus.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.Glide
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthAndMonthDay

import org.greenrobot.eventbus.EventBus

class RecommendedCardPresenter(context: Context) : ImageCardViewPresenter(context, R.style.VideosCardTheme) {

    val WEATHER_WARNING_IMAGE_URL_MODERATE = "device/twn_images/assets/weather-tile-bgs/moderate_warning.jpg"
    val WEATHER_WARNING_IMAGE_URL_HIGH = "device/twn_images/assets/weather-tile-bgs/high_warning.jpg"
    val WEATHER_WARNING_IMAGE_URL_SEVERE = "device/twn_images/assets/weather-tile-bgs/severe_warning.jpg"

    /**
     * Priorities are compared as exact, case-sensitive strings, so "moderate" selects no image.
     */
    val WEATHER_WARNING_MODERATE = "MODERATE"
    val WEATHER_WARNING_HIGH = "HIGH"
    val WEATHER_WARNING_SEVERE = "SEVERE"

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // The base binding runs first, so the alert title, text and image set below override
        // whatever it set.
        super.onBindViewHolder(card, cardView)
        if (card.type == Card.CardType.WEATHER_CARD_ALERTS && card.alert != null) {
            // The !! requires an alert event with a GMT timestamp; if either is null, this throws
            // before anything else is bound.
            cardView.titleText = timeStampToDayMonthAndMonthDay(card.alertEvent?.timestampGmt!!)
            cardView.contentText = card.description
            // A priority matching none of the three strings loads no image here, and the image
            // view stays as the base binding left it.
            val priority = card.alertEvent?.priority
            if (priority == WEATHER_WARNING_MODERATE) {
                Glide.with(context).load("https://media.example/" + WEATHER_WARNING_IMAGE_URL_MODERATE).into(cardView.mainImageView)
            } else if (priority == WEATHER_WARNING_HIGH) {
                Glide.with(context).load("https://media.example/" + WEATHER_WARNING_IMAGE_URL_HIGH).into(cardView.mainImageView)
            } else if (priority == WEATHER_WARNING_SEVERE) {
                Glide.with(context).load("https://media.example/" + WEATHER_WARNING_IMAGE_URL_SEVERE).into(cardView.mainImageView)
            }
            // The alert details overlay is added to the card once and reused when the card is rebound.
            val childCount = (cardView.mainImageView.parent.parent as ViewGroup).childCount
            val inflater = LayoutInflater.from(cardView.context)
            val cardDetailsView: View
            // Looking the overlay up by id in the image view's grandparent means a rebound card
            // reuses its overlay instead of stacking another. A new overlay is added at index
            // childCount, which was read before the insert, so it lands last and draws over the
            // other children.
            if ((cardView.mainImageView.parent.parent as ViewGroup).findViewById<View>(R.id.weather_alerts_card_details) == null) {
                // With a null root the inflated view has no layout params, so addView gives it the
                // grandparent's default params.
                cardDetailsView = inflater.inflate(R.layout.weather_alerts_card_view_layout, null)
                (cardView.mainImageView.parent.parent as ViewGroup).addView(cardDetailsView, childCount)
            } else {
                cardDetailsView = (cardView.mainImageView.parent.parent as ViewGroup).findViewById(R.id.weather_alerts_card_details)
            }

            cardDetailsView.findViewById<ImageView>(R.id.weather_alert_icon).apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                // The dimension is read in pixels and truncated to Int, so 12.7 becomes 12.
                // Assigning the params back requests a layout so the new top margin takes effect.
                params.topMargin = this@RecommendedCardPresenter.context.resources.getDimension(R.dimen.weather_alerts_card_image_recommended_margin_top).toInt()
                cardDetailsView.findViewById<ImageView>(R.id.weather_alert_icon).layoutParams = params
            }

            cardDetailsView.findViewById<TextView>(R.id.weather_warning_text).apply {
                text = card.alertEvent?.displayName
            }
        }
    }

    override fun onCreateView(): ImageCardView {
        val cardView: ImageCardView = super.onCreateView()
        cardView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setImageBackground(cardView, R.color.colorPrimary)
                } else {
                    setImageBackground(cardView, R.color.rensavel_dark_grey)
                }
            }
        }

        // The listener fires only on a focus change, so the unfocused colour is set up front.
        setImageBackground(cardView, R.color.rensavel_dark_grey)
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast requires the view's tag to hold a Card when the click arrives; any
                // other tag throws.
                EventBus.getDefault().post(CardClickEvent(cardView.tag as Card))
            }
        })

        return cardView
    }

    private fun setImageBackground(cardView: ImageCardView, colorId: Int) {
        cardView.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }
}
