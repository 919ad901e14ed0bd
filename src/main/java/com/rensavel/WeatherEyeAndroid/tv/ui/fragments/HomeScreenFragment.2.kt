package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.app.RowsSupportFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationViewClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomTrendingFrame
import com.rensavel.WeatherEyeAndroid.tv.ui.LocationViewHome
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PlayerActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginStart
import org.greenrobot.eventbus.EventBus

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    private var currentViewInContent: View? = null
    private var contentNumberCallingPlayerActivity: Int? = null

    private var mPlayButtonEventLabel: String? = null

    companion object {
        /**
         * An empty arguments bundle is attached so later code can add arguments without checking
         * for null.
         */
        fun newInstance(): HomeScreenFragment {
            val fragment = HomeScreenFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private var gridLayoutManagerTrendingExpandedView: GridLayoutManager? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The trending frame is the initial content view; later focus handling can replace it.
        currentViewInContent = requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout)

        setupNavigationBarTexts()

        // Set home screen background according to chosen configuration
        if (LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled("live_tv")) {
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background =
                context?.getDrawable(R.drawable.landing_page_background_transparent)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).background = context?.getDrawable(
                R.drawable
                    .landing_page_background_opaque
            )

            requireView().findViewById<CustomRecyclerView>(R.id.live_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.livetv_heading_text_view).visibility = View.GONE

            // With live TV hidden, the trending row and its heading move to the start edge to fill
            // the gap.
            requireView().findViewById<CustomRecyclerView>(R.id.trending).setMarginStart(0)
            requireView().findViewById<TextView>(R.id.trending_heading_text_view).setMarginStart(0)
        }

        // Each carousel gets its own layout manager, because a RecyclerView cannot share one with
        // another.
        val gridLayoutManagerTrending = GridLayoutManager(context, 1)
        val gridLayoutManagerLive = GridLayoutManager(context, 1)

        // Trending carousel manager
        gridLayoutManagerTrendingExpandedView = GridLayoutManager(context, 1)
        gridLayoutManagerTrendingExpandedView?.isSmoothScrollbarEnabled = true

        requireView().findViewById<CustomRecyclerView>(R.id.trending).layoutManager = gridLayoutManagerTrending
        gridLayoutManagerTrending.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).layoutManager = gridLayoutManagerLive
        gridLayoutManagerLive.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<CustomRecyclerView>(R.id
            .trending_expanded_view_trending_carousel).layoutManager = gridLayoutManagerTrendingExpandedView
        gridLayoutManagerTrendingExpandedView?.orientation = LinearLayoutManager.VERTICAL

        // Click listener for button in the trending expanded view
        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).setOnClickListener(

                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Get event label to pass to analytics
                        EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("trending-expand|play", mPlayButtonEventLabel ?: ""))

                        // Start new activity with video card clicked on in the trending expanded view
                        val intent = Intent(context, PlayerActivity::class.java)
                        intent.putExtra("video_card_id_extra",
                                mTrendingCardSelectedInExpandedView.videoModel)
                        intent.putExtra("video_card_category_extra",
                                mTrendingCardSelectedInExpandedView.videosCategory)
                        intent.putExtra("IS_VOICE_SEARCH_EXTRA", false)

                        // -1 marks the trending expanded view as the source of the player launch,
                        // as distinct from a numbered content row.
                        contentNumberCallingPlayerActivity = -1

                        // Request code 1 lets the result handler tell this launch apart; the
                        // stored source number above must be set before the activity starts.
                        startActivityForResult(intent, 1)
                    }
                }
        )

        // On click listener for the add to playlist button
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Use the card's image url as the thumbnail url
                        mTrendingCardSelectedInExpandedView.videoModel?.thumbNailEnclosure?.url =
                                mTrendingCardSelectedInExpandedView.imageUrl


                        // Add video to playlist
                        PlaylistManager.addVideo(mTrendingCardSelectedInExpandedView.videoModel)

                        // If the video belonging to the trending expanded view is now in the playlist,
                        // change video button styling and change label of button
                        if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                            val layoutParams = requireView().findViewById<Button>(
                                    R.id.trending_expanded_view_playlist_button).layoutParams

                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(
                                    R.drawable.trending_playlist_button_videoinplaylist_focus)
                            // Height is fixed at 28dp, matching the focused play button height,
                            // while the width below wraps the longer "added" label.
                            layoutParams.height = requireContext().dpToPixel(28f).toInt()
                            requireView().findViewById<Button>(
                                    R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale(
                                    "app_added_to_playlist")

                            // Only the left padding changes to 28dp; top, right and bottom are
                            // read back from the button so they stay as they were.
                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                    .setPadding(requireContext().dpToPixel(28f).toInt(), requireView().
                                    findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                                    .paddingRight, requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)
                                            .paddingBottom) // left, top, right, bottom
                            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                            // The modified layout params must be assigned back for the new size to
                            // be applied to the button.
                            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).
                                    layoutParams = layoutParams
                        }

                    }
                }
        )

        // Set on focus change listener for play button, resize it and show its label when focused
        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).onFocusChangeListener = object :
                View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                val layoutParams = requireView().findViewById<Button>(
                        R.id.trending_expanded_view_play_button).layoutParams
                if (hasFocus) {

                    // Scrolling the cards container to the top keeps the expanded view visible
                    // whenever one of its buttons gains focus.
                    requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(
                            0,
                            0)

                    // Focused, the play button widens to 83 by 28dp to fit its label; unfocused it
                    // shrinks to a 32dp square with no text.
                    layoutParams.width = requireContext().dpToPixel(83f).toInt()
                    layoutParams.height = requireContext().dpToPixel(28f).toInt()
                    requireView().findViewById<Button>(R.id.trending_expanded_view_play_button)?.text = DictionaryPreferences
                            .getStringLocale("app_play")
                } else {
                    layoutParams.width = requireContext().dpToPixel(32f).toInt()
                    layoutParams.height = requireContext().dpToPixel(32f).toInt()
                    requireView().findViewById<Button>(R.id.trending_expanded_view_play_button)?.text = ""
                }
                // Reassigning the params triggers the layout pass that applies the new width and
                // height.
                requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).layoutParams = layoutParams
            }
        }

        // Set on focus change listener for playlist button, update its styling and scroll to the top when focused
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        // Styling is applied on both gain and loss of focus, so the focused and
                        // unfocused looks never get stuck.
                        setPlaylistButtonStyling(hasFocus)

                        if (hasFocus) {
                            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(
                                    0,
                                    0)
                        }
                    }
                }

        // Listen for focus on the live tv carousel
        requireView().findViewById<CustomRecyclerView>(R.id.live_tv).onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                }

        // Update buttons styling when they are clicked or focused
        requireView().findViewById<ImageButton>(R.id.weather_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Only the label colour changes with focus; the image button itself is left
                    // untouched.
                    requireView().findViewById<TextView>(R.id.weather_button_text_view).setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.weather_button_text_view).setTextColor(resources.getColor(R.color.nav_bar_button_text_color_default))
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.livetv_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<TextView>(R.id.livetv_textview)
                            .setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.livetv_textview).setTextColor(resources.getColor(R
                            .color.nav_bar_button_text_color_default))
                }
            }
        }
        requireView().findViewById<ImageButton>(R.id.vod_button).onFocusChangeListener =
                object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<TextView>(R.id.vod_textview)
                            .setTextColor(resources.getColor(R.color.nav_bar_button_text_color_hover))
                } else {
                    requireView().findViewById<TextView>(R.id.vod_textview).setTextColor(resources.getColor(R
                            .color.nav_bar_button_text_color_default))
                }
            }
        }

        // Navigation button click handlers
        requireView().findViewById<ImageButton>(R.id.weather_button).setOnClickListener(View.OnClickListener { _ ->
        })
        requireView().findViewById<ImageButton>(R.id.vod_button).setOnClickListener(View.OnClickListener { _ ->
        })
        requireView().findViewById<ImageButton>(R.id.livetv_button).setOnClickListener(View.OnClickListener { _ ->
        })

        // Location chooser
        requireView().findViewById<LocationViewHome>(R.id.location_view).setOnClickListener(LocationViewOnClickListener())

        // Set up see more button
        requireView().findViewById<Button>(R.id.trending_expanded_view_more_button)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Show 6 lines of video description
                        requireView().findViewById<TextView>(R.id.trending_expanded_view_description).maxLines = 6


                        v.visibility = View.GONE
                        // Focus moves to play because the focused "see more" button has just been
                        // hidden and would otherwise leave focus with nowhere to go.
                        requireView().findViewById<Button>(R.id.trending_expanded_view_play_button).requestFocus()
                    }
                })

    }

    /**
     * Location clicks are posted on the EventBus rather than handled here, followed by an
     * analytics event for the same click.
     */
    class LocationViewOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(LocationViewClickEvent())

            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "location"))
        }
    }

}
