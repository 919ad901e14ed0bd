package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.app.RowsSupportFragment
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.HomeCardsFocusEvent
import com.rensavel.WeatherEyeAndroid.tv.events.KeyDownEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomTrendingFrame
import com.rensavel.WeatherEyeAndroid.tv.ui.HomeScreenNavigationBar
import com.rensavel.WeatherEyeAndroid.tv.ui.LocationViewHome
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {
    private var currentFocussedViewDpadLeft: View? = null
    private lateinit var mTrendingCardSelectedInExpandedView: Card
    internal var currentContentNumber: Int? = null
    internal val contentNumberTitleViewMap: HashMap<Int, View> = hashMapOf()

    /**
     * With focus, the button widens to show its label with a 28 dp left inset; without focus, it
     * shrinks to a 28 dp square icon with no text and no left padding.
     */
    private fun setPlaylistButtonStyling(playlistSelected: Boolean) {
        val playlistButtonLayoutParams = requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).layoutParams
        if (playlistSelected) {
            // The background and label depend on whether the selected trending card is already in
            // the playlist; mTrendingCardSelectedInExpandedView must be set before this runs.
            if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_videoinplaylist_focus)
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale("app_added_to_playlist")
            } else {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_notinplaylist_focus)
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = DictionaryPreferences.getStringLocale("app_add_to_playlist")
            }
            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setPadding(
                dpToPixel(requireContext(), 28F).toInt(),
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingRight,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingBottom
            )
            playlistButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            if (PlaylistManager.isVideoInPlaylist(mTrendingCardSelectedInExpandedView.id)) {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_videoinplaylist_nofocus)
                playlistButtonLayoutParams.width = dpToPixel(requireContext(), 28F).toInt()
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()

                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = ""
            } else {
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setBackgroundResource(R.drawable.trending_playlist_button_notinplaylist_nofocus)
                playlistButtonLayoutParams.width = dpToPixel(requireContext(), 28F).toInt()
                playlistButtonLayoutParams.height = dpToPixel(requireContext(), 28F).toInt()
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button)?.text = ""
            }
            requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).setPadding(
                0,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingTop,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingRight,
                requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).paddingBottom
            )
        }
        // The layout params are assigned back so the new width and height take effect.
        requireView().findViewById<Button>(R.id.trending_expanded_view_playlist_button).layoutParams = playlistButtonLayoutParams
    }

    private fun ScrollToFocussedChildBottomPosition(focussedChild: View) {
        // Distance from the viewport's bottom edge to the child's bottom edge. For example, a
        // child bottom of 900 with scrollY 200 and height 600 gives 100, scrolling down 100 px; a
        // negative result scrolls up.
        val scrollY = focussedChild.bottom - (requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).scrollY + requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).height)
        requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollBy(0, scrollY)
    }

    private fun setupNavigationBarTexts() {
        requireView().findViewById<TextView>(R.id.home_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Video_Home_Label")
        requireView().findViewById<TextView>(R.id.weather_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Weather")
        requireView().findViewById<TextView>(R.id.home_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Video_Home_Label")
        requireView().findViewById<TextView>(R.id.weather_button_text_view)?.text = DictionaryPreferences.getStringLocale("app_Weather")
        // The last two nav labels depend on the L-shape setting: live TV and on-demand when it is
        // enabled, on-demand and photos when it is not.
        if (LocalPreferences.getLShapeEnabled()) {
            requireView().findViewById<TextView>(R.id.livetv_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_LiveTV")
            requireView().findViewById<TextView>(R.id.vod_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_ondemand")
        } else {
            requireView().findViewById<TextView>(R.id.livetv_textview)?.text = DictionaryPreferences.getStringLocale("app_Video_ondemand")
            requireView().findViewById<TextView>(R.id.vod_textview)?.text = DictionaryPreferences.getStringLocale("app_Photos")
        }
    }

    /**
     * Delivered on the main thread because the handler reads and moves view focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeydownEvent(keyDownEvent: KeyDownEvent) {
        if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this@HomeScreenFragment.moveControlButtonsFocusToRight()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The focused view is saved before focus moves left, so the view that had focus before
            // the key press is kept.
            this.currentFocussedViewDpadLeft = requireView().findViewById<ConstraintLayout>(R.id.home_screen_container).findFocus()
            this@HomeScreenFragment.moveControlButtonsFocusToLeft()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // From the nav bar or the location view, Down goes straight to the trending row while
            // the expanded trending view is visible, and skips the later steps.
            if (isNavBarHasFocus() || requireView().findViewById<LocationViewHome>(R.id.location_view).hasFocus()) {
                if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).visibility == View.VISIBLE) {
                    requireView().findViewById<CustomRecyclerView>(R.id.trending).requestFocus()
                    return
                }
            }
            // The result of this call is not used.
            requireView().findViewById<CustomRecyclerView>(R.id.trending).hasFocus()
        } else if (keyDownEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (requireView().findViewById<CustomRecyclerView>(R.id.trending).hasFocus() || requireView().findViewById<CustomRecyclerView>(R.id.trending_expanded_view_trending_carousel).hasFocus()) {
                requireView().findViewById<ImageButton>(R.id.weather_button).requestFocus()
            }
            // These checks follow the trending-carousel branch above without an else, so after
            // focus moves to weather_button they test the focus state as it stands then.
            if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view) != null) {
                if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild != null) {
                    // Focus moves up only when the focused child names a nextFocusUp target and
                    // that view exists in the activity.
                    if ((requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId != View.NO_ID) && (activity?.findViewById<View>(requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId) != null)) {
                        activity?.findViewById<View>(requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusUpId)?.requestFocus()
                    }
                }
            }
            if (requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout) != null) {
                if (requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild != null) {
                    if ((requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId != View.NO_ID) && (activity?.findViewById<View>(requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId) != null)) {
                        activity?.findViewById<View>(requireView().findViewById<CustomTrendingFrame>(R.id.trending_frame_layout).focusedChild.nextFocusUpId)?.requestFocus()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeCardsFocus(event: HomeCardsFocusEvent) {
        // focusedChild is the direct child of the cards layout that holds focus, not the focused
        // card itself; it must be non-null here or reading y throws.
        val parentOfFocussedView = requireView().findViewById<ConstraintLayout>(R.id.homescreen_cards_scroll_view_layout).focusedChild
        var focussedPos = parentOfFocussedView.y.toInt()
        if (event.card.type != Card.CardType.HOMESCREEN_CARD_TWNORIGINALS_VIDEOS) {
            // Scrolls 50 px short of the focused row so some space stays visible above it; the
            // offset is raw pixels, not dp.
            focussedPos -= 50
            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(0, focussedPos)
        } else {
            if (focussedPos > 0) {
                // Originals video rows use a larger 95 px offset than the 50 px used for other
                // card types.
                focussedPos -= 95
            } else {
                // Reached when the card's row sits at or above the top of the scroll content (y <=
                // 0), so the scroll target falls back to the title view stored for
                // currentContentNumber; this throws if currentContentNumber is null or has no
                // entry in contentNumberTitleViewMap.
                focussedPos = contentNumberTitleViewMap[currentContentNumber]?.y!!.toInt()
            }
            requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view).smoothScrollTo(0, focussedPos)
        }
    }

    private fun moveControlButtonsFocusToRight() {
        // From the VOD entry, by either its layout or its button, Right focuses the location name.
        if (requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild == requireView().findViewById<FrameLayout>(R.id.vod_button_layout)) {
            requireView().findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name).requestFocus()
        } else if (requireView().findViewById<HomeScreenNavigationBar>(R.id.home_screen_nav_bar)?.focusedChild == requireView().findViewById<ImageButton>(R.id.vod_button)) {
            requireView().findViewById<LocationViewHome>(R.id.location_view).findViewById<TextView>(R.id.location_name).requestFocus()
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view) != null) {
            if (requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild != null) {
                // The id is read now, while the expanded view still has a focused child, and
                // captured for the delayed request.
                val nextFocusRightId = requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view).focusedChild.nextFocusRightId
                if (nextFocusRightId != View.NO_ID) {
                    // The focus request is posted 1 ms later on the main looper so it runs after
                    // the current key event has been handled.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        activity?.findViewById<View>(nextFocusRightId)?.requestFocus()
                    }, 1)
                }
            }
        }
        // Right from the live TV row moves focus to the trending row.
        if (requireView().findViewById<CustomRecyclerView>(R.id.live_tv).hasFocus()) {
            requireView().findViewById<CustomRecyclerView>(R.id.trending).requestFocus()
        }
    }
}
