/*
 * Wraps the weather_recommendation layout as a detached view with a background image, location,
 * icon, condition and temperature. Its fluent setters write into child views found once in the
 * constructor and skip any child the layout lacks. Unlike the map marker, icon and background are
 * given as resource ids.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class WeatherRecommendationView {

    private View view;
    private ImageView weatherBackgroundView;
    private TextView locationView;
    private ImageView weatherIconView;
    private TextView weatherConditionView;
    private TextView temperatureView;
    private TextView unitView;

    public WeatherRecommendationView(Context context) {
        // A null parent leaves the view unattached, so it has no layout params until a caller adds
        // it to a container.
        view = LayoutInflater.from(context).inflate(R.layout.weather_recommendation, null);
        weatherBackgroundView = (ImageView) view.findViewById(R.id.weather_rec_image_bg);
        locationView = (TextView) view.findViewById(R.id.weather_rec_location);
        weatherIconView = (ImageView) view.findViewById(R.id.weather_rec_icon);
        weatherConditionView = (TextView) view.findViewById(R.id.weather_rec_condition);
        temperatureView = (TextView) view.findViewById(R.id.weather_rec_temperature);
        unitView = (TextView) view.findViewById(R.id.weather_rec_unit);
    }

    /**
     * The caller places this view; the wrapper only keeps references to its children.
     */
    public View getView() {
        return view;
    }

    public WeatherRecommendationView setLocation(String location) {
        if (locationView != null) {
            locationView.setText(location);
        }
        return this;
    }

    public WeatherRecommendationView setWeatherCondition(String description) {
        if (weatherConditionView != null) {
            weatherConditionView.setText(description);
        }

        return this;
    }

    public WeatherRecommendationView setTemperature(String temperature, String unit) {
        if (temperatureView != null) {
            temperatureView.setText(temperature);
        }

        if (unitView != null) {
            unitView.setText(unit);
        }

        return this;
    }

    /**
     * Takes a drawable resource id, which setImageResource loads.
     */
    public WeatherRecommendationView setWeatherIcon(int icon) {
        if (weatherIconView != null) {
            weatherIconView.setImageResource(icon);
        }

        return this;
    }

    /**
     * Replaces the background image with a drawable resource.
     */
    public WeatherRecommendationView setBackground(int background) {
        if (weatherBackgroundView  != null) {
            weatherBackgroundView.setImageResource(background);
        }

        return this;
    }
}
