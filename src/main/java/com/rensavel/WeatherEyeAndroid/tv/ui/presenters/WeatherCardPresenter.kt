/*
 * Presents weather, alert and ad cards for Leanback lists as ImageCardViews, filling each card's
 * title, image and an inflated details panel from a Card model. onCreateView builds the view and
 * wires focus and click listeners that publish events on the default EventBus. onBindViewHolder
 * stores the Card in the view tag, and the listeners read it back from there, so binding must
 * happen before a card can be focused or clicked. Ad cards read text and images from a loaded
 * NativeCustomFormatAd and, when clicked, start a player or image activity depending on the ad's
 * format id. The presenter registers itself on EventBus for Back-key events, and all its views
 * share one piece of state: the last focused card type, used to report category changes.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.CardSelectedEvent
import com.rensavel.WeatherEyeAndroid.tv.events.KeyDownEvent
import com.rensavel.WeatherEyeAndroid.tv.events.PostThirdPartyPixelEvent
import com.rensavel.WeatherEyeAndroid.tv.events.UpdateInfoAreaEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_14DAYS
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_36HOURS
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_ADS
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_ALERTS
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_CURRENT
import com.rensavel.WeatherEyeAndroid.tv.models.Card.CardType.WEATHER_CARD_HOURLY
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.NativeAdImageDisplayActivity
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.NativeAdPlayerActivity
import com.rensavel.WeatherEyeAndroid.tv.utils.formatRange
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.getTemperatureUnitText
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayAndDayPeriod
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayAndHour
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthAndMonthDay
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToWeatherBg
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Passes the card theme style to ImageCardViewPresenter, whose context property is used below for
 * Glide, drawables, colors and starting activities.
 */
class WeatherCardPresenter(context: Context?) : ImageCardViewPresenter(context, R.style.WeatherCardTheme) {
    /**
     * Read only by onKeydownEvent, which dismisses it on the Back key when it is non-null.
     */
    var popupWindow: PopupWindow? = null

    override fun onCreateView(): ImageCardView {
        return ImageCardView(context).apply {
            // Runs once per created view, but the isRegistered check in registerWithEventBus keeps
            // the presenter registered only once.
            registerWithEventBus()

            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    run {
                        // The tag must already hold a Card set by onBindViewHolder; a view focused
                        // before binding would make this cast fail.
                        val card = tag as Card
                        // Selection and info-area events are posted before the analytics events,
                        // so listeners update the screen first.
                        EventBus.getDefault().post(CardSelectedEvent(tag as Card))
                        EventBus.getDefault().post(UpdateInfoAreaEvent(tag as Card))


                        EventBus.getDefault()
                            .post((AnalyticsEvent.weatherTileMovement(card.type)))

                        // Only a change of type counts as a category move. For example, focus
                        // moving HOURLY → HOURLY posts just the tile event, while HOURLY → CURRENT
                        // posts both events.
                        if (isCategoryChanged(card.type)) {
                            EventBus.getDefault()
                                .post(AnalyticsEvent.weatherCategoryMovement(card.type))
                        }
                    }
                }
            }

