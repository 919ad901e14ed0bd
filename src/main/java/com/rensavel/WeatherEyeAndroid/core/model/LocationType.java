/*
 * Names each kind of location and turns a stored integer back into one.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public enum LocationType {
    City,
    Park,
    Golf,
    Airport,
    School,
    Ski,
    PointCast,
    FollowMe;

    /**
     * Maps by declaration order, so 0 gives City and 7 gives FollowMe. Negative or too-large
     * values fall back to City, and reordering the constants changes every mapping.
     */
    public static LocationType fromInt(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return City;
    }
}
