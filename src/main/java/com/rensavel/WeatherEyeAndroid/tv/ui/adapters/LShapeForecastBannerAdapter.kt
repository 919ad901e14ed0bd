/*
 * RecyclerView adapter that draws a list of generic items in one of four layouts, chosen by
 * viewHolderType, and binds each item according to its runtime class: a forecast Period, a
 * BoxWidgetObservation or a LocatorMapDisplayData. onCreateViewHolder inflates the layout picked
 * by getViewHolderLayout. onBindViewHolder hands mValues[position] to ViewHolder.bind, which sends
 * it to bindPeriod, bindX3BoxObservation or bindLocatorMapLocationData. Forecast and observation
 * items get their width by splitting a fixed dimension among all list entries. The two fade
 * animations are held by the adapter, so every holder shares them.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.BoxWidgetObservation
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LocatorMapDisplayData
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.getTemperatureUnitText
import com.rensavel.WeatherEyeAndroid.tv.utils.periodIndexToDayPeriod
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDay
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayInDefaultLanguage
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToHour
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences

import timber.log.Timber

/**
 * A null mValues counts as an empty list in getItemCount and getItemWidth. viewHolderType is read
 * at inflation time and again at every bind, so holders created before a change keep their old
 * layout but take the new binding branch.
 */
