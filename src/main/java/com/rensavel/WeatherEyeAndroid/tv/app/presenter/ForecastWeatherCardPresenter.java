/*
 * Fills a weather card from one forecast period. IconLookup maps the model's icon code and weather
 * type to resource ids, and a new ForecastWeatherViewModel gathers these along with the
 * temperature, chance of precipitation, rain, wind and gust values. The card receives the result
 * in one setViewModel call.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import com.rensavel.WeatherEyeAndroid.tv.app.model.ForecastWeatherViewModel;
import com.rensavel.WeatherEyeAndroid.tv.app.ui.WeatherCardView;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ForecastModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;

public class ForecastWeatherCardPresenter extends WeatherCardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a ForecastModel; any other type throws ClassCastException.
        ForecastModel forecast = (ForecastModel)item;

        WeatherCardView weatherCardView = (WeatherCardView)viewHolder.view;
        int weatherIcon = IconLookup.getWeatherIcon(forecast.getIconCode());
        int weatherBackground = IconLookup.getWeatherBackground(forecast.getWeatherType());
        ForecastWeatherViewModel forecastWeatherViewModel = new ForecastWeatherViewModel();
        forecastWeatherViewModel.setTemperature(forecast.getTemperature());
        // The degree string and the unit are joined into one string, unlike the current-weather
        // card, which passes the unit alone.
        forecastWeatherViewModel.setTemperatureUnit(forecast.getTemperatureDegree() + forecast.getTemperatureUnit());
        forecastWeatherViewModel.setIconId(weatherIcon);
        forecastWeatherViewModel.setFeelsLike(forecast.getFeelsLike());
        forecastWeatherViewModel.setCondition(forecast.getCondition());
        // The period text comes from the model's full period, whereas the current card uses a
        // fixed string.
        forecastWeatherViewModel.setPeriod(forecast.getFullPeriod());
        forecastWeatherViewModel.setPop(forecast.getPop());
        forecastWeatherViewModel.setRain(forecast.getRain());
        forecastWeatherViewModel.setWind(forecast.getWindSpeed());
        forecastWeatherViewModel.setWindDirection(forecast.getWindDirectionIcon());
        forecastWeatherViewModel.setGust(forecast.getWindGust());
        forecastWeatherViewModel.setHumidity(forecast.getHumidity());
        forecastWeatherViewModel.setBackgroundId(weatherBackground);
        weatherCardView.setViewModel(forecastWeatherViewModel);
    }

    /**
     * Nothing is cleared on unbind. The next bind replaces the whole view model.
     */
    @Override public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
