/*
 * Presents leanback image cards that switch between two looks on focus, and posts focus and click
 * events over the EventBus. onBindViewHolder stores the Card in the view's tag and sets the title,
 * a 151x84 dp rounded image and an edge offset. The listeners built once in onCreateView read that
 * tag back, so a view must be bound before it is focused or clicked. On focus the card enlarges
 * its image to 192x69 dp, starts a title marquee if the title was cut off, and draws the bitmap
 * with a yellow rounded stroke as the card background. Losing focus restores the unfocused image,
 * size, background and title.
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
import android.widget.TextView

import androidx.core.content.ContextCompat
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
 * Passes a card theme to ImageCardViewPresenter; the class is open, so subclasses inherit both the
 * focus styling and this binding.
 */
open class TwnOriginalsVideoCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.TwnOriginalsVideoCardTheme) {

    /**
     * Builds one card view and attaches its listeners; they close over this view and its title
     * TextView, which is looked up once, and they get the bound Card from the tag on every event.
     */
    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        imageCardView.setBackgroundColor(this.context?.getColor(R.color.transparent)!!)
        val titleTextView = imageCardView.findViewById<TextView>(R.id.title_text)

        imageCardView.setOnFocusChangeListener { _, hasFocus ->
            val card = imageCardView.tag as Card

            if (hasFocus) {
                // Post card focus event
                EventBus.getDefault().post(HomeCardsFocusEvent(card))

                //ticker styling
                if (titleTextView.layout != null) {
                    // Only the last layout line is checked: a positive ellipsis count there means
                    // the two-line title was cut off, and that is the only case that switches to a
                    // scrolling marquee.
                    if (titleTextView.layout?.lineCount!! > 0) {
                        val layout = titleTextView.layout
                        val lastLine = layout!!.lineCount - 1
                        val ellipsisCount = layout.getEllipsisCount(lastLine)
                        if (ellipsisCount > 0) {
                            titleTextView.isSingleLine = true
                            titleTextView.setHorizontallyScrolling(true)

                            // MARQUEE with a repeat limit of -1 scrolls without end, and the
                            // TextView only runs the marquee while it is selected, hence
                            // isSelected.
                            titleTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
                            titleTextView.marqueeRepeatLimit = -1
                            titleTextView.isSelected = true

                            // setPadding takes pixels, so this is 3 px, not dp.
                            titleTextView.setPadding(0, 3, 0, 3)
                        }
                    }
                }


                //info area background
                imageCardView.setInfoAreaBackground(
                    this.context
                        ?.getDrawable(R.drawable.trending_info_area_background)
                )

                //image card styling
                //it have not public function glide don't override our layout, so we have to use this glide layout reset
                Glide.with(context).clear(imageCardView.mainImageView)
                // The Glide clear just above cancels any pending load into mainImageView before
                // the resize; the focused size is 192x69 dp against 151x84 dp when unfocused.
                imageCardView.mainImageView.layoutParams.width =
                    dpToPixel(context, 192F).toInt()
                imageCardView.mainImageView.layoutParams.height =
                    dpToPixel(context, 69F).toInt()

                val requestOptions =
                    RequestOptions().transform((RoundedCorners(
                        (dpToPixel(
                            context,
                            12F
                        )).toInt()
                    )))

                // The bitmap goes to a CustomTarget rather than the image view, so the result
                // becomes the card background with the stroke layered over it.
                Glide.with(context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .apply(requestOptions)
                    .into(object : CustomTarget<Bitmap>() {
                        // No cleanup is done when Glide clears this target.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The load is asynchronous; if focus has moved away by the time it
                            // finishes, the unfocused styling has already run and the focused
                            // background must not be set over it.
                            if (!imageCardView.hasFocus()) return
                            //corner arc
                            val circularRadius = 12F
                            val drawableRounded = RoundedBitmapDrawableFactory.create(context.resources, resource)
                            drawableRounded.cornerRadius = dpToPixel(context, circularRadius)
                            drawableRounded.isCircular = true

                            //focus stroke effect
                            val strokeRadius = dpToPixel(context, 13F)
                            // Stroke width is 13 px (6.5 doubled), and the 13 dp stroke radius is
                            // one dp more than the 12 dp image corners.
                            val stroke = 6.5F * 2
                            // RoundRectShape takes eight values, an x and a y radius for each of
                            // the four corners, all equal here.
                            val r = floatArrayOf(
                                strokeRadius, strokeRadius,
                                strokeRadius, strokeRadius,
                                strokeRadius, strokeRadius,
                                strokeRadius, strokeRadius
                            )
                            val cornersShape = RoundRectShape(r, null, null)
                            val strokeDrawable = PaintDrawable()
                            strokeDrawable.setShape(cornersShape)
                            strokeDrawable.paint.color = Color.YELLOW
                            // STROKE paint draws only the outline, so the bitmap layer beneath
                            // stays visible.
                            strokeDrawable.paint.style = Paint.Style.STROKE
                            strokeDrawable.paint.strokeWidth = stroke

                            //layers
                            val layers =
                                arrayOf(
                                    BitmapDrawable(context.resources, drawableRounded.bitmap),
                                    strokeDrawable
                                )
                            // Layer 0 is the bitmap and layer 1 is the stroke drawn over it.
                            val ld = LayerDrawable(layers)
                            // Worked numbers: 13 / 2 = 6.5, toInt gives 6, and minus 7 gives -1,
                            // so the stroke layer is inset by -1 px and reaches one pixel past the
                            // card bounds on each side.
                            val d = (stroke / 2).toInt() - 7
                            ld.setLayerInset(1, d, d, d, d)
                            // This background replacement is undone by setting the background to
                            // null when focus leaves.
                            imageCardView.background = ld
                        }
                    })
            } else {
                // image card view styling
                imageCardView
                    .setInfoAreaBackground(
                        this.context
                            ?.getDrawable(R.color.transparent)
                    )
                //background back to its own layout. In focus it was a roundRectangle, like a border
                imageCardView.background = null

                // normal preview card image
                if (card.imageUrl != null) {
                    // The focused path cleared mainImageView, so the image is loaded into it again
                    // with 12 dp corners.
                    val requestOptions =
                        RequestOptions().transform(
                            (RoundedCorners(
                                    (dpToPixel(
                                        context,
                                        12F
                                    )).toInt())))
                    Glide.with(context)
                        .asBitmap()
                        .load(card.imageUrl)
                        .apply(requestOptions)
                        .into(imageCardView.mainImageView)
                }
                //back to default size
                imageCardView.mainImageView.layoutParams.width =
                    dpToPixel(context, 151F).toInt()
                // Back to the same 151x84 dp size that onBindViewHolder sets.
                imageCardView.mainImageView.layoutParams.height =
                    dpToPixel(context, 84F).toInt()

                //stop ticker
                titleTextView.setPadding(0, 0, 0, 0)
                // Returns the title to two lines ending in an ellipsis, the state the focus branch
                // tests for; this reset runs whether or not a marquee was started.
                titleTextView.setHorizontallyScrolling(false)
                titleTextView.isSingleLine = false
                titleTextView.setLines(2)
                titleTextView.ellipsize = TextUtils.TruncateAt.END
            }
        }

