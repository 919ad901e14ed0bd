/*
 * Routes a navigation message in two lookups, both ignoring case. First it finds the
 * NavigationRoute whose source name matches the name of the message's source screen. Then it finds
 * the Route whose action matches the message action. The shared stack and the message go to that
 * route's dispatcher, and the first match wins in each lookup.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import java.util.List;

public class Navigation {
    private INavigationStack mNavigationStack;
    private List<NavigationRoute> mNavigationRoutes;

    public Navigation(INavigationStack navigationStack, List<NavigationRoute> navigationRoutes) {
        mNavigationStack = navigationStack;
        mNavigationRoutes = navigationRoutes;
    }
    public void navigate(NavigationMessage navigationMessage) {
        // An unmatched source or action yields null, so navigate then throws NullPointerException
        // on getRoutes or getDispatcher.
        NavigationRoute route = getNavigationRoute(navigationMessage);
        Route r = getRoute(route.getRoutes(), navigationMessage);
        r.getDispatcher().dispatch(mNavigationStack, navigationMessage);
    }

    private NavigationRoute getNavigationRoute(NavigationMessage navigationMessage) {
        NavigationRoute route;
        // A null route table counts as empty, so nothing matches.
        int count =  mNavigationRoutes != null ? mNavigationRoutes.size(): 0;
        for(int i = 0; i < count; i++){
            route = mNavigationRoutes.get(i);

            if (route.getSourceName().equalsIgnoreCase(navigationMessage.getSource().getName()))
                return route;
        }

        return null;
    }

    private Route getRoute(List<Route> routes, NavigationMessage navigationMessage) {
        Route route;
        int count =  routes != null? routes.size(): 0;
        for(int i = 0; i < count; i++) {
            route = routes.get(i);

            if (route.getAction().equalsIgnoreCase(navigationMessage.getAction()))
                return route;
        }

        return null;
    }
}
