package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.photos.ImageCategory
import com.rensavel.WeatherEyeAndroid.tv.models.photos.Photo
import com.rensavel.WeatherEyeAndroid.tv.models.photos.PhotosResponse
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PhotosFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.PhotosListener

/**
 * @Implementation of [PhotosFragmentContract.Presenter] for [PhotosFragment]. Handles business
 * logic.
 */
class PhotosFragmentPresenter(private val view: PhotosFragmentContract.View) :
    PhotosFragmentContract.Presenter {

    /**
     * Reused across fetches and cleared on each response, so the view receives the same list
     * instance every time.
     */
    private var mCardRows: MutableList<CardRow> = ArrayList()

    override fun loadPhotosCards() {
        fetchPhotos()
    }

    /**
     * Make the required network calls to the photos api and then
     * pass the card rows to the [view]'s [PhotosFragment.displayPhotosCards] method
     * and pass the error event to the view's [PhotosFragment.onError] if some error occurs
     */
    private fun fetchPhotos() {

        val geoCodeLocation = LocalPreferences.getUserCurrentLocation().code

        NetworkUtils.fetchPhotos(geoCodeLocation, object : PhotosListener {
            override fun onPhotosReceived(photosResponse: PhotosResponse) {

                // Clears old rows so a repeated load replaces the rows instead of adding to them.
                mCardRows.clear()
                // A missing category list still calls displayPhotosCards, with an empty list.
                photosResponse.imageCategories?.imageCategoryList?.let { categoryList ->
                    for (category in categoryList) {
                        createCardRow(category)?.let {
                            mCardRows.add(it)
                        }
                    }
                }
                view.displayPhotosCards(mCardRows)
            }

            override fun onError(t: Throwable) {
                view.onError(
                    ErrorEvent(
                        ErrorEvent.ErrorEventType.PHOTOS_API_ERROR,
                        t.message ?: t.toString()
                    )
                )
            }
        })

    }

    /**
     * @param imageCategory one of the photos category received from the response from server.
     * Creates card row from the its image categories by changing them into [Card] objects
     * and sets them with its respective [CardRow.title]
     */
    private fun createCardRow(imageCategory: ImageCategory): CardRow? {

        val cards = mutableListOf<Card>()
        imageCategory.photos?.let { photos ->
            for (photo in photos) {
                cards.add(
                    Card(
                        id = photo.photoId!!,
                        type = Card.CardType.PHOTOS_CARD,
                        title = photo.photoTitle!!,
                        description = getAuthorName(photo),
                        imageUrl = photo.thumbnailUrl,
                        imageCategory = imageCategory
                    )
                )
            }
        }
        // Categories with no photos produce no row and are skipped by the caller.
        if (cards.isNotEmpty()) {
            return CardRow(
                cards,
                DictionaryPreferences.getPhotosStringLocal(imageCategory.categoryKey?.capitalize().toString())
            )
        }
        return null
    }

    private fun getAuthorName(photo: Photo): String = "%s %s".format(photo.userFirstName, photo.userLastName)


}
