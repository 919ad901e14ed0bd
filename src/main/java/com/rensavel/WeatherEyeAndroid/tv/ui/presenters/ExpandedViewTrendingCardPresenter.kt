/*
 * Presents cards as ImageCardViews whose look changes with focus. onBindViewHolder stores the Card
 * as the view's tag, sets the title and info-area background, and paints the card image as the
 * view background. That image is either loaded by Glide from imageUrl or found by name among the
 * bundled drawables. The focus and click listeners are attached once in onCreateView and read the
 * tag back, so a recycled view always acts on the card bound last. Focus, focus loss and clicks
 * each restyle the view, and focus and clicks also post events on the default EventBus.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Layout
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

open class ExpandedViewTrendingCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.ExpandedTrendingViewCardTheme) {
    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        // A transparent card background lets the image drawable set as the background later show
        // without a colour behind it.
        imageCardView.setBackgroundColor(context.getColor(R.color.transparent))
        val titleText =
            imageCardView.findViewById(R.id.title_text) as TextView
        // The focus listener is set once per view, not per bind, so it must take its Card from the
        // tag rather than hold a reference to it.
        imageCardView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                val card: Card = imageCardView.getTag() as Card
                if (hasFocus) {
                    imageCardView.setTitleText(card.title)
                    imageCardView.setInfoAreaBackground(
                        context.getDrawable(R.drawable.expanded_trending_info_area_background)
                    )
                    EventBus.getDefault().post(
                        HomeCardsFocusEvent(
                            card
                        )
                    )


                    // Update the TextView to marquee if there is an ellipsis
                    val layout: Layout? = titleText.getLayout()
                    // getLayout returns null until the TextView has been laid out, so the marquee
                    // check is skipped for a title that has never been measured.
                    if (layout != null) {
                        val lines: Int = layout.getLineCount()
                        if (lines > 0) {
                            // A positive ellipsis count on the last line means the title was cut
                            // short, so only truncated titles are switched to a scrolling marquee.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                // Do the animation
                                titleText.setSingleLine(true)
                                titleText.setHorizontallyScrolling(true)
                                titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE)
                                // A repeat limit of -1 makes the marquee loop indefinitely, and
                                // setSelected(true) is needed because TextView only runs a marquee
                                // while selected.
                                titleText.setMarqueeRepeatLimit(-1)
                                titleText.setSelected(true)
                                titleText.setPadding( 0, 3, 0, 3)
                            }
                        }
                    }

                    // These options round the corners of the bitmap Glide delivers, using a 12 dp
                    // radius passed through dpToPixel.
                    val options: RequestOptions = RequestOptions()
                        .transform(
                            RoundedCorners(
                                dpToPixel(context, 12f).toInt()
                            )
                        )

                    Glide.with(context)
                        .asBitmap()
                        .load(card.imageUrl)
                        .apply(options)
                        .into(object : CustomTarget<Bitmap?>() {
                            override fun onLoadCleared(placeholder: Drawable?) {}

                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap?>?
                            ) {
                                // The load finishes asynchronously, so if focus has already moved
                                // on, this early return keeps the bordered image from replacing
                                // the plain one set on focus loss.
                                if (!imageCardView.hasFocus()) return
                                val originalBitmap = resource
                                // Create a new BitmapDrawable with the rounded corners
                                val roundedDrawable: RoundedBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(
                                        context.getResources(),
                                        originalBitmap
                                    )
                                roundedDrawable.setCornerRadius(
                                    dpToPixel(context, 13f)
                                )
                                roundedDrawable.setCircular(true)

                                // All eight values are equal, so the four corners of the border
                                // share one 13 dp radius on both axes.
                                val radius: Float = dpToPixel(context, 13f)
                                val outerRadii: FloatArray = floatArrayOf(
                                    radius, radius, radius, radius, radius, radius, radius, radius
                                )
                                val roundRectShape = RoundRectShape(outerRadii, null, null)

                                val paintDrawable = PaintDrawable()
                                paintDrawable.setShape(roundRectShape)
                                paintDrawable.getPaint().color = 0xFFFFFF00.toInt()
                                paintDrawable.getPaint().style = Paint.Style.STROKE
                                // The stroke width of 13 is applied as raw pixels, not passed
                                // through dpToPixel like the radii.
                                paintDrawable.getPaint().strokeWidth = 13f

                                // Layer 0 is the card image and layer 1, drawn on top, is the
                                // stroked outline, which gives a border around the image.
                                val borderDrawables: Array<Drawable> = arrayOf<Drawable>(
                                    BitmapDrawable(
                                        context.resources,
                                        roundedDrawable.bitmap
                                    ),
                                    paintDrawable
                                )
                                val layerDrawable: LayerDrawable = LayerDrawable(borderDrawables)
                                // Worked numbers: 13f / 2 is 6.5, truncated to 6, so each inset
                                // below is 6 - 7 = -1. The outline layer therefore extends one
                                // pixel past the drawable bounds on every side.
                                val offset: Int = (13f / 2).toInt()

                                layerDrawable.setLayerInset(
                                    1,
                                    offset - 7,
                                    offset - 7,
                                    offset - 7,
                                    offset - 7
                                )
                                imageCardView.setBackground(layerDrawable)
                            }
                        })
                } else {
                    // Reset TextView properties when focus is lost
                    titleText.setPadding(0, 0, 0, 0) // Reset padding
                    titleText.setHorizontallyScrolling(false) // Enable ellipsis
                    titleText.setSingleLine(false) // Enable ellipsis
                    // Fixing the title at two lines with END ellipsizing undoes the single-line
                    // marquee settings the focus branch may have applied.
                    titleText.setLines(2)

                    titleText.setEllipsize(TextUtils.TruncateAt.END) // Add ellipsis at the end
                    // Unlike the focus branch, this load applies no transform and has no focus
                    // check, so its result is set whenever it arrives.
                    Glide.with(context)
                        .asBitmap()
                        .load(card.imageUrl)
                        .into(object : CustomTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                val originalBitmap = resource
                                val roundedDrawable: RoundedBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(
                                        context.getResources(),
                                        originalBitmap
                                    )
                                roundedDrawable.setCornerRadius(dpToPixel(context, 13f))
                                imageCardView.setBackground(roundedDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
        }
        imageCardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val card: Card = imageCardView.getTag() as Card
                // The clicked view is stored on the Card before posting, so handlers of
                // CardClickEvent can reach it through the event's card.
                card.view=view
                imageCardView.setInfoAreaBackground(context.getDrawable(R.color.transparent))
                // Clearing the title and the info-area colour before posting leaves only the image
                // visible on the clicked card.
                imageCardView.setTitleText("")
                EventBus.getDefault().post(
                    CardClickEvent(card)
                )
            }
        })
        return imageCardView
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        // Only live TV home-screen cards get a fixed 307 by 172 dp main image size; every other
        // card type keeps the size from the theme.
        if (card.type.equals(Card.CardType.HOMESCREEN_CARD_LIVETV)) {
            cardView.setMainImageDimensions(
                dpToPixel(context, 307f).toInt(),
                dpToPixel(context, 172f).toInt()
            )

        }
        cardView.setTitleText(card.title)
        cardView.setInfoAreaBackground(context.getDrawable(R.drawable.expanded_trending_info_area_background))
        // The focus and click listeners read this tag, so it must be set on every bind, before the
        // view can be focused.
        cardView.setTag(card)
        // Load the image from the URL unless a bundled drawable is named
        if (card.localImageResource == null || card.localImageResource!!
                .length == 0
        ) {
            // When neither a local drawable name nor an imageUrl is given, the background is not
            // set here and the view keeps whatever it had before.
            if (card.imageUrl != null) {
                Glide.with(context)
                    .asBitmap()
                    .load(card.imageUrl)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // Modify the Bitmap to add rounded corners
                            val originalBitmap = resource

                            // Create a new BitmapDrawable with the rounded corners
                            val roundedDrawable: RoundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(
                                    context.getResources(),
                                    originalBitmap
                                )
                            // The corner radius is 20 × 0.55 = 11 dp, passed through dpToPixel.
                            roundedDrawable.setCornerRadius(dpToPixel(context, 20f * 0.55f))
                            // A recycled view may already be rebound to another card when this
                            // load completes; the identity check drops the stale image so it
                            // doesn't overwrite the newer card's image.
                            if (cardView.getTag() === card) {
                                cardView.setBackground(roundedDrawable)
                            }
                        }
                    })
            }
        } else {
            // The drawable is looked up by its resource name at runtime in this app's package;
            // getIdentifier returns 0 when no drawable has that name.
            val imageResource: Int = context.getResources()
                .getIdentifier(
                    card.localImageResource,
                    "drawable",
                    context.getPackageName()
                )
            cardView.setBackground(context.getDrawable(imageResource))
        }
    }
}
