/*
 * First fluent step, naming the source screen of a route.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface IFluentNavigationSource {
    IFluentNavigationAction from(String navigationSource);
}
