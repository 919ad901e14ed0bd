/*
 * Shows rows of weather, ad and playlist cards in a leanback grid and keeps them updated from
 * presenter callbacks and EventBus events. Setup runs in order: onCreate builds the presenters,
 * onViewCreated builds the ad loader and request, and the request goes out only after the
 * presenter answers through addAdsWeatherTargetingToCustomParams or adsWeatherTargetingError. Each
 * ad outcome, loaded or failed, records isAdsPresent and any custom ad, then calls loadAllCards,
 * which asks the presenter to call back displayWeatherCards and displayPlaylistCards. Those
 * methods update mRowsAdapter and its per-row adapters in place and insert or remove an alerts row
 * at index 0 as alerts come and go. Row and column fields remember the last selected card for the
 * info area.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.ViewHolderTask
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardSelectedEvent
import com.rensavel.WeatherEyeAndroid.tv.events.PostThirdPartyPixelEvent
import com.rensavel.WeatherEyeAndroid.tv.events.UpdateInfoAreaEvent
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherCategoryType
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherCategoryTypeSelectEvent
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomVerticalGridView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.WeatherFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.WeatherCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.WeatherFragmentPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.AdsUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the main fragment of this app. Displays weather, ad and playlist cards
 */
class WeatherFragment : RowsSupportFragment(), WeatherFragmentContract.View {

    /**
     * Row adapter shared by displayWeatherCards and displayPlaylistCards; it is lateinit and set
     * only at the start of displayWeatherCards, so displayPlaylistCards needs a weather display to
     * have run first.
     */
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    /**
     * Index of the next row in mRowsAdapter to fill during displayWeatherCards; reset to 0 on each
     * call and moved past an inserted alerts row.
     */
    private var rowsCount = 0
    /**
     * Row and card index of the last selected card, saved by updateSelectedCardPosition and used
     * to choose the card sent to the info area.
     */
    private var columnPosition: Int = 0
    private var rowPosition: Int = 0
    /**
     * Cleared after the first onStart, so only later starts reload weather cards; the first load
     * comes from the ad callbacks.
     */
    private var firstRun = true
    /**
     * Shared by every weather and playlist row, and used by setSelectedCardPosition to reach a
     * row's view holder.
     */
    internal lateinit var mListRowPresenter: ListRowPresenter
    private lateinit var mWeatherCardPresenter: WeatherCardPresenter
    private lateinit var mVideoCardPresenter: VideoCardPresenter

    private lateinit var mPresenter: WeatherFragmentContract.Presenter
    /**
     * Set by addAlertsRowInAdapter so the display loop skips the first CardRow once, then cleared
     * by that loop.
     */
    private var isAlertsRowAdded = false
    /**
     * Last chosen category; its ordinal becomes a grid row index.
     */
    private var weatherCategoryPosition = WeatherCategoryPosition.POSITION_THIRTY_SIX_HOURS

    private val RENSAVEL_AD_UNIT_ID = "/00000000/ad-unit-placeholder"
    private val CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO = "12020449"
    private val CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE = "12012666"
    private lateinit var adLoader: AdLoader
    private lateinit var adManagerRequest: AdManagerAdRequest.Builder

    /**
     * The custom-format ad from the last successful load and whether any ad loaded; both are
     * passed to the presenter on every weather card load.
     */
    private var loadedNativeCustomAds: NativeCustomFormatAd? = null
    private var isAdsPresent: Boolean = false

    /**
     * Defines the positions of selected card item which later highlights on that item.
     */
    enum class WeatherCategoryPosition {
        POSITION_THIRTY_SIX_HOURS,
        POSITION_HOURLY,
        POSITION_FORTEEN_DAYS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter = WeatherFragmentPresenter(this)
        mWeatherCardPresenter = WeatherCardPresenter(context)
        mVideoCardPresenter = VideoCardPresenter(context)

        mListRowPresenter = ListRowPresenter()
        // The dimension is a float in pixels, truncated to Int.
        mListRowPresenter.rowHeight = (resources.getDimension(R.dimen.weather_card_row_height)).toInt()
        // The completion listener is empty, so nothing here waits for the SDK to finish starting.
        MobileAds.initialize(context, OnInitializationCompleteListener {})

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the fragment's own layout; the grid is later found in it by the container_list
        // id.
        return inflater.inflate(R.layout.fragment_weather, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cards first appear only after the ad request finishes, so this step starts the first
        // card display.
        initializeAdLoader()

    }

    /**
     * Helper method that loads all cards.
     */
    fun loadAllCards() {
        // Weather cards get the current ad state; the presenter answers through
        // displayWeatherCards and displayPlaylistCards.
        mPresenter.loadWeatherCards(isAdsPresent, loadedNativeCustomAds)
        mPresenter.loadPlaylistCards()
    }

