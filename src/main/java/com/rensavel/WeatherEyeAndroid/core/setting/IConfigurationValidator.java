/*
 * Reports whether a configuration URL passes a check, returning true or false.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public interface IConfigurationValidator
{
    public boolean isValid(String url);
}
