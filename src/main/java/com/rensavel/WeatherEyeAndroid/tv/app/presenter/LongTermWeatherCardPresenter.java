/*
 * Fills a weather card from one long-term daily model, using the daytime icon, condition and
 * chance of precipitation along with the daily maximum temperature. IconLookup supplies the icon
 * and background resource ids. A plain WeatherViewModel carries the values to the card through
 * setViewModel.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import com.rensavel.WeatherEyeAndroid.tv.app.model.WeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WeatherCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class LongTermWeatherCardPresenter extends WeatherCardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a LongTermModel; any other type throws ClassCastException.
        LongTermModel longTerm = (LongTermModel)item;

        WeatherCardView weatherCardView = (WeatherCardView)viewHolder.view;
        int weatherIcon = IconLookup.getWeatherIcon(longTerm.getIconDay());
        int weatherBackground = IconLookup.getWeatherBackground(longTerm.getWeatherType());
        WeatherViewModel longTermWeatherViewModel = new WeatherViewModel();
        // Only the daily maximum is shown as the temperature; the minimum is not used.
        longTermWeatherViewModel.setTemperature(longTerm.getTemperatureMax());
        longTermWeatherViewModel.setTemperatureUnit(longTerm.getTemperatureDegree() + longTerm.getTemperatureUnit());
        longTermWeatherViewModel.setIconId(weatherIcon);
        longTermWeatherViewModel.setFeelsLike(longTerm.getFeelsLike());
        longTermWeatherViewModel.setCondition(longTerm.getConditionDay());
        // The period label is the model's short full date rather than a time period.
        longTermWeatherViewModel.setPeriod(longTerm.getShortFullDate());
        longTermWeatherViewModel.setPop(longTerm.getPopDay());
        longTermWeatherViewModel.setRain(longTerm.getRain());
        longTermWeatherViewModel.setWind(longTerm.getWindSpeed());
        longTermWeatherViewModel.setWindDirection(longTerm.getWindDirectionIcon());
        longTermWeatherViewModel.setGust(longTerm.getWindGust());
        // Humidity is a fixed dash here rather than a value from the model.
        longTermWeatherViewModel.setHumidity("-");
        longTermWeatherViewModel.setBackgroundId(weatherBackground);
        weatherCardView.setViewModel(longTermWeatherViewModel);
    }

    /**
     * Nothing is cleared on unbind; the next bind replaces the view model.
     */
    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
