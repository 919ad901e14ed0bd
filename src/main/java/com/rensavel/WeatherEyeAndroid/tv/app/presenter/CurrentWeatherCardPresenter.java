/*
 * Fills a weather card from a current-conditions model. The model's icon code and weather type are
 * mapped through IconLookup to drawable resource ids. These ids and the remaining fields are
 * copied into a new CurrentWeatherViewModel, which the card receives in a single setViewModel
 * call. View creation is inherited from WeatherCardPresenter.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.CurrentWeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WeatherCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class CurrentWeatherCardPresenter extends WeatherCardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a CurrentWeatherModel; any other type throws ClassCastException.
        CurrentWeatherModel currentWeather = (CurrentWeatherModel)item;

        WeatherCardView weatherCardView = (WeatherCardView)viewHolder.view;
        // IconLookup turns model codes into resource ids, which the view model carries instead of
        // the raw codes.
        int weatherIcon = IconLookup.getWeatherIcon(currentWeather.getIcon());
        int weatherBackground = IconLookup.getWeatherBackground(currentWeather.getWeatherType());
        CurrentWeatherViewModel currentWeatherViewModel = new CurrentWeatherViewModel();
        currentWeatherViewModel.setTemperature(currentWeather.getTemperature());
        // The unit is passed through alone, while the forecast and long-term cards prepend the
        // degree string.
        currentWeatherViewModel.setTemperatureUnit(currentWeather.getTemperatureUnit());
        currentWeatherViewModel.setIconId(weatherIcon);
        currentWeatherViewModel.setFeelsLike(currentWeather.getFeelsLike());
        currentWeatherViewModel.setCondition(currentWeather.getCondition());
        // The period label is fixed to the right_now string resource rather than taken from the
        // model.
        currentWeatherViewModel.setPeriod(viewHolder.view.getResources().getString(R.string.right_now));
        currentWeatherViewModel.setVisibility(currentWeather.getVisibility());
        currentWeatherViewModel.setSunRise(currentWeather.getSunrise());
        currentWeatherViewModel.setSunSet(currentWeather.getSunset());
        currentWeatherViewModel.setWind(currentWeather.getWindSpeed());
        currentWeatherViewModel.setWindDirection(currentWeather.getWindDirectionIcon());
        currentWeatherViewModel.setHumidity(currentWeather.getHumidity());
        currentWeatherViewModel.setBackgroundId(weatherBackground);
        weatherCardView.setViewModel(currentWeatherViewModel);
    }

    /**
     * Nothing is cleared on unbind. Each bind builds a fresh view model that replaces the previous
     * one.
     */
    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
