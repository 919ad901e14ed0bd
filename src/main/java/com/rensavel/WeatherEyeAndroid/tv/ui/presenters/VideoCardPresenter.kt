/*
 * Presents video cards whose look and analytics follow focus, click and long press, all working
 * from the Card stored in the view's tag during bind. Focus turns the background to the primary
 * color, posts a tile movement event, posts a category movement event when the focused card's
 * category differs from the last one seen, and starts a title marquee if the title was cut off.
 * Losing focus restores the grey background and the two-line title. A long press toggles the video
 * in PlaylistManager and updates the badge, and binding shows the same badge for saved videos
 * except on playlist-video cards.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.VideoCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager

import org.greenrobot.eventbus.EventBus

class VideoCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.VideosCardTheme) {

    /**
     * Category of the last focused card, shared by every card this presenter creates; null until
     * the first focus.
     */
    private var currentCategoryName: String? = null

    override fun onCreateView(): ImageCardView {
        val imageCardView = super.onCreateView()
        imageCardView.setOnFocusChangeListener { _, hasFocus ->
            val titleTextView = imageCardView.findViewById<TextView>(R.id.title_text)

            if (hasFocus) {

                val card = imageCardView.tag as Card

                setImageBackground(imageCardView, R.color.colorPrimary)

                // Report track video card movement analytics event
                EventBus.getDefault().post(AnalyticsEvent.videosTileMovement(card.videosCategory?.categoryName ?: ""))

                // Report VideoCategory Movement Between Category analytics event
                if (isCategoryChanged(card.videosCategory?.categoryName ?: ""))
                    // A card without a category counts as the empty string, so moving between two
                    // such cards reports no category change.
                    EventBus.getDefault().post(AnalyticsEvent.videosCategoryMovement())

                if (titleTextView.layout != null) {
                    if (titleTextView.layout?.lineCount!! > 0) {
                        val layout = titleTextView.layout
                        val lastLine = layout!!.lineCount - 1
                        val ellipsisCount = layout.getEllipsisCount(lastLine)
                        if (ellipsisCount > 0) {
                            titleTextView.isSingleLine = true
                            titleTextView.setHorizontallyScrolling(true)

                            titleTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
                            titleTextView.marqueeRepeatLimit = -1
                            titleTextView.isSelected = true

                            // Same marquee switch as on other cards, with 12 px vertical padding
                            // while the title scrolls.
                            titleTextView.setPadding(0, 12, 0, 12)
                        }
                    }
                }
            } else {
                setImageBackground(imageCardView, R.color.rensavel_dark_grey)
                titleTextView.setPadding(0, 0, 0, 0)
                titleTextView.setHorizontallyScrolling(false)
                titleTextView.isSingleLine = false
                titleTextView.setLines(2)
                titleTextView.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Sets the unfocused grey before any focus change, so a new card starts grey.
        setImageBackground(imageCardView, R.color.rensavel_dark_grey)

        imageCardView.setOnClickListener {
            val card = imageCardView.tag as Card
            EventBus.getDefault().post(CardClickEvent(card))

            // Report track click video card card movement analytics event
            EventBus.getDefault().post(AnalyticsEvent.videosCardClick(card.videosCategory?.categoryName ?: ""))
        }

        // Membership is checked by video id, then the whole video model is added or removed;
        // returning true marks the long press as handled.
        imageCardView.setOnLongClickListener {
            val card = imageCardView.tag as Card
            val isVideoSaved: Boolean

            if (PlaylistManager.isVideoInPlaylist(card.videoModel?.id)) {
                PlaylistManager.removeVideo(card.videoModel)
                imageCardView.badgeImage = null
                isVideoSaved = false
            } else {
                PlaylistManager.addVideo(card.videoModel)
                imageCardView.badgeImage = ContextCompat.getDrawable(context, R.drawable.ic_playlist_add_check)
                isVideoSaved = true
            }

            // Posts the state after the toggle, true when the video was just added.
            EventBus.getDefault().post(VideoCardLongClickEvent(card, isVideoSaved))

            true
        }

        return imageCardView
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        super.onBindViewHolder(card, cardView)

        var badgeImage: Drawable? = null

        // Playlist-video cards never get the badge; other cards get the check icon when their
        // video id is in the playlist.
        if (card.type != Card.CardType.PLAYLIST_VIDEO_CARD) {
            if (PlaylistManager.isVideoInPlaylist(card.videoModel?.id)) {
                badgeImage = ContextCompat.getDrawable(context, R.drawable.ic_playlist_add_check)
            }
        }

        // Assigned even when null, so a recycled view drops a badge left from an earlier card.
        cardView.badgeImage = badgeImage
    }

    private fun setImageBackground(imageCardView: ImageCardView, colorResource: Int) {
        imageCardView.setBackgroundColor(ContextCompat.getColor(context, colorResource))
    }

    private fun isCategoryChanged(newCategoryName: String): Boolean {
        // Example: the first focus on category A finds null, stores A and returns true; a second A
        // returns false; then B stores B and returns true.
        if (currentCategoryName != null && currentCategoryName == newCategoryName) {
            return false
        }
        currentCategoryName = newCategoryName
        return true
    }
}
