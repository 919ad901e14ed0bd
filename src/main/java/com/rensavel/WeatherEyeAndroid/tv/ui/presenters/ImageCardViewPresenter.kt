/*
 * Makes a blank card view that can take focus, then fills it from a Card. A card is drawn only
 * when it is bound, and the text and tag are replaced each time. The image is replaced only when
 * the card has a URL or a drawable name that resolves.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.Glide
import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Base of the image card presenters: builds an ImageCardView in the given card theme and binds a
 * card to it (the card as the view's tag, its title, description and image: the URL, else the
 * drawable named by localImageResource).
 */
open class ImageCardViewPresenter(context: Context?, themeResId: Int) :
    AbstractCardPresenter<ImageCardView>(ContextThemeWrapper(context, themeResId)) {

    /**
     * Both flags are set, so the card can take focus from keys and from touch.
     */
    override fun onCreateView(): ImageCardView {
        return ImageCardView(context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // The card is kept as the tag, so code that has only the view can get it back.
        cardView.tag = card
        cardView.titleText = card.title
        cardView.contentText = card.description
        when {
            !card.imageUrl.isNullOrEmpty() ->
                Glide.with(context).load(card.imageUrl).into(cardView.mainImageView)
            !card.localImageResource.isNullOrEmpty() -> {
                // getIdentifier returns 0 when no drawable has this name, and then no image is
                // set.
                val resId = context.resources.getIdentifier(card.localImageResource, "drawable", context.packageName)
                if (resId != 0) {
                    cardView.mainImage = ContextCompat.getDrawable(context, resId)
                }
            }
        }
    }
}
