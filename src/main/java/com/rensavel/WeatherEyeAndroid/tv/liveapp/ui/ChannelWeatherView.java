/*
 * Groups the current-weather view and the forecast view inflated from one layout and passes
 * updates down to them. Null models are dropped here so the children receive only non-null data,
 * while forecast paging is forwarded directly.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;

/**
 * Aggregate class that owns the current weather and forecast views
 */
public class ChannelWeatherView extends FrameLayout {

    private ChannelCurrentWeatherView currentWeatherView;
    private ChannelForecastView forecastView;

    public ChannelWeatherView(Context context) {
        this(context, null);
    }

    public ChannelWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_weather, this);
        currentWeatherView = (ChannelCurrentWeatherView) findViewById(R.id.channel_overlay_current_weather_view);
        forecastView = (ChannelForecastView) findViewById(R.id.channel_overlay_forecast_view);
    }

    /**
     * Needed because ChannelCurrentWeatherView.updateModel dereferences its argument without its
     * own null check.
     */
    public void updateCurrentWeather(CurrentWeatherModel currentWeatherModel) {
        if (currentWeatherModel != null) {
            currentWeatherView.updateModel(currentWeatherModel);
        }
    }

    public void updateForecast(LongTermsModel longTermsModel) {
        // ChannelForecastView also ignores empty forecasts, so after this check only a non-empty
        // model replaces the stored one.
        if (longTermsModel != null) {
            forecastView.updateModel(longTermsModel);
        }
    }

    /**
     * Each call flips the forecast view between its first and second page of up to three entries.
     */
    public void displayNextForecastContent() {
        forecastView.displayNextContent();
    }
}
