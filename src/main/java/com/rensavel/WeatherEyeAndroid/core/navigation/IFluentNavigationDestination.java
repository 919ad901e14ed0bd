/*
 * Fluent step that binds the pending action to a dispatcher.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface IFluentNavigationDestination {
    IFluentNavigationActionLoop goTo(INavigationDispatcher dispatcher);
}
