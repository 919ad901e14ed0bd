/*
 * Names a navigation target by its class. getName gives the class's simple name, or an empty
 * string when no class is set.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

public class NavigationDestination {

    private Class<?> mClassOf;

    public NavigationDestination(Class<?> classOf) {
        mClassOf = classOf;
    }

    public Class<?> getClassOf() {
        return mClassOf;
    }
    public void setClass(Class<?> classOf) {
        mClassOf = classOf;
    }
    public String getName() {
        return mClassOf != null ? mClassOf.getSimpleName() : "";
    }

}
