/*
 * Shows each Card as a leanback ImageCardView whose picture is drawn as the view's background
 * rather than in its image slot. Binding stores the Card in the view's tag, sets the title, shows
 * a fallback drawable, then swaps in a local drawable or a remote image loaded by Glide with
 * rounded corners. The listeners added when a view is created read that tag and post click and
 * focus events on the default EventBus. Gaining focus reloads the image with a yellow border
 * layered on top, and losing focus reloads it without one. Loads finish later, so callbacks check
 * focus or the tag before applying results.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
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

/**
 * Uses the TwnOriginalsCardTheme style for every card view it creates.
 */
class TwnOriginalsHomeScreenCardPresenter(context: Context?) :
    ImageCardViewPresenter(context, R.style.TwnOriginalsCardTheme) {

    /**
     * Listeners are attached once when the view is created, not on each bind. They fetch the Card
     * from the tag when the event fires, so they always act on whichever card is currently bound.
     */
    override fun onCreateView(): ImageCardView {
        val cardView = super.onCreateView()
        val context = context;
        // A transparent color keeps anything under the image-based backgrounds from showing around
        // them.
        cardView.setBackgroundColor(context.getColor(R.color.transparent))

        cardView.setOnClickListener(View.OnClickListener {
            // The cast fails if no Card has been bound yet, so binding must come before any click.
            val card = cardView.getTag() as Card
            // Attaching the clicked view lets subscribers to CardClickEvent know which on-screen
            // view was pressed.
            card.view = it
            EventBus.getDefault().post(CardClickEvent(card))
        })

        cardView.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            val card = cardView.getTag() as Card
            if (hasFocus) {
                // The focus event is posted at once, before the bordered image has loaded.
                EventBus.getDefault().post(HomeCardsFocusEvent(card))
                Glide
                    .with(context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .apply(
                        RequestOptions()
                            .transform(
                                RoundedCorners(
                                    dpToPixel(context, 12.0f).toInt()
                                )
                            )
                    )
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // Focus may have moved on before the load finished. Skipping here
                            // keeps a late result from putting the border on a card that is no
                            // longer focused.
                            if (!cardView.hasFocus()) return
                            val roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap)
                            roundedBitmapDrawable.setCornerRadius(dpToPixel(context, 13.0f))
                            roundedBitmapDrawable.setCircular(true)

                            // Yellow rounded border layered over the image.
                            val radius = dpToPixel(context, 13.0f)
                            // All eight corner radii are equal, so the border outline has the same
                            // rounding on every corner.
                            val shape = RoundRectShape(
                                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                                /*inset=*/null,
                                /*innerRadii=*/null
                            )
                            val borderDrawable = PaintDrawable()
                            borderDrawable.shape = shape
                            borderDrawable.paint.color = Color.YELLOW
                            borderDrawable.paint.style = Paint.Style.STROKE
                            // This width is set directly in pixels, not converted from dp like the
                            // radius.
                            borderDrawable.paint.strokeWidth = 13.0f

                            // Layer 0 is the image and layer 1 is the border, so the border is
                            // drawn on top.
                            val layers = arrayOf(
                                BitmapDrawable(context.getResources(), roundedBitmapDrawable.getBitmap()),
                                borderDrawable
                            );
                            val layerDrawable = LayerDrawable(layers)
                            val lineWidth = 13.0f.toInt()
                            // Integer division gives 13 / 2 = 6, and 6 − 7 = −1. Layer 1 is
                            // therefore inset by −1 pixel on each side, which makes the border
                            // reach one pixel past the view's bounds.
                            val inset = (lineWidth / 2) - 7
                            layerDrawable.setLayerInset(1, inset, inset, inset, inset);
                            cardView.setBackground(layerDrawable)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } else {
                // The focus-loss path has no focus or tag check. Whichever load finishes last sets
                // the background.
                Glide
                    .with(context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            val roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource)
                            roundedBitmapDrawable.setCornerRadius(dpToPixel(context, 13.0f))
                            cardView.setBackground(roundedBitmapDrawable)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
        return cardView
    }

    // Bind contents of a Card to an ImageCardView.
    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // The tag is the only link between this view and its Card. The listeners and the load
        // callback below all depend on it.
        cardView.setTag(card);
        cardView.setTitleText(card.title)

        // Default image to load, just in case.
        val defaultImageId = context.getResources()
            .getIdentifier("homescreen_thumbnail_no_image", "drawable", context.getPackageName())
        cardView.setBackground(context.getDrawable(defaultImageId))

        // Prefer a local drawable resource when the card names one.
        if (!card.localImageResource.isNullOrEmpty()) {
            val drawableId = context.getResources()
                .getIdentifier(card.localImageResource, "drawable", context.getPackageName())
            // getIdentifier returns 0 when no drawable has that name, and in that case the
            // fallback set above stays.
            if (drawableId != 0) cardView.setBackground(context.getDrawable(drawableId))
        } else
            card.imageUrl?.let {
                Glide
                    .with(context)
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // Card views are recycled. If the view was rebound to another Card
                            // while this load was running, the result is dropped so the wrong
                            // picture doesn't appear.
                            if (cardView.getTag() !== card) return
                            val roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource)
                            roundedBitmapDrawable.setCornerRadius(dpToPixel(context, 13.0f))
                            cardView.setBackground(roundedBitmapDrawable)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
    }
}