    override fun onStart() {
        super.onStart()
        // Registration also runs in onResume but is guarded by isRegistered, so repeats do
        // nothing; after onStop no events arrive until the next start.
        registerWithEventBus()
        if(!firstRun) {
            mPresenter.loadWeatherCards(isAdsPresent, loadedNativeCustomAds)
        }
        firstRun = false
    }

    override fun onResume() {
        super.onResume()
        registerWithEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
    }

    @Subscribe
    fun onWeatherDataEvent(weatherDataEvent: WeatherDataEvent) {
        // New weather data reloads the weather cards with the ad state as it stands.
        mPresenter.loadWeatherCards(isAdsPresent, loadedNativeCustomAds)
    }

    @Subscribe
    fun onCardSelectedEvent(event: CardSelectedEvent) {
        updateSelectedCardPosition(event.card)
    }

    /**
     * Once a category is selected (chosen by the user), this function finds its position and highlights it.
     */
    @Subscribe
    fun onWeatherCategoryTypeSelectEvent(event: WeatherCategoryTypeSelectEvent) {

        // Example: with alerts shown, choosing CATEGORY_HOURLY gives ordinal 1 plus an offset of
        // 1, so the grid selects row 2.
        weatherCategoryPosition = when (event.weatherCategoryType) {
            WeatherCategoryType.CATEGORY_THIRTY_SIX_HOURS -> WeatherCategoryPosition.POSITION_THIRTY_SIX_HOURS
            WeatherCategoryType.CATEGORY_HOURLY -> WeatherCategoryPosition.POSITION_HOURLY
            WeatherCategoryType.CATEGORY_FORTEEN_DAYS -> WeatherCategoryPosition.POSITION_FORTEEN_DAYS
        }

        val gridView = requireView().findViewById<CustomVerticalGridView>(R.id.container_list)
        // The enum's ordinal is used directly as the grid row index, so its constant order must
        // match the row order on screen.
        // An alerts row shown at index 0 shifts the category rows down by one.
        val alertsRowOffset = if (mPresenter.isWeatherAlertsPresent()) 1 else 0
        gridView.selectedPosition = weatherCategoryPosition.ordinal + alertsRowOffset
    }

    @Subscribe
    fun onPostThirdPartyPixelEvent(event: PostThirdPartyPixelEvent){
        // Forwards the ad event type so the presenter can post the matching pixels.
        mPresenter.postThirdPartyPixelsOnAdEvent(event.eventType)
    }

    override fun displayWeatherCards(cardsRows: List<CardRow>) {

        // Created on the first display with the shared row presenter; later calls reuse it so rows
        // update in place.
        if (adapter == null) {
            adapter = ArrayObjectAdapter(mListRowPresenter)
        }
        mRowsAdapter = adapter as ArrayObjectAdapter

        rowsCount = 0

        // Must run before the loop, since it may insert or drop row 0 and raise rowsCount, which
        // shifts where the loop writes.
        modifyAdapterOnAlertsChange(cardsRows)

        for (row in cardsRows) {
            // Skips cardsRows[0], whose cards already sit in the alerts row just inserted at index
            // 0.
            if (isAlertsRowAdded) {
                isAlertsRowAdded = false
                continue
            }

            // Reuses the card adapter of the row already at this index; when there is none, a new
            // adapter is made and wrapped in a new ListRow below.
            var mCardAdapter = if(mRowsAdapter.size() > rowsCount) (mRowsAdapter[rowsCount] as ListRow?)?.adapter else null

            if (mCardAdapter == null) {
                mCardAdapter = ArrayObjectAdapter(mWeatherCardPresenter)
            } else {
                mCardAdapter = mCardAdapter as ArrayObjectAdapter
            }

            var i = 0
            // Overwrites cards in place and appends the rest. Example: an adapter holding 3 cards
            // and a row of 4 cards replaces indexes 0 to 2 and adds the fourth.
            for (card in row.mCards) {
                if(mCardAdapter.size() > i && mCardAdapter[i] != null){
                    mCardAdapter.replace(i, card)
                } else {
                    mCardAdapter.add(card)
                }
                i++
            }

            // Marks the first row.mCards.size items as changed so a reused adapter redraws them.
            mCardAdapter.notifyArrayItemRangeChanged(0, row.mCards.size)
            val listRow = if (mRowsAdapter.size() > rowsCount) {
                mRowsAdapter[rowsCount]
            } else {
                null
            }
            // A ListRow is added only when no row exists at this index; an existing row keeps its
            // header and already holds this card adapter.
            if (null == listRow) {
                val header = HeaderItem(row.mTitle)
                mRowsAdapter.add(ListRow(header, mCardAdapter))
            }

            rowsCount++
        }

        val adapter: ObjectAdapter = mRowsAdapter
        val itemBridgeAdapter = ItemBridgeAdapter(adapter)
        // The bridge is attached only when the grid has none; later row changes reach the grid
        // through the existing bridge over mRowsAdapter.
        view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.let {
            if (it.adapter == null) {
                it.adapter = itemBridgeAdapter
            }
        }


        // Updates the InfoAreaFragment with the currently selected card
        cardsRows.getOrNull(rowPosition)?.mCards?.getOrNull(columnPosition)?.let {
            // getOrNull means nothing is posted when the saved position is missing from the new
            // rows, such as a column of -1.
            EventBus.getDefault().post(UpdateInfoAreaEvent(it))
        }

    }

