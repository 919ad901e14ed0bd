/*
 * Builds the TV home screen from one network response. The presenter asks NetworkUtils for
 * home-screen elements, and when the listener fires it turns each section of the response into
 * Card lists and pushes them to the view. For each response the view calls run in a fixed order:
 * the live TV card, the trending row, then for each content section its title, its first category
 * cards, its feature rows and any remaining category cards, and last the watch-more and dummy
 * buttons. The pending request is held as a Disposable so that cancelling can dispose of it.
 * Conversion helpers map home-screen video models into the player's video and category models that
 * each card carries.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.google.gson.Gson
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.HomeScreenContent
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.HomeScreenResponse
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.models.videos.Enclosure as PlayerEnclosure
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel as PlayerVideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory as PlayerVideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.HomeScreenListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils

import io.reactivex.disposables.Disposable

/**
 * Implements the HomeScreenFragmentContract.Presenter interface.
 */
class HomeScreenFragmentPresenter(private val view: HomeScreenFragmentContract.View) : HomeScreenFragmentContract.Presenter {
    /**
     * Set on each fetch, and only the latest request is held, so cancelling reaches that one.
     */
    private var homeScreenRequest: Disposable? = null

    /**
     * Holds trending rows for the life of the presenter. Each response appends at most one row,
     * and the whole list is passed to the view.
     */
    private var mCardRowsTrending: MutableList<CardRow> = mutableListOf()

    override fun loadHomeScreenCards() {
        fetchHomeScreenElements()
    }

    /** An answer after the view has gone would draw on no view, so it is dropped. */
    override fun cancelHomeScreenCards() {
        homeScreenRequest?.dispose()
    }

