/*
 * Builds a detached marker view from the weather_map layout and fills its location, icon,
 * condition and temperature fields. The constructor looks up each child once. The setters return
 * this so calls can be chained, and each does nothing if its child is missing from the layout.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class WeatherMapMarkerView {

    private View view;
    private TextView locationView;
    private ImageView weatherIconView;
    private TextView weatherConditionView;
    private TextView temperatureView;
    private TextView unitView;

    public WeatherMapMarkerView(Context context) {
        // Inflated with no parent, so the view is not attached anywhere and callers place or
        // render it through getView.
        view = LayoutInflater.from(context).inflate(R.layout.weather_map, null);
        locationView = (TextView) view.findViewById(R.id.weather_map_location);
        weatherIconView = (ImageView) view.findViewById(R.id.weather_map_icon);
        weatherConditionView = (TextView) view.findViewById(R.id.weather_map_condition);
        temperatureView = (TextView) view.findViewById(R.id.weather_map_temperature);
        unitView = (TextView) view.findViewById(R.id.weather_map_unit);
    }

    /**
     * Returns the same inflated view every time, so later setter calls change what it shows.
     */
    public View getView() {
        return view;
    }

    public WeatherMapMarkerView setLocation(String location) {
        if (locationView != null) {
            locationView.setText(location);
        }
        return this;
    }

    /**
     * Number and unit go to separate text views, for example "21" and "°C", in one call.
     */
    public WeatherMapMarkerView setTemperature(String temperature, String unit) {
        if (temperatureView != null) {
            temperatureView.setText(temperature);
        }

        if (unitView != null) {
            unitView.setText(unit);
        }

        return this;
    }

    public WeatherMapMarkerView setWeatherIcon(Drawable icon) {
        if (weatherIconView != null) {
            weatherIconView.setImageDrawable(icon);
        }

        return this;
    }

    public WeatherMapMarkerView setWeatherCondition(String description) {
        if (weatherConditionView != null) {
            weatherConditionView.setText(description);
        }

        return this;
    }
}
