/*
 * Callback with one no-argument method for reacting to a configuration update.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public interface IConfigurationUpdated
{
    public void updateConfiguration();
}
