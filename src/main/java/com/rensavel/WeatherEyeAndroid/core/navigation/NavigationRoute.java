/*
 * A mutable holder of a source screen name and its route list, filled through the setters. The
 * values are stored as given, without copying or checks.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import java.util.List;

/**
 * The routes that leave one source screen, each pairing an action with its dispatcher.
 */
public class NavigationRoute
{

    private String mSource;
    private List<Route> mRoutes;

    /**
     * The source screen name, compared ignoring case with NavigationDestination.getName().
     */
    public String getSourceName() {
        return mSource;
    }
    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Null until setRoutes is called.
     */
    public List<Route> getRoutes() {
        return mRoutes;
    }
    public void setRoutes(List<Route> routes) {
        mRoutes = routes;
    }
}
