/*
 * Picks the temperature and measurement-system strings for weather data URLs from the stored user
 * setting. It overrides the two unit hooks of the shared core URL builder, which builds the rest
 * of the URL. When no setting or unit is stored, each hook falls back to a fixed default.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;

public class WeatherDataUrlBuilder extends com.rensavel.WeatherEyeAndroid.core.service.WeatherDataUrlBuilder{

    public WeatherDataUrlBuilder(Context context, IConfiguration configuration, IUserSettingRepository repository) {
        super(context, configuration, repository);
    }

    /**
     * Returns "f" only for Temperature.Fahrenheit; any other stored unit gives "c". With no
     * setting, or a null unit, the result is "f".
     */
    @Override
    protected String getTemperatureUnit(LocationModel location) {
        String temperatureUnit;
        // The setting is read on every call, so a change the user saves takes effect on the next
        // URL built.
        UserSettingModel userSettingModel = this.repository.getUserSetting();

        if (userSettingModel != null &&
                userSettingModel.getTemperatureUnit() != null) {

            Log.i("WeatherDataUrlBuilder", "getTemperatureUnit: "
                    + userSettingModel.getTemperatureUnit());

            temperatureUnit = (userSettingModel.getTemperatureUnit() == Temperature.Fahrenheit) ? "f" : "c";
        }
        else {
            Log.i("WeatherDataUrlBuilder", "getTemperatureUnit: c");

            temperatureUnit = "f";
        }

        return temperatureUnit;
    }

    /**
     * Returns "imperial" only for Unit.Imperial; any other stored unit gives "metric". A missing
     * setting or unit also gives "imperial".
     */
    @Override
    protected String getSystemUnit(LocationModel location) {
        String systemUnit;
        UserSettingModel userSettingModel = this.repository.getUserSetting();

        if (userSettingModel != null &&
                userSettingModel.getSystemUnit() != null) {

            systemUnit = (userSettingModel.getSystemUnit() == Unit.Imperial) ? "imperial" : "metric";
        }
        else {
            systemUnit = "imperial";
        }

        return systemUnit;
    }
}
