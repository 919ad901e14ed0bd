/*
 * Pairs an action name with its dispatcher. Navigation compares the action with a message's
 * action, ignoring case, and runs the dispatcher of the first match.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public class Route {

    private String mAction;
    private INavigationDispatcher mDispatcher;

    public Route(String action, INavigationDispatcher dispatcher) {
        mAction = action;
        mDispatcher = dispatcher;
    }

    public String getAction() {
        return mAction;
    }
    public void setAction(String action) {
        mAction = action;
    }

    public INavigationDispatcher getDispatcher() {
        return mDispatcher;
    }

    public void setDispatcher(INavigationDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

}
