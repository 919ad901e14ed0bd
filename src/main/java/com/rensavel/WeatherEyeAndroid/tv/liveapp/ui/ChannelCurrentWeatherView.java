/*
 * Shows the current weather as an icon, a temperature and a unit label inside a frame. Every
 * constructor ends in initialize, which inflates the layout and caches the child views once, so
 * each updateModel call only copies model values onto those cached views.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.TextViewEx;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

/**
 * Handles updating of the UI with data passed to this object. Only responsible
 * for getting the current weather to look good
 */
public class ChannelCurrentWeatherView extends FrameLayout {

    private ImageView iconImageView;
    private TextView temperatureTextView;
    private TextView temperatureUnitTextView;
    private TextViewEx feelsLikeTemperatureTextView;
    private TextViewEx conditionTextView;
    private TextViewEx likeTextView;
    private TextViewEx feelsTextView;

    public ChannelCurrentWeatherView(Context context) {
        this(context, null);
    }

    public ChannelCurrentWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCurrentWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this frame, so
     * the lookups must run after the inflate call or findViewById returns null.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_current_weather, this);
        iconImageView = (ImageView) findViewById(R.id.channel_overlay_current_weather_icon);
        temperatureTextView = (TextView) findViewById(R.id.channel_overlay_current_weather_temperature);
        temperatureUnitTextView = (TextView) findViewById(R.id.channel_overlay_current_weather_unit);
    }

    /**
     * The model must not be null, since every line dereferences it; ChannelWeatherView drops null
     * models before calling here.
     */
    public void updateModel(CurrentWeatherModel currentWeatherModel) {
        // IconLookup maps the model's icon code to a drawable resource id, which setImageResource
        // then loads.
        iconImageView.setImageResource(IconLookup.getWeatherIcon(currentWeatherModel.getIcon()));
        temperatureTextView.setText(currentWeatherModel.getTemperature());
        temperatureUnitTextView.setText(currentWeatherModel.getTemperatureUnit());
    }
}
