package com.rensavel.WeatherEyeAndroid.tv.liveapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;

/**
 * Top-level overlay that inflates a layout holding a banner view and a weather view and forwards
 * each update to one of them. Location and warnings go to ChannelBannerView, while current
 * weather, forecast data and forecast paging go to ChannelWeatherView. Each forwarding method
 * first checks that a child reference is non-null and otherwise does nothing.
 */
public class ChannelOverlayView extends FrameLayout {

    private ChannelBannerView channelBannerView;
    private ChannelWeatherView channelWeatherView;

    public ChannelOverlayView(Context context) {
        this(context, null);
    }

    public ChannelOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public void updateLocation(LocationModel locationModel) {
        if (channelWeatherView != null) {
            channelBannerView.updateLocationText(locationModel);
        }
    }

    /**
     * ChannelBannerView handles null and empty warnings itself by hiding its warning banner.
     */
    public void updateWarnings(WarningsModel warningsModel) {
        if (channelBannerView != null) {
            channelBannerView.updateWarnings(warningsModel);
        }
    }

    public void updateCurrentWeather(CurrentWeatherModel currentWeatherModel) {
        if (channelWeatherView != null) {
            channelWeatherView.updateCurrentWeather(currentWeatherModel);
        }
    }

    public void updateForecast(LongTermsModel longTermsModel) {
        if (channelWeatherView != null) {
            channelWeatherView.updateForecast(longTermsModel);
        }
    }

    /**
     * Advances the forecast to its other page of up to three entries, so callers drive the cycling
     * by calling this repeatedly.
     */
    public void displayNextForecastContent() {
        if (channelWeatherView != null) {
            channelWeatherView.displayNextForecastContent();
        }
    }

    /**
     * The children are found by id inside the inflated layout. If an id is missing, findViewById
     * returns null and the update methods guarded by that reference skip their work.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_overlay, this);
        channelBannerView = (ChannelBannerView) findViewById(R.id.channel_overlay_banner);
        channelWeatherView = (ChannelWeatherView) findViewById(R.id.channel_overlay_weather);
    }
}