            setOnClickListener {
                val card = tag as Card
                // Alert cards need an alertEvent with a non-null type, or the !! throws before the
                // analytics event is posted.
                if (card.type == WEATHER_CARD_ALERTS) {
                    EventBus.getDefault().post(CardClickEvent(tag as Card))
                    EventBus.getDefault()
                        .post(AnalyticsEvent.weatherAlertClick(card.alertEvent?.type!!))
                } else if (card.type == WEATHER_CARD_ADS) {
                    val loadedAds = card.loadedNativeAd

                    // Ad cards without a loaded ad ignore clicks, and every other card type has no
                    // click action.
                    if (loadedAds != null) {
                        displayAdPopup(this, loadedAds)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(card: Card, cardView: ImageCardView) {
        cardView.tag = card

        // Each card type gets its own title source. Every branch except CURRENT and ADS requires
        // the matching timestamp field, because !! throws when it is null.
        val titleText = when (card.type) {
            WEATHER_CARD_CURRENT -> {
                DictionaryPreferences.getStringLocale("app_Current")
            }
            WEATHER_CARD_ALERTS -> {
                timeStampToDayMonthAndMonthDay(card.alertEvent?.timestampGmt!!)
            }
            WEATHER_CARD_HOURLY -> {
                timeStampToDayAndHour(card.period?.timeStampAppLocal!!)
            }
            WEATHER_CARD_36HOURS -> {
                timeStampToDayAndDayPeriod(card.period?.timeStampAppLocal!!)
            }
            WEATHER_CARD_ADS -> {
                val loadedAds = card.loadedNativeAd
                val loadedAdsCustomFormatId = loadedAds?.customFormatId
                // Image and video ad formats keep their titles under different asset keys, and
                // both are cut to AD_CARD_TITLE_MAX_CHAR characters. A 25-character title keeps
                // its first 20; a missing asset leaves the title null; an unknown format id gets
                // the fixed placeholder.
                if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE) {
                    loadedAds?.getText(KEY_AD_CARD_TITLE_FOR_IMAGE)?.let {
                        when (it.length > AD_CARD_TITLE_MAX_CHAR) {
                            true -> it.subSequence(0, AD_CARD_TITLE_MAX_CHAR).toString()
                            false -> it
                        }
                    }
                } else if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO) {
                    loadedAds?.getText(KEY_AD_CARD_TITLE_FOR_VIDEO)?.let {
                        when (it.length > AD_CARD_TITLE_MAX_CHAR) {
                            true -> it.subSequence(0, AD_CARD_TITLE_MAX_CHAR).toString()
                            false -> it
                        }
                    }
                } else {
                    "NO TITLE"
                }
            }
            else -> {
                // Covers WEATHER_CARD_14DAYS and any type not listed above, using the period
                // timestamp.
                timeStampToDayMonthAndMonthDay(card.period?.timeStampAppLocal!!)
            }
        }
        cardView.titleText = titleText
        cardView.contentText = card.description

        // The alert image follows the priority string, and a null or unmatched priority falls back
        // to the moderate image.
        if (card.type == WEATHER_CARD_ALERTS) {
            when (card.alertEvent?.priority) {
                WEATHER_WARNING_MODERATE -> Glide.with(context).load("https://tiles.example/${WEATHER_WARNING_IMAGE_URL_MODERATE}")
                    .into(cardView.mainImageView)
                WEATHER_WARNING_HIGH -> Glide.with(context).load("https://tiles.example/${WEATHER_WARNING_IMAGE_URL_HIGH}")
                    .into(cardView.mainImageView)
                WEATHER_WARNING_SEVERE -> Glide.with(context).load("https://tiles.example/${WEATHER_WARNING_IMAGE_URL_SEVERE}")
                    .into(cardView.mainImageView)
                else -> Glide.with(context).load("https://tiles.example/${WEATHER_WARNING_IMAGE_URL_MODERATE}")
                    .into(cardView.mainImageView)
            }
        } else if (card.type == WEATHER_CARD_ADS) {
            val loadedAds = card.loadedNativeAd
            val loadedAdsCustomFormatId = loadedAds?.customFormatId
            // Views are reused across bindings, and an ImageView draws its drawable over its
            // background. Clearing the drawable keeps an image left from a weather card from
            // covering the ad image set as background below.
            cardView.mainImageView.setImageDrawable(null)
            if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE) {
                cardView.mainImageView.background =
                    card.loadedNativeAd?.getImage(KEY_AD_CARD_IMAGE_FOR_IMAGE)?.drawable
            } else if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO) {
                cardView.mainImageView.background =
                    card.loadedNativeAd?.getImage(KEY_AD_CARD_IMAGE_FOR_VIDEO)?.drawable
            }
            // Context.getColor(int) exists only from API 23, so on older devices the info area
            // keeps its theme color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cardView.setInfoAreaBackgroundColor(context.getColor(R.color.rensavel_dark_blue))
            }
        } else {
            // The drawable resource comes from getWeatherBackground, which fixes the 14-day image
            // and otherwise derives one from the period timestamp.
            cardView.mainImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    getWeatherBackground(card)
                )
            )
        }

        // The child count of the card's grandparent layout is used as the insert index, so an
        // added details panel goes after all existing children.
        val subView2Index = (cardView.mainImageView.parent.parent as ViewGroup).childCount

        val inflater = LayoutInflater.from(cardView.context)

        // The panel is looked up by id before inflating, so rebinding a reused view fills the
        // existing panel instead of adding a second one.
        if (card.type == WEATHER_CARD_ALERTS) {
            val subView2 =
                if ((cardView.mainImageView.parent.parent as ViewGroup).findViewById<View?>(R.id.weather_alerts_card_details) == null) {
                    inflater.inflate(R.layout.weather_alerts_card_view_layout, null).apply {
                        (cardView.mainImageView.parent.parent as ViewGroup).addView(
                            this,
                            subView2Index
                        )
                    }
                } else {
                    (cardView.mainImageView.parent.parent as ViewGroup).findViewById(
                        R.id.weather_alerts_card_details
                    )
                }

            // Only the alert's display name is shown in the alert panel.
            subView2.findViewById<TextView>(R.id.weather_warning_text).text = card.alertEvent?.displayName
        } else if (card.type == WEATHER_CARD_ADS) {
            //TODO: Should we do some changes here to add parameters from the ads?
            if ((cardView.mainImageView.parent.parent as ViewGroup).findViewWithTag<View?>(R.layout.weather_ads_layout) == null) {
                inflater.inflate(R.layout.weather_ads_layout, null).apply {
                    tag = R.layout.weather_ads_layout
                    (cardView.mainImageView.parent.parent as ViewGroup).addView(
                        this,
                        subView2Index
                    )
                }
            }
        } else {
            // Weather cards reuse or add the details panel in the same way as alerts, then fill
            // temperature, precipitation chance, rain and snow from card.period.
            val subView2 =
                if ((cardView.mainImageView.parent.parent as ViewGroup).findViewById<View?>(R.id.weather_card_details) == null) {
                    inflater.inflate(R.layout.weather_card_view_layout, null).apply {
                        (cardView.mainImageView.parent.parent as ViewGroup).addView(
                            this,
                            subView2Index
                        )
                    }
                } else {
                    (cardView.mainImageView.parent.parent as ViewGroup).findViewById(
                        R.id.weather_card_details
                    )
                }

            // Temperatures, condition and icon
            setTemperatureViews(subView2, card.period)

            // Pop
            setPopViews(subView2, card.period)
            // Rain
            setRange(
                card.period?.rainRange,
                "unit_mm",
                subView2.findViewById(R.id.rain_text),
                subView2.findViewById(R.id.rain_icon),
                subView2.findViewById(R.id.rain_bar)
            )

            // Snow
            setRange(
                card.period?.snowRange,
                "unit_cm",
                subView2.findViewById(R.id.snow_text),
                subView2.findViewById(R.id.snow_icon),
                subView2.findViewById(R.id.snow_bar)
            )


        }
    }

    /**
     * Periods with a minimum temperature show the minimum in the small slot under a night label
     * and the maximum in the large slot. Other periods show feels-like and current temperature
     * there instead. Every lookup is null-safe, so a layout missing a view just skips it.
     */
    private fun setTemperatureViews(subView: View?, period: Period?) {
        subView?.findViewById<TextView>(R.id.feels_like_temperature_text)?.let {
            // Falls back to feelsLikeC whenever formatting temperatureMinC yields null.
            it.text = formatTemperature(period?.temperatureMinC)
                ?: formatTemperature(period?.feelsLikeC)
        }

        subView?.findViewById<TextView>(R.id.current_temperature_text)?.let {
            it.text = formatTemperature(period?.temperatureMaxC)
                ?: formatTemperature(period?.temperatureC)
        }

        subView?.findViewById<TextView>(R.id.current_temperature_unit_Text)?.let {
            it.text = getTemperatureUnitText()
        }

        subView?.findViewById<TextView>(R.id.weather_condition_text)?.let {
            it.text = period?.wxText ?: period?.wxTextDay
        }

        // A period whose n equals "app_Current" takes its icon from the observation set. All
        // others take it from the forecast set, using icon and then iconDay.
        subView?.findViewById<ImageView>(R.id.current_weather_icon)?.let {
            it.setImageDrawable(
                when (period?.n) {
                    "app_Current" -> {
                        IconsPreferences.getOBSIcon(period?.icon)
                    }
                    else -> {
                        IconsPreferences.getFXIcon(period?.icon ?: period?.iconDay)
                    }
                }
            )
        }

        subView?.findViewById<TextView>(R.id.feels_like_label)?.let {
            // Keys on the same field as the small temperature slot, so the label always matches
            // the number shown there.
            it.text = when (period?.temperatureMinC) {
                null -> DictionaryPreferences.getStringLocale("wx_Feels_Like")
                else -> DictionaryPreferences.getStringLocale("date_night")
            }
        }
    }

    private fun setPopViews(subView: View?, period: Period?) {
        // Hourly-style periods carry popPercent and daily ones popDayPercent; the first non-null
        // value is used.
        val pop = period?.popPercent ?: period?.popDayPercent
        // The pop views are shown for a positive chance of precipitation and hidden when the
        // period has none or zero.
        if (pop != null && pop.toInt() > 0) {
            subView?.findViewById<TextView>(R.id.pop_text)?.apply {
                // A value of 40 is shown as 40 followed by the localized percent unit.
                text = "${pop}${DictionaryPreferences.getStringLocale("unit_percent")}"
            }
            subView?.findViewById<TextView>(R.id.pop_text)?.apply {
                visibility = View.VISIBLE
            }
            subView?.findViewById<ImageView>(R.id.pop_icon)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            subView?.findViewById<TextView>(R.id.pop_text)?.visibility = View.GONE
            subView?.findViewById<ImageView>(R.id.pop_icon)?.visibility = View.GONE
        }

    }

    /**
     * Icon, text and bar are shown or hidden together. A range that formatRange turns into null or
     * empty text hides all three, so a period with no rain or snow leaves no empty row.
     */
    private fun setRange(range: String?, unitKey: String, textView: TextView?, iconView: ImageView?, bar:View?) {
        val text = formatRange(range, unitKey)
        if (text.isNullOrEmpty()) {
            iconView?.visibility = View.GONE
            textView?.visibility = View.GONE
            bar?.visibility = View.GONE
        } else {
            iconView?.visibility = View.VISIBLE
            textView?.visibility = View.VISIBLE
            bar?.visibility = View.VISIBLE
            textView?.text = text
        }
    }

    /**
     * Only 14-day cards use the fixed day background. Every other type needs
     * period.timeStampAppLocal, or the !! throws.
     */
    private fun getWeatherBackground(card: Card): Int {
        return when (card.type) {
            WEATHER_CARD_14DAYS -> R.drawable.weather_card_background_day
            else -> timeStampToWeatherBg(card.period?.timeStampAppLocal!!)
        }
    }

    /**
     * Starts at WEATHER_CARD_14DAYS, so the first focus on a 14-day card is not reported as a
     * category change, while a first focus on any other type is. The value is shared by all views
     * of this presenter.
     */
    private var currentCardType = WEATHER_CARD_14DAYS
    /**
     * Updates currentCardType as a side effect, so each focus change must call it exactly once for
     * the next comparison to be right.
     */
    private fun isCategoryChanged(newCardType: Card.CardType): Boolean {
        return if (currentCardType != newCardType) {
            currentCardType = newCardType
            true
        } else {
            false
        }
    }

    /**
     * Relative image paths, joined to the image host when alert cards are bound.
     */
    val WEATHER_WARNING_IMAGE_URL_MODERATE =
        "device/twn_images/assets/weather-tile-bgs/moderate_warning.jpg"
    val WEATHER_WARNING_IMAGE_URL_HIGH =
        "device/twn_images/assets/weather-tile-bgs/high_warning.jpg"
    val WEATHER_WARNING_IMAGE_URL_SEVERE =
        "device/twn_images/assets/weather-tile-bgs/severe_warning.jpg"

    /**
     * Matched exactly and case-sensitively against alertEvent.priority.
     */
    val WEATHER_WARNING_MODERATE = "MODERATE"
    val WEATHER_WARNING_HIGH = "HIGH"
    val WEATHER_WARNING_SEVERE = "SEVERE"

    /**
     * Compared with the ad's customFormatId to choose which asset keys supply the title and image.
     */
    private val CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO = "12020449"
    private val CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE = "12012666"
    private val KEY_AD_CARD_IMAGE_FOR_IMAGE = "CardAdImage"
    private val KEY_AD_CARD_TITLE_FOR_IMAGE = "CardAdTitle"
    private val KEY_AD_CARD_IMAGE_FOR_VIDEO = "CardPosterImage"
    private val KEY_AD_CARD_TITLE_FOR_VIDEO = "CardAdTitleCTA"

    /**
     * Text assets read from video ads and forwarded to the player activity.
     */
    private val KEY_JWPLAYER_AD_VIDEO_ID = "JWVideoID"
    private val KEY_BRIGHTCOVE_AD_VIDEO_POLICY_KEY = "policykey"

    /**
     * The title and description keys are also used as the intent extra names for the image
     * activity.
     */
    private val KEY_AD_POPUP_IMAGE = "FlyoutHeaderImage"
    private val KEY_AD_POPUP_TITLE = "FlyoutAdTitleTextLine"
    private val KEY_AD_POPUP_DESCRIPTION = "FlyoutAdBodyTextParagraph"

    /**
     * Extra names under which the video activity receives its two values.
     */
    private val AD_VIDEO_ID = "videoId"
    private val AD_VIDEO_POLICY_KEY = "policyKey"
    private val AD_CARD_TITLE_MAX_CHAR = 20
    /**
     * The ad's performClick is called with the asset name first, then the matching activity is
     * opened. Image ads also post a third-party pixel event, and any other format id does nothing.
     */
    private fun displayAdPopup(cardView: ImageCardView, loadedAds: NativeCustomFormatAd) {
        val loadedAdsCustomFormatId = loadedAds?.customFormatId
        if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_VIDEO) {
            loadedAds.performClick("Video")
            displayVideoAdPopup(loadedAds)
        } else if (loadedAdsCustomFormatId == CUSTOM_AD_FORMAT_TEMPLATE_ID_IMAGE) {
            loadedAds.performClick("Image")
            EventBus.getDefault()
                .post((PostThirdPartyPixelEvent(WeatherFragmentPresenter.Companion.NativeAdEventType.NATIVE_AD_IMAGE_CLICK)))
            displayImageAdPopup(cardView, loadedAds)
        }
    }

    /**
     * The `as String` casts require both text assets to be present; a missing asset makes the cast
     * throw before the activity starts.
     */
    private fun displayVideoAdPopup(loadedAds: NativeCustomFormatAd) {
        val intent = Intent(context, NativeAdPlayerActivity::class.java)
        intent.putExtra(AD_VIDEO_ID, loadedAds?.getText(KEY_JWPLAYER_AD_VIDEO_ID) as String)
        intent.putExtra(
            AD_VIDEO_POLICY_KEY,
            loadedAds?.getText(KEY_BRIGHTCOVE_AD_VIDEO_POLICY_KEY) as String
        )
        context.startActivity(intent)
    }

    private fun displayImageAdPopup(cardView: ImageCardView, loadedAds: NativeCustomFormatAd) {
        val intent = Intent(context, NativeAdImageDisplayActivity::class.java)

        // The image is sent as a Base64 string of a quality-100 JPEG. This assumes the ad drawable
        // is a BitmapDrawable, and the step is skipped when there is no image.
        val adImage = loadedAds?.getImage(KEY_AD_POPUP_IMAGE)
        // The image is handed over through LocalPreferences rather than the intent extras
        adImage?.drawable?.let {
            val stream = ByteArrayOutputStream()
            (adImage.drawable as BitmapDrawable).bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                stream
            )
            val byteArray: ByteArray = stream.toByteArray()
            val encodedString: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
            LocalPreferences.saveNativeAdImageString(encodedString)
        }

        // Title and description are added only when the ad carries them, so the activity must
        // handle either extra being absent.
        val adTitle = loadedAds?.getText(KEY_AD_POPUP_TITLE)
        adTitle?.let {
            intent.putExtra(KEY_AD_POPUP_TITLE, it)
        }

        val adDescription = loadedAds?.getText(KEY_AD_POPUP_DESCRIPTION)
        adDescription?.let {
            intent.putExtra(KEY_AD_POPUP_DESCRIPTION, it)
        }
        context.startActivity(intent)
    }

    /**
     * The isRegistered check makes repeated calls harmless, which matters because onCreateView
     * calls this for every view.
     */
    private fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which dismissing a PopupWindow
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeydownEvent(keyDownEvent: KeyDownEvent) {
        if (keyDownEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            popupWindow?.let {
                it.dismiss()
            }
        }
    }
}
