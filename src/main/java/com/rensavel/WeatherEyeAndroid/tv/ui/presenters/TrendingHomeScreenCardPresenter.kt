/*
 * Shows trending cards on the home screen as leanback ImageCardViews whose background is the
 * card's image with rounded corners. onBindViewHolder stores the Card in the view's tag and loads
 * its picture through Glide, either from a drawable name or from a URL. The focus and click
 * listeners, set up once in onCreateView, read that tag back, so a view must be bound before it is
 * focused or clicked. On focus the image is reloaded under a yellow rounded border, a
 * HomeCardsFocusEvent is posted and a cut-off title starts scrolling. On losing focus the plain
 * image and the two-line title come back, and clicks post a CardClickEvent through the default
 * EventBus.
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
import android.text.TextUtils
import android.view.View
import android.widget.TextView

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

/**
 * Uses the TrendingCardTheme style and puts the card image in the card view's background, not in
 * its main image view.
 */
open class TrendingHomeScreenCardPresenter(context: Context?) :ImageCardViewPresenter(context, R.style.TrendingCardTheme) {
    override fun onCreateView(): ImageCardView {
        var cardView = super.onCreateView()
        // Clears the base background so nothing shows until a bound image replaces it.
        cardView.setBackgroundColor(context!!.getColor(R.color.transparent))
        val titleView = cardView.findViewById<TextView>(R.id.title_text)
        cardView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // The tag is set in onBindViewHolder, and the cast assumes every view is bound to
                // a Card before it can take focus.
                val card: Card = cardView.tag as Card
                if (hasFocus) {
                    EventBus.getDefault().post(HomeCardsFocusEvent(card))
                    // Glide rounds the bitmap itself by 12dp before it reaches the target, and the
                    // drawable below adds a 13dp corner radius on top of that.
                    val options =
                        RequestOptions().transform(RoundedCorners(dpToPixel(context, 12f).toInt()))
                    // Each focus change starts a new image load. A focused load that finishes after
                    // focus has moved off is dropped, so it leaves no border on the card.
                    Glide.with(context)
                        .asBitmap()
                        .load(card.imageUrl)
                        .apply(options)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                if (!cardView.hasFocus()) return
                                val roundedBitmap =
                                    RoundedBitmapDrawableFactory.create(context.resources, resource)
                                roundedBitmap.cornerRadius = dpToPixel(context, 13f)
                                roundedBitmap.isCircular = true
                                // border
                                val borderWidth = 13f
                                // With borderWidth 13, 13 / 2 is 6.5, which truncates to 6, and 6
                                // - 7 gives -1, so the border layer extends one pixel past the
                                // card on every side.
                                val insetValue = (borderWidth / 2).toInt() - 7
                                val outerRadius = dpToPixel(context, 13f)
                                // RoundRectShape takes x and y radii for each of the four corners,
                                // so eight equal values give uniform corners.
                                val radii =
                                    floatArrayOf(
                                        outerRadius,
                                        outerRadius,
                                        outerRadius,
                                        outerRadius,
                                        outerRadius,
                                        outerRadius,
                                        outerRadius,
                                        outerRadius
                                    )
                                // Passing null for the inset and inner radii makes a solid rounded
                                // rectangle, and the STROKE paint below draws only its outline.
                                val outerRect =
                                    RoundRectShape(radii, null, null)

                                val borderDrawable = PaintDrawable().apply {
                                    shape = outerRect

                                    paint.color =
                                        Color.YELLOW
                                    paint.style = Paint.Style.STROKE
                                    paint.strokeWidth = borderWidth

                                }

                                // Layer order sets the draw order: the bitmap at index 0 is
                                // painted first and the border at index 1 on top of it, which is
                                // why setLayerInset targets index 1.
                                val layers = arrayOf(
                                    BitmapDrawable(
                                        context.resources, roundedBitmap.bitmap
                                    ), borderDrawable
                                )

                                val layerDrawable = LayerDrawable(layers)
                                layerDrawable.setLayerInset(
                                    1, insetValue, insetValue, insetValue, insetValue
                                )

                                cardView.background = layerDrawable
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    // The layout is null before the title has been measured, and then the title
                    // keeps its current settings.
                    titleView.layout?.let { layout ->
                        if (layout.lineCount > 0) {
                            val lastLine = layout.lineCount - 1
                            // A nonzero ellipsis count on the last line means the title text was
                            // cut off, and only then is it switched to a scrolling single line.
                            if (layout.getEllipsisCount(lastLine) > 0) {
                                titleView.apply {
                                    isSingleLine = true
                                    setHorizontallyScrolling(true)
                                    ellipsize = TextUtils.TruncateAt.MARQUEE
                                    // A repeat limit of -1 makes the marquee run without end, and
                                    // isSelected must be true for the marquee to move at all.
                                    marqueeRepeatLimit = -1
                                    isSelected = true
                                    // These values are raw pixels, not dp.
                                    setPadding(0, 12, 0, 12)
                                }
                            }
                        }
                    }
                } else {

                    // Undoes every marquee setting so the title returns to at most two lines
                    // ending in an ellipsis.
                    titleView.apply {
                        setPadding(0, 0, 0, 0)
                        setHorizontallyScrolling(false)
                        isSingleLine = false
                        setLines(2)
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    // This load has no rounding transform or focus check, and it replaces the
                    // bordered LayerDrawable with a plain 13dp rounded bitmap.
                    Glide.with(context)
                        .asBitmap()
                        .load(card.imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                val roundedBitmap =
                                    RoundedBitmapDrawableFactory.create(context.resources, resource)
                                roundedBitmap.cornerRadius = dpToPixel(context, 13f)
                                cardView.background = roundedBitmap
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
        }
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Stores the clicked view on the card, so subscribers to CardClickEvent get the
                // view along with the card.
                val card: Card = cardView.tag as Card
                card.view = view
                EventBus.getDefault().post(CardClickEvent(card))
            }
        })
        return cardView
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // The listeners created in onCreateView read this tag, so it must be set before anything
        // else here.
        cardView.tag = card
        cardView.apply {
            titleText = card.title
            // The qualified context refers to the presenter's context, not to a member of the card
            // view inside apply.
            infoAreaBackground = this@TrendingHomeScreenCardPresenter.context?.getDrawable(R.drawable.trending_info_area_background)
        }
        // Set the image drawable from local resource or from URL
        if (!card.localImageResource.isNullOrEmpty()) {
            // Resolves the drawable by name at runtime within this app's package; a local name
            // takes priority over imageUrl.
            val resId = context.resources.getIdentifier(
                card.localImageResource, "drawable", context.packageName
            )
            // When the card has neither a local name nor a URL, the background is left as the
            // previous binding set it.
            cardView.background = context.getDrawable(resId)
        } else {
            // The load is not cancelled when the card is rebound. A result that lands after the
            // view has been rebound to another card is ignored.
            card.imageUrl?.let { url ->
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Uses an identity comparison, so only the exact Card instance bound
                            // when the load began is accepted.
                            if (cardView.tag !== card) return
                            val roundedBitmap: RoundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.resources, resource)
                            roundedBitmap.cornerRadius = dpToPixel(context, 13f)
                            // Matches the 13dp radius used for the unfocused state, so a bound
                            // card and a card that has lost focus look the same.
                            cardView.background = roundedBitmap
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                    })
            }
        }
    }
}