    override fun displayPlaylistCards(cardsRow: CardRow) {

        // Each call builds a playlist row from all its cards with the video presenter and appends
        // it after the existing rows.
        val mCardAdapter = ArrayObjectAdapter(mVideoCardPresenter)

        for (card in cardsRow.mCards) {
            mCardAdapter.add(card)
        }
        val header = HeaderItem(cardsRow.mTitle)
        mRowsAdapter.add(ListRow(header, mCardAdapter))

        val adapter: ObjectAdapter = mRowsAdapter
        val itemBridgeAdapter = ItemBridgeAdapter(adapter)

        view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.let {
            // Unlike the weather display, this always sets a new bridge over mRowsAdapter as the
            // grid's adapter.
            it.adapter = itemBridgeAdapter
        }
    }



    /**
     * Saves position of a selected card item. selectedPosition is a property of
     * VerticalGridView class.
     */
    private fun updateSelectedCardPosition(card: Card) {
        // The row comes from the grid's current selection; the column is found by searching that
        // row's adapter, and ArrayObjectAdapter.indexOf gives -1 when the card is not there.
        rowPosition = view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.selectedPosition!!
        val listRows = adapter[rowPosition] as ListRow
        val arrayObjectAdapter = listRows.adapter as ArrayObjectAdapter
        columnPosition = arrayObjectAdapter.indexOf(card)
    }

    /**
     *  Selects the saved row and the saved card within that row.
     */
    private fun setSelectedCardPosition() {
        // Selects the saved row first, then, once that row's view holder is bound, posts to its
        // item view so the saved column is selected after layout.
        val mItemSelectedListener = ListRowPresenter.SelectItemViewHolderTask(columnPosition)
        val task = ViewHolderTask {
            it.itemView.post {
                mItemSelectedListener.run(mListRowPresenter.getRowViewHolder(((it as ItemBridgeAdapter.ViewHolder).viewHolder)))
            }
        }
        view?.findViewById<CustomVerticalGridView>(R.id.container_list)?.setSelectedPosition(rowPosition, task)
    }

    private fun modifyAdapterOnAlertsChange(cardsRows: List<CardRow>) {
        // Acts only when rows already exist; on the first display an alerts row is built by the
        // main loop like any other row. Row 0 counts as the alerts row when its first card has the
        // alerts type.
        if (mRowsAdapter.size() > 0) {
            val list = mRowsAdapter[0] as ListRow
            val mCardAdapter = list.adapter as ArrayObjectAdapter

            // Alerts newly present insert a row at 0; alerts still present replace row 0 with
            // fresh cards; alerts gone remove row 0. With no alerts before or after, nothing
            // changes.
            if (mPresenter.isWeatherAlertsPresent() && (mCardAdapter[0] as Card).type != Card.CardType.WEATHER_CARD_ALERTS) {
                addAlertsRowInAdapter(cardsRows)
            } else if (mPresenter.isWeatherAlertsPresent() && (mCardAdapter[0] as Card).type == Card.CardType.WEATHER_CARD_ALERTS) {
                mRowsAdapter.removeItems(0, 1)
                addAlertsRowInAdapter(cardsRows)
            } else if (!mPresenter.isWeatherAlertsPresent() && (mCardAdapter[0] as Card).type == Card.CardType.WEATHER_CARD_ALERTS) {
                mRowsAdapter.removeItems(0, 1)
            }
        }
    }

    private fun addAlertsRowInAdapter(cardsRows: List<CardRow>) {
        // The code treats cardsRows[0] as the alerts row whenever the presenter reports alerts.
        val mCardAdapter = ArrayObjectAdapter(mWeatherCardPresenter)

        for (card in cardsRows[0].mCards) {
            mCardAdapter.add(card)
        }

        // The alerts row now holds index 0, so the display loop starts filling at index 1.
        rowsCount++

        mCardAdapter.notifyArrayItemRangeChanged(0, cardsRows[0].mCards.size)
        val header = HeaderItem(cardsRows[0].mTitle)
        // Inserting at index 0 moves the category rows down one, matching the offset used when a
        // category is selected.
        mRowsAdapter.add(0, ListRow(header, mCardAdapter))

        isAlertsRowAdded = true
    }

