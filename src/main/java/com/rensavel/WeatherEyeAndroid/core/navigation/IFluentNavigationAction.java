/*
 * Fluent step that names the action a route responds to.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface IFluentNavigationAction {
    IFluentNavigationDestination when(String action);
}
