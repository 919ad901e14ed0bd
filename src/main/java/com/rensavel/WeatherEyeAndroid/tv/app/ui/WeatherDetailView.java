/*
 * A detail panel that fills a weather_detail layout from a WeatherViewModel: the icon,
 * temperature, unit, feels-like temperature and condition at the top, then five icon, label and
 * value rows. setViewModel chooses what those five rows mean by the model's runtime type. A
 * CurrentWeatherViewModel shows visibility, sunrise, sunset, wind and humidity, and any other
 * model shows POP, rain, wind, gust and humidity. Every constructor ends in the three-argument
 * one, which inflates the layout into the frame once. Views are then looked up again on each
 * setViewModel call, and none are cached.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.CurrentWeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class WeatherDetailView extends FrameLayout {

    public WeatherDetailView(Context context) {
        // Code-created instances pass no attributes and default style 0 along the constructor
        // chain.
        this(context, null);
    }

    public WeatherDetailView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public WeatherDetailView (Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this makes the layout's views children of the frame, which every
        // findViewById in setViewModel relies on.
        inflater.inflate(R.layout.weather_detail, this);
    }

    public void setViewModel(WeatherViewModel weatherDetail) {
        // A null model returns without touching any view, so the panel keeps whatever the previous
        // call displayed.
        if (weatherDetail != null) {
            // The casts assume the layout declares each id with the matching ImageView or TextView
            // type. A missing id gives null and a NullPointerException, and a different view type
            // gives a ClassCastException.
            ImageView iconView = (ImageView)findViewById(R.id.main_weather_icon);
            iconView.setImageResource(weatherDetail.getIconId());
            TextView weatherTempView = (TextView)findViewById(R.id.main_weather_temperature);
            weatherTempView.setText(weatherDetail.getTemperature());
            TextView weatherUnitView = (TextView)findViewById(R.id.main_weather_unit);
            weatherUnitView.setText(weatherDetail.getTemperatureUnit());
            TextView weatherFTempView = (TextView)findViewById(R.id.main_weather_feels_like_temperature);
            weatherFTempView.setText(weatherDetail.getFeelsLike());
            TextView weatherConditionView = (TextView)findViewById(R.id.main_weather_condition);
            weatherConditionView.setText(weatherDetail.getCondition());

            // The runtime type decides which parameters fill the shared rows. For example, a
            // CurrentWeatherViewModel puts Sunrise in row 2, while any other model puts Rain
            // there.
            if (weatherDetail instanceof CurrentWeatherViewModel) {
                CurrentWeatherViewModel viewModel = (CurrentWeatherViewModel)weatherDetail;
                ImageView param1Icon = (ImageView)findViewById(R.id.weather_param_1_icon);
                param1Icon.setImageResource(R.drawable.visibility_icon);
                TextView param1Label = (TextView)findViewById(R.id.weather_param_1_label);
                // Labels are written here as literal English text rather than read from string
                // resources.
                param1Label.setText("Visibility");
                TextView param1Value = (TextView)findViewById(R.id.weather_param_1_value);
                param1Value.setText(viewModel.getVisibility());

                ImageView param2Icon = (ImageView)findViewById(R.id.weather_param_2_icon);
                param2Icon.setImageResource(R.drawable.sunrise_icon);
                TextView param2Label = (TextView)findViewById(R.id.weather_param_2_label);
                param2Label.setText("Sunrise");
                TextView param2Value = (TextView)findViewById(R.id.weather_param_2_value);
                param2Value.setText(viewModel.getSunRise());

                ImageView param3Icon = (ImageView)findViewById(R.id.weather_param_3_icon);
                param3Icon.setImageResource(R.drawable.sunset_icon);
                TextView param3Label = (TextView)findViewById(R.id.weather_param_3_label);
                param3Label.setText("Sunset");
                TextView param3Value = (TextView)findViewById(R.id.weather_param_3_value);
                param3Value.setText(viewModel.getSunSet());

                ImageView param4Icon = (ImageView)findViewById(R.id.weather_param_4_icon);
                // The wind icon is chosen from the wind direction through IconLookup, while the
                // other rows use fixed drawables.
                param4Icon.setImageResource(IconLookup.getWindIcon(viewModel.getWindDirection()));
                TextView param4Label = (TextView)findViewById(R.id.weather_param_4_label);
                param4Label.setText("Wind");
                TextView param4Value = (TextView)findViewById(R.id.weather_param_4_value);
                param4Value.setText(viewModel.getWind());

                ImageView param5Icon = (ImageView)findViewById(R.id.weather_param_5_icon);
                param5Icon.setImageResource(R.drawable.humidity_icon);
                TextView param5Label = (TextView)findViewById(R.id.weather_param_5_label);
                param5Label.setText("Humidity");
                TextView param5Value = (TextView)findViewById(R.id.weather_param_5_value);
                param5Value.setText(viewModel.getHumidity());

            } else {
                // This branch uses the same five row ids with different content: wind moves from
                // row 4 to row 3, and gust takes row 4.
                ImageView param1Icon = (ImageView)findViewById(R.id.weather_param_1_icon);
                param1Icon.setImageResource(R.drawable.pop_icon);
                TextView param1Label = (TextView)findViewById(R.id.weather_param_1_label);
                param1Label.setText("POP");
                TextView param1Value = (TextView)findViewById(R.id.weather_param_1_value);
                param1Value.setText(weatherDetail.getPop());

                ImageView param2Icon = (ImageView)findViewById(R.id.weather_param_2_icon);
                param2Icon.setImageResource(R.drawable.rain_icon);
                TextView param2Label = (TextView)findViewById(R.id.weather_param_2_label);
                param2Label.setText("Rain");
                TextView param2Value = (TextView)findViewById(R.id.weather_param_2_value);
                param2Value.setText(weatherDetail.getRain());

                ImageView param3Icon = (ImageView)findViewById(R.id.weather_param_3_icon);
                param3Icon.setImageResource(IconLookup.getWindIcon(weatherDetail.getWindDirection()));
                TextView param3Label = (TextView)findViewById(R.id.weather_param_3_label);
                param3Label.setText("Wind");
                TextView param3Value = (TextView)findViewById(R.id.weather_param_3_value);
                param3Value.setText(weatherDetail.getWind());

                ImageView param4Icon = (ImageView)findViewById(R.id.weather_param_4_icon);
                param4Icon.setImageResource(R.drawable.gust_icon);
                TextView param4Label = (TextView)findViewById(R.id.weather_param_4_label);
                param4Label.setText("Gust");
                TextView param4Value = (TextView)findViewById(R.id.weather_param_4_value);
                param4Value.setText(weatherDetail.getGust());

                // Humidity sits in row 5 in both branches, so that row's icon and label are the
                // same for every model type.
                ImageView param5Icon = (ImageView)findViewById(R.id.weather_param_5_icon);
                param5Icon.setImageResource(R.drawable.humidity_icon);
                TextView param5Label = (TextView)findViewById(R.id.weather_param_5_label);
                param5Label.setText("Humidity");
                TextView param5Value = (TextView)findViewById(R.id.weather_param_5_value);
                param5Value.setText(weatherDetail.getHumidity());
            }
        }
    }
}
