package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import org.greenrobot.eventbus.EventBus

/**
 * SettingsCardPresenter class is a presenter class which is used to show the Cards inside settings screen using [ImageCardView].
 * It extends [ImageCardViewPresenter] to apply the @style/SettingIconCardTheme theme for the cards inside the settings screen.
 *
 * @param context is the current activity context.
 */
class SettingsCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.SettingIconCardTheme) {

    /**
     * Method gets called when Client extends [ImageCardViewPresenter], to create the view to display the card.
     *
     * @return ImageCardView
     */
    override fun onCreateView(): ImageCardView {
        // The super call builds the themed card view, and this method only adds the listeners and
        // initial colour on top of it.
        val imageCardView = super.onCreateView()

        // FocusChangedListener - Changes the card background color depending on the focus state.
        imageCardView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                setImageBackground(imageCardView, R.color.colorPrimary)
            } else {
                // Losing focus always restores the same grey that the initial background uses, so
                // a card never keeps the highlight colour once focus moves.
                setImageBackground(imageCardView, R.color.rensavel_dark_grey)
            }
        }

        // Set the initial background color.
        setImageBackground(imageCardView, R.color.rensavel_dark_grey)

        // Add click listener to the imageCardView to post the card to the ui for processing.
        imageCardView.setOnClickListener {
            // The click handler reads the card from the view tag, so the binding step must set the
            // tag to a Card before the user can click it, or this cast throws.
            EventBus.getDefault().post(CardClickEvent(imageCardView.tag as Card))
        }

        // Return the imageCardView
        return imageCardView
    }

    /**
     * Update the resource id's to update the card background color
     *
     * @param imageCardView is the imageCardView whose background is updated.
     * @param colorId is the color to which the background needs to be changed to.
     */
    private  fun setImageBackground(imageCardView: ImageCardView, colorId: Int) {
        // ContextCompat resolves the colour resource on the presenter's context, so the colour
        // follows that context's theme.
        imageCardView.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }
}