class LShapeForecastBannerAdapter<T>(
    var mValues: List<T>?,
    var viewHolderType: ForecastViewHolderType
) : RecyclerView.Adapter<LShapeForecastBannerAdapter<T>.ViewHolder>() {
    /**
     * These are shared by all holders, and each CITY_DATA observation bind cancels and replaces
     * them, so only the pair from the most recent bind stays referenced.
     */
    private var animationAppear: AlphaAnimation? = null
    private var animationDisappear: AlphaAnimation? = null

    /**
     * Each value selects a layout and a binding path; X3BOX_FORECAST and CITY_DATA inflate the
     * same layout and differ only in title colour, fade animation and item width.
     */
    enum class ForecastViewHolderType {
        CITY_FORECAST,
        BANNER_FORECAST,
        X3BOX_FORECAST,
        CITY_DATA,
        LOCATOR_MAP_DATA
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A null item or an item of any other class matches no branch, so a recycled view keeps
         * whatever it showed before.
         */
        fun bind(item: T?) {
            when (item) {
                is com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period -> {
                    // The x3box layout holds both a forecast group and an observation group, and a
                    // recycled view may last have shown an observation, so the forecast group is
                    // made visible again here.
                    if (viewHolderType == ForecastViewHolderType.X3BOX_FORECAST) {
                        this.view.findViewById<Group>(R.id.forecast_views_group)?.visibility =
                            View.VISIBLE
                        this.view.findViewById<Group>(R.id.obs_views_group)?.visibility =
                            View.GONE
                    }
                    bindPeriod(item)
                }
                is com.rensavel.WeatherEyeAndroid.tv.models.BoxWidgetObservation -> {
                    bindX3BoxObservation(item)
                    // Only the x3box layout has the two groups to swap; in other layouts the
                    // observation is bound without touching group visibility.
                    if (arrayOf(
                            ForecastViewHolderType.X3BOX_FORECAST,
                            ForecastViewHolderType.CITY_DATA
                        ).contains(viewHolderType)
                    ) {
                        this.view.findViewById<Group>(R.id.forecast_views_group)?.visibility =
                            View.GONE
                        this.view.findViewById<Group>(R.id.obs_views_group)?.visibility =
                            View.VISIBLE
                        if (viewHolderType == ForecastViewHolderType.CITY_DATA) {
                            this.view.findViewById<TextView>(R.id.title)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        this.view.context,
                                        R.color.rensavel_lighter_white
                                    )
                                )
                            // The previous animations are cancelled before being replaced, so a
                            // view does not keep running a stale fade from an earlier bind.
                            animationAppear?.cancel()
                            animationAppear = AlphaAnimation(0.0f, 1.0f)
                            animationAppear?.duration = ANIMATION_DURATION
                            animationAppear?.fillAfter = true

                            animationDisappear?.cancel()
                            animationDisappear = AlphaAnimation(1.0f, 0.0f)
                            animationDisappear?.duration = ANIMATION_DURATION
                            animationDisappear?.fillAfter = true
                            // A view holds one animation at a time, so the second pair of
                            // startAnimation calls replaces the first. The icon and text end up
                            // fading from 0 to 1 over 500 ms, and fillAfter keeps them fully
                            // opaque afterwards.
                            this.view.findViewById<ImageView>(R.id.obs_icon)
                                .startAnimation(animationDisappear)
                            this.view.findViewById<TextView>(R.id.obs_text)
                                .startAnimation(animationDisappear)
                            this.view.findViewById<ImageView>(R.id.obs_icon)
                                .startAnimation(animationAppear)
                            this.view.findViewById<TextView>(R.id.obs_text)
                                .startAnimation(animationAppear)
                        }
                    }
                }
                is LocatorMapDisplayData -> {
                    bindLocatorMapLocationData(item)
                }
            }
        }

        private fun bindPeriod(period: com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period?) {

            // In the banner, a period without temperatureC is a daily entry and gets the dark blue
            // background only on SAT or SUN; other daily entries keep their current background.
            // Any period with temperatureC gets light blue.
            if (viewHolderType == ForecastViewHolderType.BANNER_FORECAST) {
                if (period?.temperatureC.isNullOrEmpty()) {
                    val timeStampAppLocal =
                        period?.timeStampAppLocal ?: ""
                    // The day name is compared in the default language against the WEEKEND_SAT and
                    // WEEKEND_SUN constants.
                    val weekDay = timeStampToDayInDefaultLanguage(timeStampAppLocal)
                    if (arrayOf(WEEKEND_SAT, WEEKEND_SUN).contains(weekDay)) {
                        this.view.background = ColorDrawable(
                            ResourcesCompat.getColor(
                                this.view.context.resources,
                                R.color.lshape_banner_forecast_item_background_dark_blue,
                                null
                            )
                        )
                    }
                } else {
                    this.view.background = ColorDrawable(
                        ResourcesCompat.getColor(
                            this.view.context.resources,
                            R.color.lshape_banner_forecast_item_background_light_blue,
                            null
                        )
                    )
                }
            }

            //Set Title text view
            this.view.findViewById<TextView>(R.id.title).text = when {
                // For example, a CITY_FORECAST item shows its period index as a day period. A
                // banner item without temperatureC shows the day of its timestamp, and one with
                // temperatureC shows the hour.
                arrayOf(
                    ForecastViewHolderType.CITY_FORECAST,
                    ForecastViewHolderType.X3BOX_FORECAST
                ).contains(viewHolderType) -> periodIndexToDayPeriod(period?.period ?: "")
                // A null period also takes this branch, because isNullOrEmpty is true for null,
                // and an empty timestamp is then passed on.
                period?.temperatureC.isNullOrEmpty() -> timeStampToDay(
                    period?.timeStampAppLocal ?: ""
                )
                else -> timeStampToHour(period?.timeStampAppLocal ?: "")
            }

            //Set Temperature text view
            this.view.findViewById<TextView>(R.id.temperature_text).text =
                formatTemperature(period?.temperatureC ?: period?.temperatureMaxC)
            // The temperature falls back from temperatureC to temperatureMaxC, and the icon below
            // falls back from icon to iconDay, so hourly and daily periods share one binding.
            this.view.findViewById<TextView>(R.id.temperature_unit_Text).text =
                getTemperatureUnitText()

            //Set Icon
            this.view.findViewById<ImageView>(R.id.temperature_icon).setImageDrawable(
                IconsPreferences.getFXIcon(
                    period?.icon ?: period?.iconDay
                )
            )

            //Set Width
            this.view.layoutParams.width = getItemWidth(this.view.context)
            // Only the city and x3box layouts show precipitation probability; the banner layout is
            // never passed to setPopViews.
            if (arrayOf(
                    ForecastViewHolderType.CITY_FORECAST,
                    ForecastViewHolderType.X3BOX_FORECAST
                ).contains(viewHolderType)
            ) {
                setPopViews(this.view, period)
            }
        }

        /**
         * iconResourceID is force-unwrapped, so an observation without an icon throws a
         * NullPointerException during bind.
         */
        private fun bindX3BoxObservation(boxWidgetObservation: BoxWidgetObservation) {
            //Set Width
            this.view.layoutParams.width = getItemWidth(this.view.context)
            this.view.findViewById<TextView>(R.id.title).text = boxWidgetObservation.title
            this.view.findViewById<ImageView>(R.id.obs_icon)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        this.view.context,
                        boxWidgetObservation.iconResourceID!!
                    )
                )
            this.view.findViewById<TextView>(R.id.obs_text).text = boxWidgetObservation.value
        }

        /**
         * The three text fields are set first; then each image is decoded from a Base64 string and
         * loaded through Glide into its own ImageView.
         */
        private fun bindLocatorMapLocationData(locatorMapDisplayData: LocatorMapDisplayData) {
            this.view.findViewById<TextView>(R.id.locationTitle).text =
                locatorMapDisplayData.locationTitle
            this.view.findViewById<TextView>(R.id.locationData1).text =
                locatorMapDisplayData.locationData1
            this.view.findViewById<TextView>(R.id.locationData2).text =
                locatorMapDisplayData.locationData2

            loadMapImage(locatorMapDisplayData.locationDataMapImageString)
            loadPinImage(locatorMapDisplayData.pinImageString)
            loadLogoImage(locatorMapDisplayData.logoImageUrl)

        }

        /**
         * A null string leaves the map image unchanged. Decode or load errors are caught and
         * logged together with the raw string, so a bad map image does not stop the bind.
         */
        private fun loadMapImage(locationDataMapImageString: String?) {
            if (locationDataMapImageString != null) {
                try {
                    val imageBytes = Base64.decode(locationDataMapImageString, Base64.DEFAULT)
                    Glide.with(this.view.context).asBitmap().load(imageBytes)
                        .into(this.view.findViewById(R.id.locator_map_image))
                } catch (e: Exception) {
                    Timber.d(e.message)
                    Timber.d("Image String :  $locationDataMapImageString")
                    Timber.e(e)
                }
            }
        }

        /**
         * Unlike the map, this decode has no try block, so a malformed Base64 string throws an
         * IllegalArgumentException out of bind.
         */
        private fun loadPinImage(locationDataPinImageString: String?) {
            if (locationDataPinImageString != null) {
                val pinimageBytes =
                    Base64.decode(locationDataPinImageString, Base64.DEFAULT)

                Glide.with(this.view.context).asBitmap().load(pinimageBytes)
                    .into(this.view.findViewById(R.id.locator_map_pin_image))

            }
        }

        /**
         * The value is decoded as Base64 data in the same way as the pin, not fetched as an
         * address.
         */
        private fun loadLogoImage(locationDataLogoUrl: String?) {
            if (locationDataLogoUrl != null) {
                val pinimageBytes =
                    Base64.decode(locationDataLogoUrl, Base64.DEFAULT)

                Glide.with(this.view.context).asBitmap().load(pinimageBytes)
                    .into(this.view.findViewById(R.id.locator_map_logo_image))

            }
        }

        /**
         * Both POP views are hidden first, so a recycled view does not keep the previous period's
         * value. They are shown again only when popPercent or popDayPercent is non-null, for
         * example 40 followed by the localized unit_percent string.
         */
        private fun setPopViews(
            view: View,
            period: com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period?
        ) {
            view.findViewById<TextView>(R.id.pop_label)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.pop_percent)?.visibility = View.GONE
            (period?.popPercent ?: period?.popDayPercent)?.let { popPercent ->
                view.findViewById<TextView>(R.id.pop_label)?.text =
                    DictionaryPreferences.getStringLocale("wx_POP")
                view.findViewById<TextView>(R.id.pop_label)?.visibility =
                    View.VISIBLE
                view.findViewById<TextView>(R.id.pop_percent)?.text =
                    "${popPercent}${DictionaryPreferences.getStringLocale("unit_percent")}"
                view.findViewById<TextView>(R.id.pop_percent)?.visibility =
                    View.VISIBLE
            }
        }

        /**
         * The box width minus the gaps between items is divided evenly. For example, with a tower
         * width of 300 px, a 10 px margin and 3 items: (300 - 10*2) / 3 = 93.33, truncated to 93.
         * A null or empty list gives 0, which also avoids division by zero.
         */
        private fun getItemWidth(context: Context): Int {
            return mValues?.let {
                if (it.isNotEmpty()) {
                    val forecastBoxWidth = context.resources.getDimension(
                        when {
                            arrayOf(
                                ForecastViewHolderType.CITY_FORECAST,
                                ForecastViewHolderType.CITY_DATA
                            ).contains(viewHolderType) -> R.dimen.lshape_tower_width
                            else -> R.dimen.lshape_base1_width

                        }
                    )
                    // The margin is truncated to whole pixels before it is multiplied by the
                    // number of gaps.
                    val margin =
                        context.resources.getDimension(R.dimen.lshape_forecast_banner_item_margin)
                            .toInt()
                    (((forecastBoxWidth) - ((margin) * (it.size - 1))) / it.size).toInt()
                } else {
                    0
                }
            }
                ?: 0
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; the parent is
     * passed only to resolve layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(getViewHolderLayout(), parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemViewType
        // position always lies below getItemCount, so get does not go out of range while mValues
        // is non-null.
        holder.bind(mValues?.get(position))
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * The when covers every enum value, so each holder type always has a layout.
     */
    private fun getViewHolderLayout() = when (viewHolderType) {
        ForecastViewHolderType.BANNER_FORECAST -> R.layout.lshape_banner_forecast_item
        ForecastViewHolderType.CITY_FORECAST -> R.layout.lshape_citydata_item
        ForecastViewHolderType.X3BOX_FORECAST, ForecastViewHolderType.CITY_DATA -> R.layout.lshape_x3box_forecast_item
        ForecastViewHolderType.LOCATOR_MAP_DATA -> R.layout.lshape_locator_map_item
    }

    /**
     * WEEKEND_SUN and WEEKEND_SAT are compared against the default-language day name in
     * bindPeriod, and ANIMATION_DURATION is in milliseconds.
     */
    companion object {
        const val WEEKEND_SUN = "SUN"
        const val WEEKEND_SAT = "SAT"
        const val ANIMATION_DURATION = 500L
    }
}
