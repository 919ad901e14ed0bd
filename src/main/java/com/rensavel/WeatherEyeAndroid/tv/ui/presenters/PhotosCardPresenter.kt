/*
 * Builds leanback image cards for photos that change background colour with focus and report focus
 * and clicks through the default EventBus. Each card's tag must hold a Card whose image category
 * has a non-null key, because the listeners cast the tag and unwrap the key with !!. Focus events
 * also compare the category key with the last key seen, so a category-movement event is posted
 * only when focus crosses into another category.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import org.greenrobot.eventbus.EventBus

class PhotosCardPresenter(context: Context?) :
    ImageCardViewPresenter(context, R.style.PhotosIconCardTheme) {

    private var currentCategoryName: String? = null

    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        imageCardView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The tag is read when focus arrives, not when the view is created, so the
                // listener follows whichever card the view is currently bound to.
                val card = imageCardView.tag as Card
                setImageBackground(imageCardView, R.color.colorPrimary)
                EventBus.getDefault()
                    .post(AnalyticsEvent.photosTileMovement(card.imageCategory?.categoryKey!!))

                if (isCategoryChanged(card.imageCategory?.categoryKey!!)) {
                    EventBus.getDefault().post(AnalyticsEvent.photosCategoryMovement())
                }
            } else {
                setImageBackground(imageCardView, R.color.rensavel_dark_grey)
            }
        }

        // Sets the unfocused colour up front so cards start grey before any focus change.
        setImageBackground(imageCardView, R.color.rensavel_dark_grey)

        imageCardView.setOnClickListener {
            val card = imageCardView.tag as Card
            EventBus.getDefault().post(CardClickEvent(imageCardView.tag as Card))
            EventBus.getDefault()
                .post(AnalyticsEvent.photosCardClick(card.imageCategory?.categoryKey!!))
        }

        return imageCardView
    }

    private fun setImageBackground(imageCardView: ImageCardView, colorId: Int) {
        imageCardView.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    /**
     *
     * @param newCategoryName the category name to be compare with our saved last category name
     * Tells if the two values from categories are the same, if not update the current selection to the new one
     */
    private fun isCategoryChanged(newCategoryName: String): Boolean {
        // Example: focusing keys A, A, B posts a movement event for A (nothing stored yet), skips
        // the second A, and posts one for B, which then becomes the stored key.
        var result = true
        if (currentCategoryName != null && currentCategoryName == newCategoryName) {
            result = false
        } else {
            currentCategoryName = newCategoryName
        }
        return result
    }

}
