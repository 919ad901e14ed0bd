/*
 * Fills the weather_suggestion layout, a detached view with a background image, location, icon,
 * condition and temperature. Child views are found once in the constructor, and each fluent setter
 * returns this for chaining, skipping any child the layout does not contain. Icon and background
 * accept either a resource id or a ready image, so callers can pass bundled art or an image drawn
 * at run time.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class WeatherSuggestionView {

    private View view;
    private ImageView weatherBackgroundView;
    private TextView locationView;
    private ImageView weatherIconView;
    private TextView weatherConditionView;
    private TextView temperatureView;
    private TextView unitView;

    public WeatherSuggestionView(Context context) {
        // Inflated without a parent; getView hands the unattached root to the caller.
        view = LayoutInflater.from(context).inflate(R.layout.weather_suggestion, null);
        weatherBackgroundView = (ImageView) view.findViewById(R.id.weather_suggestion_image_bg);
        locationView = (TextView) view.findViewById(R.id.weather_suggestion_location);
        weatherIconView = (ImageView) view.findViewById(R.id.weather_suggestion_icon);
        weatherConditionView = (TextView) view.findViewById(R.id.weather_suggestion_condition);
        temperatureView = (TextView) view.findViewById(R.id.weather_suggestion_temperature);
        unitView = (TextView) view.findViewById(R.id.weather_suggestion_unit);
    }

    public View getView() {
        return view;
    }

    public WeatherSuggestionView setLocation(String location) {
        if (locationView != null) {
            locationView.setText(location);
        }
        return this;
    }

    public WeatherSuggestionView setWeatherCondition(String description) {
        if (weatherConditionView != null) {
            weatherConditionView.setText(description);
        }

        return this;
    }

    /**
     * Writes the value and its unit into two separate text views in one call.
     */
    public WeatherSuggestionView setTemperature(String temperature, String unit) {
        if (temperatureView != null) {
            temperatureView.setText(temperature);
        }

        if (unitView != null) {
            unitView.setText(unit);
        }

        return this;
    }

    public WeatherSuggestionView setWeatherIcon(int icon) {
        if (weatherIconView != null) {
            weatherIconView.setImageResource(icon);
        }

        return this;
    }

    /**
     * Drawable overload; unlike the Bitmap background setter below, it passes a null drawable
     * through to the image view.
     */
    public WeatherSuggestionView setWeatherIcon(Drawable icon) {
        if (weatherIconView != null) {
            weatherIconView.setImageDrawable(icon);
        }

        return this;
    }

    public WeatherSuggestionView setBackground(int background) {
        if (weatherBackgroundView  != null) {
            weatherBackgroundView.setImageResource(background);
        }

        return this;
    }

    /**
     * A null bitmap is ignored, so the previous background stays visible instead of being cleared.
     */
    public WeatherSuggestionView setBackground(Bitmap background) {
        if(weatherBackgroundView  != null && background != null) {
            weatherBackgroundView.setImageBitmap(background);
        }
        return this;
    }
}
