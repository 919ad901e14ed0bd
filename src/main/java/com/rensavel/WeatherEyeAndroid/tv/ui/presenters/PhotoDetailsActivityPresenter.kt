/*
 * Drives the full-screen photo view for one image category. It looks photos up by id, finds the
 * neighbours of a photo in the category's list, and runs two Handler timers that call back into
 * the view. getPhotoById records the current id. The auto-play runnable reads that id to advance,
 * then re-posts itself, so playback continues every five seconds until the last photo.
 * initializePhotoScreenTimers must run before any start, stop or restart call, because those calls
 * unwrap the runnables with !!.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.os.Handler
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.models.photos.ImageCategory
import com.rensavel.WeatherEyeAndroid.tv.models.photos.Photo
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PhotoDetailsActivityContract
import org.greenrobot.eventbus.EventBus

/**
 * [PhotoDetailsActivityContract.Presenter] implementation for [PhotoDetailsActivity] class.
 * Handles all it's business logic.
 */
class PhotoDetailsActivityPresenter(val view: PhotoDetailsActivityContract.View) :
    PhotoDetailsActivityContract.Presenter {

    /**
     * Created in init with the no-argument constructor, so it is bound to the looper of the thread
     * that builds the presenter, and both runnables run on that thread.
     */
    private var mHandler: Handler
    private var mHideControlsFrameTimer: Runnable? = null
    private var mPhotosAutoPlayTimer: Runnable? = null
    /**
     * Delay in milliseconds between automatic photo advances.
     */
    private val mTimeIntervalPlayPhoto = 5000

    private var imageCategory: ImageCategory? = null

    /**
     * Holds the last id passed to getPhotoById, whether or not a photo matched; the auto-play
     * runnable advances from this id.
     */
    private var currentPhotoId: String? = null

    init {
        mHandler = Handler()
    }

    /**
     * Sets the [ImageCategory] whose photos are displayed.
     * @param imageCategory a subcategory of photos.
     */
    override fun setImageCategories(imageCategory: ImageCategory) {
        this.imageCategory = imageCategory
    }


    /**
     * Returns the first photo in the current category with this id, or null when no category is
     * set or no photo matches.
     */
    override fun getPhotoById(photoId: String): Photo? {
        currentPhotoId = photoId
        return imageCategory?.photos?.firstOrNull { it.photoId == photoId }

    }

    /**
     * Gets the next photo id depending upon if wants the next required photo or pre
     * @param isNextPhotoRequired true, if requires the next photo otherwise pre photo
     */
    override fun getNextPhotoId(currentPhotoId: String, isNextPhotoRequired: Boolean): String? {
        val photos = imageCategory?.photos!!
        // An id not in the list gives -1, so a next request yields index 0 (the first photo) and a
        // previous request yields -2, which getOrNull turns into null. Both ends behave the same
        // way: asking for the next photo after the last of 3 photos asks for index 3 and returns
        // null.
        val currentPhotoPosition = photos.indexOfFirst { it.photoId == currentPhotoId }
        val requiredPosition = if (isNextPhotoRequired) currentPhotoPosition + 1
        else currentPhotoPosition - 1
        return photos.getOrNull(requiredPosition)?.photoId
    }

    /**
     * Initializes timers for displaying full screen photos areas
     */
    override fun initializePhotoScreenTimers() {
        mHideControlsFrameTimer = Runnable {
            view.handleControlsFrameVisibilityWithAnimation(false)
            view.handleControlsHideButtonVisibility(false)
        }

        // Each run shows the next photo, re-posts itself and sets the next button by looking one
        // more step ahead. When no next photo exists it does nothing, so the chain of posts stops.
        mPhotosAutoPlayTimer = Runnable {
            val nextPhotoId = getNextPhotoId(currentPhotoId!!, true)
            if (nextPhotoId != null) {
                val photo = getPhotoById(nextPhotoId)
                view.showFullScreenPhoto(photo!!)
                view.setCurrentPhotoId(nextPhotoId)
                startPhotosAutoPlayTimer()
                EventBus.getDefault()
                    .post(AnalyticsEvent.nextPhotoClick(imageCategory?.categoryKey!!))
                val nextPhotoIdOfNext = getNextPhotoId(nextPhotoId, true)
                if (nextPhotoIdOfNext != null) { //we have next, show the next button
                    view.setControlsNextButton(true)
                } else view.setControlsNextButton(false)
            }

        }
    }

    override fun startControlsFrameTimer() {
        mHandler.postDelayed(mHideControlsFrameTimer!!, LocalPreferences.getPlayerControlTimeOut())
    }

    override fun stopControlsFrameTimer() {
        mHandler.removeCallbacks(mHideControlsFrameTimer!!)
    }

    override fun restartControlsFrameTimer() {
        stopControlsFrameTimer()
        startControlsFrameTimer()
    }

    override fun startPhotosAutoPlayTimer() {
        mHandler.postDelayed(mPhotosAutoPlayTimer!!, mTimeIntervalPlayPhoto.toLong())
    }

    override fun stopPhotosAutoPlayTimer() {
        mHandler.removeCallbacks(mPhotosAutoPlayTimer!!)
    }

    override fun restartPhotosAutoPlayTimer() {
        // Removing before posting leaves a single pending auto-play run, so the five-second
        // countdown starts over.
        mHandler.removeCallbacks(mPhotosAutoPlayTimer!!)
        mHandler.postDelayed(mPhotosAutoPlayTimer!!, mTimeIntervalPlayPhoto.toLong())


    }
}