    private fun registerWithEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    private fun initializeAdLoader(){

        val mVideoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        val mNativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(mVideoOptions)
            .build()

        // Loader for two custom formats and standard native ads; each success path sets
        // isAdsPresent and calls loadAllCards, and a failure clears it first.
        adLoader = AdLoader.Builder(
            context,
            RENSAVEL_AD_UNIT_ID
        )
            .forCustomFormatAd(CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE, {
                // Stores the ad, hands it to the presenter, records an impression and posts the
                // image-load pixel before reloading cards; the click listener is empty, so clicks
                // are not handled here.
                isAdsPresent = true
                loadedNativeCustomAds = it
                mPresenter.setLoadedNativeCustomAds(loadedNativeCustomAds!!)
                it.recordImpression()
                mPresenter.postThirdPartyPixelsOnAdEvent(WeatherFragmentPresenter.Companion.NativeAdEventType.NATIVE_AD_IMAGE_LOAD)
                loadAllCards()
            }, { _, _ ->
            })
            .forCustomFormatAd(CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO, {
                // Same steps as the image format, but posts the video-load pixel.
                isAdsPresent = true
                loadedNativeCustomAds = it
                mPresenter.setLoadedNativeCustomAds(loadedNativeCustomAds!!)
                mPresenter.postThirdPartyPixelsOnAdEvent(WeatherFragmentPresenter.Companion.NativeAdEventType.NATIVE_AD_VIDEO_LOAD)
                it.recordImpression()
                loadAllCards()
            }, { _, _ ->
            })

            .forNativeAd { ad : NativeAd ->
                isAdsPresent = true

                // Only the flag is set for a standard native ad; no ad object is stored or passed
                // to the presenter.
                loadAllCards()

            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    // A failed load still shows the cards, without an ad.
                    isAdsPresent = false
                    loadAllCards()
                }
            })
            .withNativeAdOptions(mNativeAdOptions)
            .build()


        // Build the ad request; it is sent once the weather targeting params are known
        var androidId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        // The publisher-provided ID is derived from the device's Android ID by AdsUtils.
        var ppid = AdsUtils.generatePPID(androidId)
        // The builder is kept in a field so targeting keys that arrive later can be added before
        // it is built.
        adManagerRequest = AdManagerAdRequest.Builder()
            .setPublisherProvidedId(ppid)
            .addCustomTargeting(CUSTOM_PARAM_DEVICE_NAME_KEY, getDeviceNameCustomParam())
            .addCustomTargeting(CUSTOM_PARAM_PRODUCT_SECTION_KEY, CUSTOM_PARAM_PRODUCT_SECTION_WEATHER)

        // The presenter's reply triggers the single loadAd call, so the ad request waits on it.
        addWeatherCustomParams()

    }

    private fun addWeatherCustomParams() {
        //Presenter to get the weather custom targeting params
        mPresenter.getAdsWeatherTargetingJson()
    }

    @Throws(JSONException::class)
    override fun addAdsWeatherTargetingToCustomParams(jsonObject: JSONObject) {
        // Adds each key with its value as a string. Example: {"temp": 21} adds key temp with value
        // "21". The request is then built and loaded.
        val keysItr = jsonObject.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            adManagerRequest.addCustomTargeting(key, jsonObject.get(key).toString())
        }
        adLoader.loadAd(adManagerRequest.build())
    }

    override fun adsWeatherTargetingError() {
        // Without weather targeting the request carries only the ID, device and product params.
        adLoader.loadAd(adManagerRequest.build())
    }

    private fun getDeviceNameCustomParam(): String {
        // Example: a device name X1 gives "AndroidTVApp,AndroidTVApp-X1".
        return String.format(
            "%s,%s%s",
            CUSTOM_PARAM_ANDROIDTVAPP,
            CUSTOM_PARAM_DEVICE_NAME_VALUE_PREFIX,
            StringUtils.getPhoneDeviceName()
        )
    }

    companion object {
        /**
         * Custom targeting keys and values added to every ad request.
         */
        private val CUSTOM_PARAM_DEVICE_NAME_KEY = "tvapp_platform"
        private val CUSTOM_PARAM_DEVICE_NAME_VALUE_PREFIX = "AndroidTVApp-"
        private val CUSTOM_PARAM_ANDROIDTVAPP = "AndroidTVApp"
        private val CUSTOM_PARAM_PRODUCT_SECTION_KEY = "tvapp_product"
        private val CUSTOM_PARAM_PRODUCT_SECTION_WEATHER = "weather"
    }
}
