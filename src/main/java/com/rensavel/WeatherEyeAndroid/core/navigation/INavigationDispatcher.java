/*
 * Carries out one navigation using the screen stack and the triggering message.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface INavigationDispatcher {
    void dispatch(INavigationStack stack, NavigationMessage msg);
}
