/*
 * Presents home-screen feature cards in a Leanback row, makes each card view publish focus and
 * click events on the default EventBus, and binds a title and an image. The image comes either
 * from a drawable named by the card or from a URL loaded through Glide. The listeners set up in
 * onCreateView read the Card from the view's tag, so onBindViewHolder has to tag the view before
 * it can be focused or clicked.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.HomeCardsFocusEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel

import org.greenrobot.eventbus.EventBus

class FeaturesHomeScreenCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.FeaturesCardTheme) {

    override fun onCreateView(): ImageCardView {
        val parentView = super.onCreateView()
        // The `!!` throws a NullPointerException if the presenter was built with a null context.
        parentView.setBackgroundColor(context!!.getColor(R.color.transparent))
        // Reused views keep these listeners, and each event reads whichever card was bound last
        // through the tag.
        parentView.setOnFocusChangeListener { _, hasFocus ->
            val card = parentView.getTag() as Card
            // Only gaining focus posts an event; losing focus posts nothing.
            if (hasFocus) {
                EventBus.getDefault().post(HomeCardsFocusEvent(card))
            }
        }
        parentView.setOnClickListener {
            val card = parentView.getTag() as Card
            // Stores the clicked view on the card so subscribers to CardClickEvent can reach it.
            card.view = it
            EventBus.getDefault().post(CardClickEvent(card))
        }
        return parentView
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        cardView.tag = card
        cardView.titleText = card.title
        cardView.setInfoAreaBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        // load image resource
        if (!card.localImageResource.isNullOrEmpty()) {
            // Looks up the drawable by name at runtime; getIdentifier returns 0 when no drawable
            // has that name.
            val drawableResId = context.resources.getIdentifier(
                card.localImageResource, "drawable", context.packageName
            )
            // A local drawable replaces the whole card background, while a URL image is drawn into
            // the main image view instead.
            cardView.background = context.getDrawable(drawableResId)
        } else if (card.imageUrl != null) {
            RequestOptions()
                .transform(RoundedCorners(dpToPixel(context, 12F).toInt()))
                .let { glideReq ->
                    Glide.with(context)
                        .load(card.imageUrl)
                        .apply(glideReq)
                        .into(cardView.mainImageView)
                }
        }
    }

    /**
     * Decodes the URL as a bitmap and sets it as the card background with 13 dp rounded corners.
     */
    private fun loadImageToCardBackground(card: Card, cardView: ImageCardView) {
        Glide.with(context)
            .asBitmap()
            .load(card.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val roundedDrawable: RoundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.resources, resource)
                    roundedDrawable.cornerRadius = dpToPixel(context, 13F)
                    cardView.background = roundedDrawable // set the drawable as background
                }
                // Clearing the target leaves the background that was already set unchanged.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
