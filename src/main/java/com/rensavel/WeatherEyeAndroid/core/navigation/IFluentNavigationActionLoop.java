/*
 * Step after goTo: add another action, start the next source, or finish.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface IFluentNavigationActionLoop extends IFluentNavigationAction {
    IFluentNavigationSource then();
    void done();
}
