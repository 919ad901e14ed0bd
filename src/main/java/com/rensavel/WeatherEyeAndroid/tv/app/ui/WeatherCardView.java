/*
 * A selectable forecast card with a background image, a weather icon, condition text, a
 * temperature and a period label in its footer. onSetViewModel takes each value from a
 * WeatherViewModel and passes it to a setter that checks its view for null. The background goes
 * through the Fresco drawee hierarchy as its placeholder image. setSelected switches the footer
 * background and the period text color between four static colors that each constructor call
 * reloads for all cards. Click listeners passed to this card are dropped.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;

public class WeatherCardView extends BaseCardView {
    private static int defaultFooterBackgroundColor;
    private static int selectedFooterBackgroundColor;
    private static int defaultFooterTextColor;
    private static int selectedFooterTextColor;

    private SimpleDraweeView weatherBackgroundView;
    private TextView weatherConditionView;
    private ImageView weatherIconView;
    private TextView temperatureView;
    private TextView weatherPeriodView;
    private View footerView;

    private View weatherView;
    private GenericDraweeHierarchyBuilder draweeBuilder;


    public WeatherCardView(Context context) {
        super(context);
        defaultFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_bg);
        selectedFooterBackgroundColor = context.getResources().getColor(R.color.card_footer_selected_bg);
        defaultFooterTextColor = context.getResources().getColor(R.color.card_footer_text);
        selectedFooterTextColor = context.getResources().getColor(R.color.card_footer_selected_text);

        weatherView = LayoutInflater.from(context).inflate(R.layout.weather_card, this);
        draweeBuilder = new GenericDraweeHierarchyBuilder(getResources());

        weatherConditionView = (TextView)weatherView.findViewById(R.id.weather_condition);
        weatherIconView = (ImageView)weatherView.findViewById(R.id.weather_icon);
        temperatureView = (TextView)weatherView.findViewById(R.id.weather_temperature);
        weatherPeriodView = (TextView)weatherView.findViewById(R.id.weather_period);
        footerView = weatherView.findViewById(R.id.weather_footer);
        weatherBackgroundView = (SimpleDraweeView)weatherView.findViewById(R.id.weather_background);

        // The unselected colors are applied at construction, so the footer has its default look
        // before any selection change.
        footerView.setBackgroundColor(defaultFooterBackgroundColor);
        weatherPeriodView.setTextColor(defaultFooterTextColor);
    }


    protected void onSetViewModel(Object viewModel) {
        WeatherViewModel weatherModel = (WeatherViewModel) viewModel;
        // The background and the icon arrive as resource ids, while the condition, temperature and
        // period arrive as text.
        setWeatherBackground(weatherModel.getBackgroundId());
        setWeatherIcon(weatherModel.getIconId());
        setWeatherCondition(weatherModel.getCondition());
        setTemperature(weatherModel.getTemperature());
        setPeriod(weatherModel.getPeriod());
    }

    protected void setWeatherBackground(int bgResourceId) {

        if (weatherBackgroundView != null) {
            // The view's existing hierarchy is reused and only its placeholder layer is replaced.
            // Fresco draws that layer while no actual image is set, so the resource becomes the
            // visible background.
            GenericDraweeHierarchy hierarchy = weatherBackgroundView.getHierarchy();
            hierarchy.setPlaceholderImage(bgResourceId);
        }
    }

    protected void setWeatherCondition(CharSequence condition) {
        if (weatherConditionView != null) {
            weatherConditionView.setText(condition);
        }
    }

    protected void setTemperature(CharSequence temperature) {
        if (temperatureView != null) {
            temperatureView.setText(temperature);
        }
    }

    protected void setPeriod(CharSequence period) {
        if (weatherPeriodView != null) {
            weatherPeriodView.setText(period);
        }
    }

    protected void setWeatherIcon(int iconResId) {
        if (weatherIconView != null) {
            weatherIconView.setImageResource(iconResId);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the footer background and the period text react to selection, and the rest of the
        // card keeps its look.
        if (selected) {
            footerView.setBackgroundColor(selectedFooterBackgroundColor);
            weatherPeriodView.setTextColor(selectedFooterTextColor);
        } else {
            footerView.setBackgroundColor(defaultFooterBackgroundColor);
            weatherPeriodView.setTextColor(defaultFooterTextColor);
        }
        super.setSelected(selected);
    }

    // Click listeners are ignored on this card.
    @Override
    public void setOnClickListener(OnClickListener listener) {
    }
}
