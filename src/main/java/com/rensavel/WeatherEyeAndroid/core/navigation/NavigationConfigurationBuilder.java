/*
 * Wraps one fluent builder: configure returns it for chaining route definitions.
 * getNavigationRoutes returns the builder's own collected list.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import java.util.List;

public class NavigationConfigurationBuilder{
    private FluentNavigationBuilder navigationBuilder;

    public NavigationConfigurationBuilder(){
        navigationBuilder = new FluentNavigationBuilder();
    }

    public IFluentNavigationSource configure(){
        return navigationBuilder;
    }

    public List<NavigationRoute> getNavigationRoutes(){
        return navigationBuilder.getNavigationRoutes();
    }
}
