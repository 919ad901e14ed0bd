/*
 * Static entry point that forwards each message to the single Navigation given to setNavigation,
 * which must be called before navigate.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public class NavigationManager {

    private static Navigation mNavigation;
    public static void navigate(NavigationMessage navigationMessage) {
        mNavigation.navigate(navigationMessage);
    }

    public static void setNavigation(Navigation navigation) {
        mNavigation = navigation;
    }

}
