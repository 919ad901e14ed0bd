/*
 * Supplies a URL string through a single no-argument method.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public interface IConfigUrlBuilder
{
    public String getUrl();
}
