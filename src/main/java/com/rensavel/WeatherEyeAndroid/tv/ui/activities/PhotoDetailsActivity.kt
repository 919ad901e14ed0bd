/*
 * Shows photos one at a time, full screen, on a remote-driven TV screen, with a bottom controls
 * frame that can hide itself. onCreate reads the photo id and category from the intent, passes the
 * category to the presenter and shows the first photo. The presenter owns the timers for
 * auto-hiding the frame and for autoplay, and calls back into this view to animate the frame,
 * change the current id, toggle Next or close the screen. photosItemId is the shared current
 * position, changed by showNextPhoto and by the presenter through setCurrentPhotoId. Remote keys
 * act on the photo while the frame is hidden and move focus between buttons while it is visible.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.PhotosItemClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.photos.ImageCategory
import com.rensavel.WeatherEyeAndroid.tv.models.photos.Photo
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PhotoDetailsActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.PhotoDetailsActivityPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import com.rensavel.WeatherEyeAndroid.tv.utils.getHints
import com.rensavel.WeatherEyeAndroid.tv.utils.listOfHints
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginBottom
import com.rensavel.WeatherEyeAndroid.tv.utils.showHints

import android.os.Bundle

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoDetailsActivity : BaseActivity(), PhotoDetailsActivityContract.View {

    companion object {
        /**
         * Fallback when no child is focused or no next-focus id is set. It equals View.NO_ID,
         * which the framework returns for an unset next-focus target.
         */
        private const val NEXT_FOCUSED_CHILD_INVALID_ID = -1
    }

    private lateinit var presenter: PhotoDetailsActivityContract.Presenter
    /**
     * Flipped only by onPlayPauseClick, and tells it whether the next click stops or starts
     * autoplay.
     */
    private var isPlaying: Boolean = false
    /**
     * Set once in onCreate. It must not be null: onCreate and onNextButtonClick both dereference
     * it with !!.
     */
    private var imageCategory: ImageCategory? = null
    /**
     * Id of the photo on screen. It stays null if the intent has no id extra, and showNextPhoto
     * then throws on its !!.
     */
    private var photosItemId: String? = null

    // region override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photos)

        // The presenter is created before any presenter call, because every later call in this
        // class goes through it.
        presenter = PhotoDetailsActivityPresenter(this)
        presenter.initializePhotoScreenTimers()

        intent.getStringExtra("photos_card_id_extra")?.let { photosId ->
            photosItemId = photosId
        }

        imageCategory = intent.getParcelableExtra("photos_card_category_extra")
        // Throws if the category extra is missing. It runs before the photo lookup below.
        presenter.setImageCategories(imageCategory!!)

        // Throws if the presenter finds no photo for the id. No photo is loaded when the id extra
        // was absent.
        photosItemId?.let { photosId ->
            showFullScreenPhoto(presenter.getPhotoById(photosId)!!)
        }

        // The hide button's focus look comes from a separate background view that is shown or
        // hidden here. It also switches the hint to this button's text.
        findViewById<ImageButton>(R.id.controlsHideButton)!!.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    findViewById<ImageView>(R.id.controlsHideButtonBackgroundFocus)!!.visibility =
                            if (hasFocus) View.VISIBLE else View.GONE
                    // This listener is set only on an ImageButton, so the view is always one.
                    if (hasFocus) handleHints(true, view as ImageButton)
                }

        findViewById<ImageButton>(R.id.controlsPlayPauseButton)!!.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) handleHints(true, view as ImageButton)
                }
    }

    override fun dismissScreen() {
        finish()
    }

    override fun setCurrentPhotoId(currentPhotoId: String) {
        photosItemId = currentPhotoId
    }

    /**
     * Called with false when the presenter reports no photo after the current one.
     */
    override fun setControlsNextButton(isEnabled: Boolean) {
        findViewById<ImageButton>(R.id.controlsNextButton)!!.isEnabled = isEnabled
    }

    /**
     * Glide loads the image in the background, while the author and title change right away. An
     * analytics event is posted for every photo shown, including the first and each step.
     */
    override fun showFullScreenPhoto(photo: Photo) {
        Glide.with(this).load(photo.imageUrl).into(findViewById<ImageView>(R.id.photosFullScreenView))
        findViewById<TextView>(R.id.authorName)!!.text = getAuthorName(photo)
        findViewById<TextView>(R.id.titleName)!!.text = photo.photoTitle

        EventBus.getDefault().post(AnalyticsEvent.photoFullScreenView())
    }

    override fun onResume() {
        super.onResume()
        // Each resume puts focus on play/pause, shows the visible-frame hint and restarts the
        // auto-hide timer.
        findViewById<ImageButton>(R.id.controlsPlayPauseButton)?.requestFocus()
        handleHints(isControlsFrameVisible = true)
        presenter.startControlsFrameTimer()
        // A null id is passed as "", so the Next button's state still gets set.
        if (presenter.getNextPhotoId(photosItemId ?: "", true) != null) setControlsNextButton(true) else
            setControlsNextButton(false)
    }

    override fun onPause() {
        super.onPause()
        presenter.stopControlsFrameTimer()
        // Autoplay stops here, but isPlaying keeps its value.
        presenter.stopPhotosAutoPlayTimer()
    }

    /**
     * Returns true for every key but BACK while the frame is showing, which goes to super. So all
     * other keys, mapped or not, are consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var isHandled: Boolean

        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                when {
                    // While the frame is hidden, BACK shows the frame and hide button again and
                    // restarts the auto-hide timer instead of leaving the screen.
                    findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.GONE -> {
                        isHandled = true
                        handleControlsFrameVisibilityWithAnimation(true)
                        handleControlsHideButtonVisibility(true)

                        presenter.restartControlsFrameTimer()
                    }
                    else -> isHandled = super.onKeyDown(keyCode, event)
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                isHandled = true
                // Any D-pad press restarts the auto-hide timer, even when the frame is hidden and
                // focus does not move.
                presenter.restartControlsFrameTimer()
                if (findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.VISIBLE) moveControlButtonsFocusDown()
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                isHandled = true
                presenter.restartControlsFrameTimer()
                if (findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.VISIBLE) moveControlButtonsFocusUp()
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                isHandled = true
                presenter.restartControlsFrameTimer()
                when {
                    // Frame hidden: right goes to the next photo. Frame visible: right moves focus
                    // between buttons.
                    findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.GONE -> showNextPhoto(true)
                    findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.VISIBLE -> moveControlButtonsFocusToRight()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                isHandled = true
                presenter.restartControlsFrameTimer()
                when {
                    // Same as right, but with the previous photo and leftward focus.
                    findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.GONE -> showNextPhoto(false)
                    findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.visibility == View.VISIBLE -> moveControlButtonsFocusToLeft()
                }
            }

            else -> isHandled = true
        }
        return isHandled
    }
    // endregion

    // region presenter callback override methods
    override fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean) {
        val outValue = TypedValue()
        resources.getValue(R.dimen.controls_frame_animation_duration, outValue, true)
        // The raw integer in outValue.data is used as the animation duration.
        val animationDuration = outValue.data.toLong()

        // Hiding slides the frame down by its own height while it fades to alpha 0. Showing
        // returns it to offset 0 and alpha 1.
        val translationY =
                if (isFrameVisible) 0f else findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.height.toFloat()
        val alpha = if (isFrameVisible) 1f else 0f

        findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.animate()
                .translationY(translationY)
                .alpha(alpha)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Visibility only changes once the animation ends. Until then a hiding
                        // frame is still VISIBLE, so keys keep treating it as shown.
                        findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.visibility =
                                if (isFrameVisible) View.VISIBLE else View.GONE
                        // Title and author margins follow the frame, so the text sits above it or
                        // drops lower once it is gone.
                        adjustTitleTextsMargin(isFrameVisible)

                        // Focus goes back to play/pause only when the frame is shown. The hint
                        // then changes to match.
                        if (isFrameVisible) findViewById<ImageButton>(R.id.controlsPlayPauseButton)?.requestFocus()
                        handleHints(isFrameVisible)
                    }
                })
    }

    override fun handleControlsHideButtonVisibility(isVisible: Boolean) {
        findViewById<ImageButton>(R.id.controlsHideButton)!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    // endregion

    // region action methods
    private fun adjustTitleTextsMargin(isFrameVisible: Boolean) {
        // Each margin dimension goes through dpToPixel and toInt before it is applied.
        if (isFrameVisible) {
            findViewById<TextView>(R.id.titleName)!!.setMarginBottom(resources.dpToPixel(resources.getDimension(R.dimen.photos_title_margin_bottom)).toInt())
            findViewById<TextView>(R.id.authorName)!!.setMarginBottom(resources.dpToPixel(resources.getDimension(R.dimen.photos_author_name_margin_bottom)).toInt())
        } else {
            findViewById<TextView>(R.id.titleName)!!.setMarginBottom(resources.dpToPixel(resources.getDimension(R.dimen.photos_title_margin_bottom_without_controls_frame)).toInt())
            findViewById<TextView>(R.id.authorName)!!.setMarginBottom(resources.dpToPixel(resources.getDimension(R.dimen.photos_author_name_margin_bottom_without_controls_frame)).toInt())
        }
    }

    private fun moveControlButtonsFocusToLeft() {
        // Does nothing if the frame has no focused child or that child sets no left target (-1).
        // Otherwise focus moves to the view with that id.
        if ((findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.focusedChild?.nextFocusLeftId ?: NEXT_FOCUSED_CHILD_INVALID_ID) != NEXT_FOCUSED_CHILD_INVALID_ID) {
            val nextFocusedChild = findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.focusedChild!!.nextFocusLeftId
            findViewById<ImageButton>(nextFocusedChild)?.requestFocus()
        }
    }

    private fun moveControlButtonsFocusToRight() {
        if ((findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.focusedChild?.nextFocusRightId ?: NEXT_FOCUSED_CHILD_INVALID_ID) != NEXT_FOCUSED_CHILD_INVALID_ID) {
            val nextFocusedChild = findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.focusedChild!!.nextFocusRightId
            findViewById<ImageButton>(nextFocusedChild)?.requestFocus()
        }
    }

    private fun moveControlButtonsFocusUp() {
        // The up target is read from the focused child of photosFullScreenContainer, not of the
        // controls frame.
        if ((findViewById<FrameLayout>(R.id.photosFullScreenContainer)?.focusedChild?.nextFocusUpId ?: NEXT_FOCUSED_CHILD_INVALID_ID) != NEXT_FOCUSED_CHILD_INVALID_ID) {
            val nextFocusedChild = findViewById<FrameLayout>(R.id.photosFullScreenContainer)!!.focusedChild!!.nextFocusUpId
            findViewById<ImageButton>(nextFocusedChild)?.requestFocus()
        }
    }

    private fun moveControlButtonsFocusDown() {
        if ((findViewById<ConstraintLayout>(R.id.controlsFramePhotos)?.focusedChild?.nextFocusDownId ?: NEXT_FOCUSED_CHILD_INVALID_ID) != NEXT_FOCUSED_CHILD_INVALID_ID) {
            val nextFocusedChild = findViewById<ConstraintLayout>(R.id.controlsFramePhotos)!!.focusedChild!!.nextFocusDownId
            findViewById<ImageButton>(nextFocusedChild)?.requestFocus()
        }
    }

    /**
     * The icon shows what the next click will do. While stopped it is the play icon and the click
     * starts autoplay; while playing it is the pause icon.
     */
    fun onPlayPauseClick(view: View) {
        presenter.restartControlsFrameTimer()
        if (isPlaying) {
            presenter.stopPhotosAutoPlayTimer()
            findViewById<ImageButton>(R.id.controlsPlayPauseButton)!!.setImageResource(R.drawable.play_button_selector)
        } else {
            presenter.startPhotosAutoPlayTimer()
            findViewById<ImageButton>(R.id.controlsPlayPauseButton)!!.setImageResource(R.drawable.pause_button_selector)
        }
        isPlaying = !isPlaying
    }

    fun onPreviousButtonClick(view: View) {
        presenter.restartControlsFrameTimer()
        // Moves back one photo; nothing changes at the first photo.
        showNextPhoto(false)
    }

    fun onNextButtonClick(view: View) {
        presenter.restartControlsFrameTimer()
        showNextPhoto(true)

        // Posted even when there was no next photo to show. Throws if imageCategory is null.
        EventBus.getDefault().post(AnalyticsEvent.nextPhotoClick(imageCategory?.categoryKey!!))
    }

    private fun showNextPhoto(isNextPhotoRequired: Boolean) {
        // The presenter returns null when there is no photo in that direction. For example, on the
        // last photo, Next or right changes nothing, not even the button state.
        val currentPhotoId = presenter.getNextPhotoId(photosItemId!!, isNextPhotoRequired)
        currentPhotoId?.let {
            photosItemId = currentPhotoId
            showFullScreenPhoto(presenter.getPhotoById(photosItemId!!)!!)

            // After a move, Next is enabled only if one more photo exists after the new one.
            if (presenter.getNextPhotoId(currentPhotoId, true) != null) setControlsNextButton(true) else
                setControlsNextButton(false)
        }
    }

    /**
     * Stops the auto-hide timer, since the frame is already being hidden. BACK shows the frame
     * again and restarts the timer.
     */
    fun onControlButtonsHideClick(view: View) {
        handleControlsFrameVisibilityWithAnimation(false)
        handleControlsHideButtonVisibility(false)
        presenter.stopControlsFrameTimer()
    }

    private fun getAuthorName(photo: Photo): String {
        // Joins the names with one space, so "A" and "B" give "A B". A null part prints as the
        // text "null".
        return String.format("%s%s%s", photo.userFirstName, " ", photo.userLastName)
    }

    /**
     * Picks the hint text. A focused play/pause gives the autoplay hint, and any other button
     * gives the hide-down hint. With no button, a visible frame also gives hide-down. A hidden
     * frame gets a hint built from two entries.
     */
    private fun handleHints(isControlsFrameVisible: Boolean, selectedButton: ImageButton? = null) {
        val tempHintText = if (selectedButton != null) {
            if (selectedButton == findViewById<ImageButton>(R.id.controlsPlayPauseButton)) {
                HintsPreferences.getStringLocale("hint_autoplay")
            } else {
                HintsPreferences.getStringLocale("hint_player_hide_down")
            }
        } else {
            if (isControlsFrameVisible) {
                HintsPreferences.getStringLocale("hint_player_hide_down")
            } else {
                // listOfHints is shared, so it is cleared first; otherwise repeated calls would
                // keep adding entries.
                listOfHints.clear()
                listOfHints.add(HintsPreferences.getStringLocale("hint_directional_browse"))
                listOfHints.add(HintsPreferences.getStringLocale("hint_player_show"))
                getHints()
            }
        }

        // The chosen text goes into the hints container and its text view.
        showHints(tempHintText,
                findViewById<LinearLayout>(R.id.hintsScrollView)!!,
                findViewById<TextView>(R.id.hintsTextView)!!)
    }

    // region event bus methods
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotosClickedEvent(photosItemClickEvent: PhotosItemClickEvent) {
        // no-op
    }
    // endregion
    // endregion

}
