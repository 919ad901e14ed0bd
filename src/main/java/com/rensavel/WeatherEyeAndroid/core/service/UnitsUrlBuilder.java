/*
 * Base for URL builders that need the user's units as URL tokens. Temperature and system units
 * follow the same order of precedence. With no location, the user's general setting is used. A
 * follow-me location uses the follow-me setting. Any other location uses its own preferred unit,
 * then the general setting. Celsius or metric is the final default, and the results are "c"/"f"
 * and "metric"/"imperial".
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;

public abstract class UnitsUrlBuilder implements IUrlBuilder {

    /**
     * Read on every call, so a changed setting takes effect on the next URL built.
     */
    protected final IUserSettingRepository repository;

    protected UnitsUrlBuilder(IUserSettingRepository repository) {
        this.repository = repository;
    }

    protected String getTemperatureUnit(LocationModel location){

        Temperature unit;
        if (location == null) {
            unit = getUserSetting().getTemperatureUnit();

        } else {

            if (location.isFollowMe())
                unit = getUserSetting().getFollowMeTemperatureUnit();
            else {
                // A null preferred unit on the location falls through to the user's general
                // temperature setting.
                unit = location.getPreferredTempUnit();
                if (unit == null)
                    unit = getUserSetting().getTemperatureUnit();

            }
        }

        // Reached only when every source above gave null, for example a non-follow-me location
        // with no preference and no stored temperature unit.
        if (unit == null) {

            unit = Temperature.Celcius;

        }

        String unitString = "c";
        // Any value other than Fahrenheit, including Celsius, yields "c".
        if (unit == Temperature.Fahrenheit) {

            unitString = "f";
        }
        return unitString;
    }

    protected String getSystemUnit(LocationModel inLocation){
        Unit unit;
        if (inLocation == null) {

            unit = getUserSetting().getSystemUnit();
        } else {
            if (inLocation.isFollowMe())
                unit = getUserSetting().getFollowMeSystemUnit();
            else {
                // As with temperature, a location without a preferred system unit falls back to
                // the general setting.
                unit = inLocation.getPreferredSystemUnit();
                if (unit == null)
                    unit = getUserSetting().getSystemUnit();

            }
        }

        if (unit == null) {

            unit = Unit.Metric;
        }

        String unitString = "metric";
        // Any value other than Imperial gives "metric".
        if (unit == Unit.Imperial) {

            unitString = "imperial";
        }
        return unitString;
    }

    /**
     * A null stored setting is replaced by a new UserSettingModel, so both unit methods can call
     * its getters without null checks. That object's own defaults then apply before the final
     * fallbacks.
     */
    private UserSettingModel getUserSetting() {
        UserSettingModel setting = repository.getUserSetting();
        if (setting == null)
            setting = new UserSettingModel();
        return setting;
    }
}
