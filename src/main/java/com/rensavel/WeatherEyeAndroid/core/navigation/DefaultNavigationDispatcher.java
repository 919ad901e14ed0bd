/*
 * Abstract base holding the destination used by the forward, backward and clear-top dispatchers.
 * Concrete subclasses implement dispatch and read the destination through mDestination or
 * getDestination.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public abstract class DefaultNavigationDispatcher implements INavigationDispatcher {

    protected NavigationDestination mDestination;

    public DefaultNavigationDispatcher(NavigationDestination destination) {
        mDestination = destination;
    }

    public NavigationDestination getDestination() {
        return mDestination;
    }

    public void setDestination(NavigationDestination destination) {
        mDestination = destination;
    }

}