    private fun fetchHomeScreenElements() {

        // The listener runs when the response arrives. The returned Disposable is stored so that
        // cancelHomeScreenCards can dispose of it.
        homeScreenRequest = NetworkUtils.fetchHomeScreenElements(object : HomeScreenListener {
            override fun onHomeScreenElementsReceived(homeScreenResponse: HomeScreenResponse) {

                // If trending is absent or has no video models, no row is appended. The display
                // call below still runs, with the existing list and a null name.
                homeScreenResponse.homeScreenCategories.trending?.let{
                    createCardRow(it)?.let { row ->
                        mCardRowsTrending.add(row)
                    }
                }
                val liveTv = homeScreenResponse.homeScreenCategories.liveTv
                // The live TV fields are read with safe calls, so a missing live TV section
                // reaches the view as three nulls.
                view.displayLiveTvHomeScreenCard(liveTv?.thumbNail, liveTv?.name, liveTv?.description)
                view.displayTrendingHomeScreenCards(mCardRowsTrending, homeScreenResponse.homeScreenCategories.trending?.categoryName)

                // Content is read with size() and a string key, so its entries are looked up by
                // the decimal keys "0" up to size minus one. A null or empty content skips every
                // section.
                val contentSize = homeScreenResponse.homeScreenCategories.content?.size()
                if (contentSize != null && contentSize > 0) {
                    var videoModels = mutableListOf<Card>()
                    var featureModels = mutableListOf<Card>()
                    for (i in 0 until contentSize) {
                        // Both lists are reused across sections, so they are emptied here before
                        // each section is built.
                        videoModels.clear()
                        featureModels.clear()
                        val contentElement = homeScreenResponse.homeScreenCategories.content?.get(i.toString())
                        // Each entry is parsed on its own with Gson into a HomeScreenContent.
                        val contentHomeScreen = Gson().fromJson(contentElement, HomeScreenContent::class.java);
                        // The view returns the layout for the section title. That layout is stored
                        // on every category card of the section.
                        val categoryLayout = view.displayContentChildItemTitle(contentHomeScreen.name)
                        contentHomeScreen.videoCategories?.let { videoCategories ->
                            for ((index, category) in videoCategories.withIndex()) {
                                // hasSeason is true only for the exact string "true", and
                                // totalSeasons falls back to 0 when absent. contentNumber records
                                // the section index and carouselPosition records the card's place
                                // in the row.
                                videoModels.add(Card(id = "",
                                        type = Card.CardType.HOMESCREEN_CARD_CONTENT_CATEGORY,
                                        title = category.categoryName ?: "",
                                        description = category.categoryDescription ?: "",
                                        imageUrl = category.thumbnail,
                                        videoModelsHomeScreenList = category.videoModels,
                                        playlistInfoSeasons = category.playlistInfoSeasons,
                                        bannerImageUrl = category.backgroundImage,
                                        showTitleOnBannerImage = category.showName,
                                        contentTitleView = categoryLayout,
                                        contentNumber = i,
                                        carouselPosition = index,
                                        hasSeason = category.hasSeason == "true",
                                        totalSeasons = category.totalSeasons?.toInt() ?: 0))
                            }
                        }
                        // Returns the same list, perhaps with a watch-more card appended. For
                        // example, 3 categories become 4 cards and 6 become 7, while 4 or 8 stay
                        // as they are.
                        videoModels = addWatchMoreCardToCategoryCards(videoModels,
                                contentHomeScreen.lastCategory?.thumbNail,
                                contentHomeScreen.lastCategory?.destination)
                        // The first four cards are shown above the features, the rest below them.
                        if(videoModels.size >= 4) {
                            // The true flag marks the part shown above the features. With 7 cards,
                            // cards 0 to 3 are sent here.
                            view.displayCategoriesHomeScreenCards(videoModels.subList(0,
                                    4),
                                    i,
                                    true,
                                    contentHomeScreen.lastCategory?.thumbNail,
                                    contentHomeScreen.lastCategory?.destination)
                        } else {
                            // With fewer than four cards the whole list is shown here, and nothing
                            // is left for below the features.
                            view.displayCategoriesHomeScreenCards(videoModels.subList(0, videoModels.size),
                                    i,
                                    true,
                                    contentHomeScreen.lastCategory?.thumbNail,
                                    contentHomeScreen.lastCategory?.destination)
                        }
                        contentHomeScreen.features?.let {
                            for (feature in it) {
                                featureModels = mutableListOf()
                                // A feature without a playlist or without video models still gets
                                // a display call, with an empty card list.
                                feature.playlistInfo?.videoModels?.let {
                                    // Each card carries the whole feature playlist, converted to a
                                    // player category with an empty name, and the conversion is
                                    // repeated for every card.
                                    for ((index, videoModel) in it.withIndex()) {
                                        // featureModels is a new list for each feature. Each
                                        // display call therefore gets only the cards of this
                                        // feature.
                                        featureModels.add(Card(id = "",
                                                type = Card.CardType.HOMESCREEN_CARD_FEATURES_CATEGORY,
                                                title = videoModel.title ?: "",
                                                imageUrl = videoModel.smallThumbNailEnclosure?.url,
                                                videoModel = convertHomeScreenVideoModelToPlayerVideoModel(videoModel),
                                                videoModelHomeScreen = videoModel,
                                                videosCategory = convertHomeScreenVideoModelsListToPlayerVideosCategory(feature.playlistInfo?.videoModels!!, ""),
                                                carouselPosition = index,
                                                description = ""))
                                    }
                                }
                                view.displayFeaturesHomeScreenCards(featureModels,
                                        feature.backgroundImage,
                                        feature.featureName,
                                        feature.showName)
                            }
                        }
                        // The remainder goes below the features with the flag set to false. For
                        // example, 7 cards leave cards 4 to 6 for this call, while 4 cards leave
                        // none and no call is made.
                        if (videoModels.size > 4) {
                            view.displayCategoriesHomeScreenCards(videoModels.subList(4, videoModels.size),
                                    i,
                                    false,
                                    contentHomeScreen.lastCategory?.thumbNail,
                                    contentHomeScreen.lastCategory?.destination)
                        }
                    }
                }
                // These two calls run after every response, even when no content section was
                // shown.
                view.displayWatchMoreButton()
                view.displayDummyButtonForScrollIssue()
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * Changes the given list in place and returns that same list, not a copy.
     */
    private fun addWatchMoreCardToCategoryCards(categoryCards: MutableList<Card>,
                                                watchMoreImageUrl: String?,
                                                destination: String?): MutableList<Card> {
        // The watch-more card is only added to rows with fewer than four cards or with five to seven cards.
        if (categoryCards.size >= 4
                && categoryCards.size !in 5..7) {
                return categoryCards
        }
        // The watch-more card is given only an image and a destination, both taken from the
        // section's last category.
        categoryCards.add(Card(id = "",
                type = Card.CardType.HOMESCREEN_CARD_WATCHMORE,
                imageUrl = watchMoreImageUrl,
                destination = destination))
        return categoryCards
    }

    /**
     * cardType defaults to the trending type, and the only call here uses that default.
     */
    private fun createCardRow(videosCategory: VideosCategory, cardType: Card.CardType = Card.CardType.HOMESCREEN_CARD_TRENDING): CardRow? {
        val cards = mutableListOf<Card>()
        videosCategory.trendingVideoModels?.let {
            for ((index, trendingVideoModel) in it.withIndex()) {
                // Ids, titles and timestamps fall back to empty strings, and newlines are removed
                // from descriptions. Each card carries the full trending list as a player
                // category, rebuilt for every card.
                cards.add(Card(id = trendingVideoModel.id ?: "",
                        type = cardType,
                        title = trendingVideoModel.title ?: "",
                        description = trendingVideoModel.description?.replace("\n", "") ?: "",
                        imageUrl = trendingVideoModel.smallThumbNailEnclosure?.url,
                        videoModel = convertHomeScreenVideoModelToPlayerVideoModel(trendingVideoModel),
                        videosCategory = convertHomeScreenVideoModelsListToPlayerVideosCategory(videosCategory.trendingVideoModels!!, ""),
                        videoModelHomeScreen = trendingVideoModel,
                        videosCategoryHomeScreen = videosCategory,
                        timestamp = trendingVideoModel.timestamp ?: "",
                        carouselPosition = index))
            }
        }
        // An empty result gives null, so the caller appends no empty row.
        return if (cards.isNotEmpty()) {
            CardRow(cards, "")
        } else {
            null
        }
    }
    /**
     * Each player enclosure is built with 0L as its second argument. A missing source enclosure
     * gives an enclosure whose first argument is null.
     */
    private fun convertHomeScreenVideoModelToPlayerVideoModel(videoModelHomeScreen: VideoModel): PlayerVideoModel {
        val smallThumbnailEnclosure = PlayerEnclosure(videoModelHomeScreen.smallThumbNailEnclosure?.medium, 0L)
        val mediumThumbNailEnclosure = PlayerEnclosure(videoModelHomeScreen.smallThumbNailEnclosure?.small, 0L)
        val mp4Enclosure = PlayerEnclosure(videoModelHomeScreen.mp4Enclosure?.url, 0L)
        val hlsEnclosure = PlayerEnclosure(videoModelHomeScreen.hlsEnclosure?.url, 0L)
        return PlayerVideoModel(videoModelHomeScreen.id,
                videoModelHomeScreen.title,
                videoModelHomeScreen.timestamp,
                smallThumbnailEnclosure,
                mediumThumbNailEnclosure,
                mp4Enclosure,
                hlsEnclosure)
    }

    private fun convertHomeScreenVideoModelsListToPlayerVideosCategory(homeScreenVideoModelsList: List<VideoModel>, categoryName: String): PlayerVideosCategory {
        // The mapping never returns null, so mapNotNull keeps every model, in order.
        val videoModels: List<PlayerVideoModel> = homeScreenVideoModelsList.mapNotNull { convertHomeScreenVideoModelToPlayerVideoModel(it) }
        return PlayerVideosCategory(videoModels, categoryName)
    }
}