        // The clicked view is stored on the card before posting, so CardClickEvent subscribers can
        // reach it through the card.
        imageCardView.setOnClickListener {
            val card = imageCardView.tag as Card
            card.view = it
            EventBus.getDefault().post(CardClickEvent(card))
        }

        return imageCardView
    }

    /**
     * Does not call the superclass bind; it sets the tag, title, transparent info area, offset,
     * image size, optional local background and Glide image itself.
     */
    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // Both listeners read this tag, so it must be set on every bind of a recycled view.
        cardView.tag = card
        cardView.titleText = card.title

        cardView
            .setInfoAreaBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

        //card view styling. Shift cards at the carousel edges
        when {
            // translationX is in pixels and is assigned, not added: positions 0 and 1 get 6F, the
            // last two cards get -20F, and every other card gets 0F, so a recycled view drops an
            // earlier shift.
            card.carouselPosition == 0 || card.carouselPosition == 1 -> {
                // A fixed offset from the layout position, so binding the same view again does
                // not move it further.
                cardView.translationX = 6F
            }
            // Tested after the position branch, so a card that is both among the first two and
            // among the last two gets 6F.
            card.lastCardInCarousel || card.isSecondLast -> {
                cardView.translationX = -20F
            }
            else -> { cardView.translationX = 0F }
        }

        //image view styling
        cardView.mainImageView.layoutParams.width =
            dpToPixel(context, 151F).toInt()
        cardView.mainImageView.layoutParams.height =
            dpToPixel(context, 84F).toInt()

        //background set
        val localImageResource = card.localImageResource
        if (!localImageResource.isNullOrEmpty()) {
            // The name is looked up among the drawable resources of the app's own package.
            val resourceId = context.resources
                .getIdentifier(localImageResource, "drawable", context.packageName)
            cardView.background = context.getDrawable(resourceId)
        }

        //image view bitmap
        if (card.imageUrl != null) {
            // Binding uses 13 dp corners, while the unfocus path reloads with 12 dp.
            val requestOptions =
                RequestOptions().transform((RoundedCorners(
                        dpToPixel(
                            context,
                            13F).toInt())))

            Glide.with(context)
                .asBitmap()
                .load(card.imageUrl)
                .apply(requestOptions)
                .into(cardView.mainImageView)
        }
    }
}
