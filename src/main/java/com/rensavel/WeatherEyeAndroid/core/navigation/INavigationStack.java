/*
 * Stack of open screens, searchable by name and readable by index, used by the dispatchers.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public interface INavigationStack {
    void add(INavigationScreen screen);
    INavigationScreen remove();
    boolean remove(INavigationScreen screen);
    INavigationScreen getTop();
    int getIndexOfSourceName(String sourceName);
    INavigationScreen getByIndex(int index);
}
