/*
 * Presents home-screen cards as Leanback ImageCardViews whose backgrounds come from a local
 * drawable named on the card or from an image fetched with Glide from the card's URL. Binding
 * stores the Card in the view's tag, and the click and focus listeners attached at view creation
 * read it back from there, so they act on whichever card was last bound. Clicks and focus gains
 * are posted on the default EventBus for other parts of the app to handle. Gaining focus swaps the
 * title for the description and redraws the image with a yellow border, while losing focus
 * restores the title and a plain rounded image. Cards loaded by URL also get a badge drawn in the
 * view's overlay.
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
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.HomeCardsFocusEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel

import org.greenrobot.eventbus.EventBus

/**
 * Passes a dedicated card theme to the base presenter; the context may be null at construction,
 * but view creation below dereferences it with a non-null assertion.
 */
class LiveTvHomeScreenCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.LiveTvHomescreenCardTheme) {

    /**
     * Listeners are attached once per created view and stay with it while it is rebound to other
     * cards, which is why they read the card from the tag instead of capturing one.
     */
    override fun onCreateView() = super.onCreateView().apply {
        setBackgroundColor(this@LiveTvHomeScreenCardPresenter.context!!.getColor(R.color.transparent))

        setOnClickListener {
            val card = tag as Card
            // Records the clicked view on the card so receivers of the event can reach it.
            card.view = it
            EventBus.getDefault().post(CardClickEvent(card))
        }

        setOnFocusChangeListener { view, hasFocus ->
            val card = tag as Card
            if (hasFocus) {
                titleText = card.description
                println("card type: ")
                EventBus.getDefault().post(HomeCardsFocusEvent(card))
                // Each focus change starts a fresh load of the same image URL, and whichever load
                // finishes replaces the whole background, unless focus has moved off by then.
                Glide
                    .with(this@LiveTvHomeScreenCardPresenter.context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Focus may have moved on while the bitmap loaded; without this check
                            // a late load would put the focused border on an unfocused card.
                            if (!view.hasFocus()) return
                            val presenterContext = this@LiveTvHomeScreenCardPresenter.context
                            val roundedDrawable = RoundedBitmapDrawableFactory.create(presenterContext.resources, resource)
                            roundedDrawable.cornerRadius = presenterContext.dpToPixel(13f)
                            roundedDrawable.isCircular = true

                            val borderWidth = 11f
                            val cornerRadius = presenterContext.dpToPixel(13f)
                            // Eight radii give the outer rectangle four equal corners, one x and
                            // one y radius each; with a null inset rectangle and inner radii the
                            // shape is a plain rounded rectangle, which the paint below outlines.
                            val shape = RoundRectShape(
                                floatArrayOf(
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius,
                                    cornerRadius
                                ), null, null
                            )

                            val borderDrawable = PaintDrawable()
                            borderDrawable.shape = shape
                            borderDrawable.paint.color = Color.YELLOW
                            // STROKE draws only the outline, so the image in the layer beneath
                            // stays visible inside the border.
                            borderDrawable.paint.style = Paint.Style.STROKE
                            borderDrawable.paint.strokeWidth = borderWidth

                            // Layer order matters: the bitmap is drawn first and the border on top
                            // of it.
                            val layersDrawable = LayerDrawable(
                                arrayOf(
                                    BitmapDrawable(presenterContext.resources, roundedDrawable.bitmap),
                                    borderDrawable
                                )
                            )
                            // 11 / 2 = 5.5 truncates to 5, minus 5 gives 0, so the border layer at
                            // index 1 covers the same bounds as the image layer.
                            val inset = ((borderWidth/ 2).toInt() - 5)
                            layersDrawable.setLayerInset(1, inset, inset, inset, inset)

                            background = layersDrawable
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } else {
                // Restores the title set at binding, replacing the description shown while
                // focused.
                titleText = card.title
                // The result is applied without checking focus or the tag, as a plain rounded
                // image with no border.
                Glide
                    .with(this@LiveTvHomeScreenCardPresenter.context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val presenterContext = this@LiveTvHomeScreenCardPresenter.context
                            val roundedDrawable = RoundedBitmapDrawableFactory.create(presenterContext.resources, resource)
                            roundedDrawable.cornerRadius = presenterContext.dpToPixel(13f)
                            background = roundedDrawable
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })

            }
        }
    }

    /**
     * The view may be recycled from another card, so the tag and overlay are reset before this
     * card's content is applied.
     */
    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        cardView.tag = card
        // Removes any badge left by the view's previous card; a badge is added again only once
        // this card's URL image loads.
        cardView.overlay.clear()
        cardView.titleText = card.title
        cardView.infoAreaBackground = this.context?.getDrawable(R.drawable.livetv_card_info_area_background)
        // A non-empty local resource name takes precedence over the image URL.
        val imageSet = !card.localImageResource.isNullOrEmpty()
        if (imageSet) {
            // The drawable is looked up by name at run time, so the string must match a drawable
            // file name in this app's package; an unknown name yields id 0.
            val imageResourceId =
                context.resources.getIdentifier(
                    card.localImageResource,
                    "drawable",
                    context.packageName
                )
            cardView.background = context.getDrawable(imageResourceId)
        }else if (card.imageUrl != null) {
            Glide
                .with(context)
                .asBitmap()
                .load(card.imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Identity check against the tag: if the view was rebound to another card
                        // while this load ran, the stale image and badge are dropped.
                        if (cardView.tag !== card) return
                        val roundedDrawable =
                            RoundedBitmapDrawableFactory.create(context.resources, resource)
                        roundedDrawable.cornerRadius = context.dpToPixel(13f)
                        cardView.background = roundedDrawable

                        // "live" badge drawn as an overlay in the card's top-right corner
                        val iconTag =
                            LayoutInflater.from(context)
                                .inflate(R.layout.home_screen_live_card_icon, null, false)
                                    as ConstraintLayout
                        val iconText = iconTag.findViewById<TextView>(R.id.live_stream_icon_text)
                        // Badge text comes from the localized string store, looked up by key.
                        iconText.text = DictionaryPreferences.getStringLocale("app_liveIconText")

                        // Views in a ViewOverlay take no part in the parent's layout passes, so
                        // the badge must be measured and positioned by hand before it can draw.
                        iconTag.measure(
                            View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY)
                        )
                        // With a 300 px wide card the badge spans x 206 to 285 and y 15 to 45,
                        // sitting 15 px in from the top and right edges.
                        iconTag.layout(cardView.width - 94, 15, cardView.width - 15, 45)
                        // Cleared again here so that more than one completed load for the same
                        // binding still leaves only one badge.
                        cardView.overlay.clear()
                        cardView.overlay.add(iconTag)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }
}
