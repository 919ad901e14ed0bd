/*
 * Collects the route table through chained calls. from starts a source with a fresh route list,
 * and each when and goTo pair appends a Route for an action. then or done stores the source and
 * its routes as one NavigationRoute. A single object implements every step interface and returns
 * itself, seen through the interface for the next step.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import java.util.ArrayList;
import java.util.List;

public class FluentNavigationBuilder
        implements IFluentNavigationSource,
        IFluentNavigationAction,
        IFluentNavigationActionLoop,
        IFluentNavigationDestination {
    private List<NavigationRoute> navigationRoutes;
    private String source;
    private String action;
    private List<Route> routes;

    public FluentNavigationBuilder(){
        navigationRoutes = new ArrayList<NavigationRoute>();
    }

    @Override
    public IFluentNavigationAction from(String navigationSource){
        source = navigationSource;
        // Each source gets its own list. Reusing one would add routes to NavigationRoute objects
        // already stored.
        routes = new ArrayList<Route>();
        return this;
    }

    @Override
    public IFluentNavigationDestination when(String navigationAction){
        action = navigationAction;
        return this;
    }

    @Override
    public IFluentNavigationActionLoop goTo(INavigationDispatcher dispatcher){
        // Uses the action from the latest when; a second when before goTo replaces it.
        routes.add(new Route(action, dispatcher));
        return this;
    }

    @Override
    public IFluentNavigationSource then(){
        done();
        return this;
    }

    @Override
    public void done(){
        // Calling done twice without a new from stores a second NavigationRoute that shares the
        // same source and route list.
        NavigationRoute navigationRoute = new NavigationRoute();
        navigationRoute.setSource(source);
        navigationRoute.setRoutes(routes);

        navigationRoutes.add(navigationRoute);
    }

    List<NavigationRoute> getNavigationRoutes(){
        return navigationRoutes;
    }
}
