/*
 * The presenter holds the image category given by setImageCategories and works on photo ids:
 * getPhotoById and getNextPhotoId return nullable results. Two timer groups, the controls frame
 * and photo auto play, each have start, stop and restart. initializePhotoScreenTimers sets them
 * up. setControlsNextButton lets the presenter enable or disable the next control.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.photos.ImageCategory
import com.rensavel.WeatherEyeAndroid.tv.models.photos.Photo

/**
 * Contract between PhotoDetailsActivity and PhotoDetailsActivityPresenter: the photo shown, the
 * next/previous photo, auto play and the controls frame.
 */
interface PhotoDetailsActivityContract {
    interface View {
        fun dismissScreen()
        fun setCurrentPhotoId(currentPhotoId: String)
        fun setControlsNextButton(isEnabled: Boolean)
        fun showFullScreenPhoto(photo: Photo)
        fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean)
        fun handleControlsHideButtonVisibility(isVisible: Boolean)
    }

    interface Presenter {
        fun setImageCategories(imageCategory: ImageCategory)
        fun getPhotoById(photoId: String): Photo?
        fun getNextPhotoId(currentPhotoId: String, isNextPhotoRequired: Boolean): String?
        fun initializePhotoScreenTimers()
        fun startControlsFrameTimer()
        fun stopControlsFrameTimer()
        fun restartControlsFrameTimer()
        fun startPhotosAutoPlayTimer()
        fun stopPhotosAutoPlayTimer()
        fun restartPhotosAutoPlayTimer()
    }
}
