/*
 * An immutable pairing of a widget id with an optional location; isFollowMe derives the follow-me
 * state from that location rather than storing it.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * A home-screen widget and the location it shows. It is stored as a RawWidgetModel, which keeps
 * only the location's search code or the FOLLOW_ME marker.
 */
public class WidgetModel
{

    /**
     * Both fields are final and set once in the constructor.
     */
    private final int id;

    private final LocationModel location;

    /**
     * The location may be null, for example a follow-me widget while no follow-me location is
     * known.
     */
    public WidgetModel(int id, LocationModel location) {
        this.id = id;
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public LocationModel getLocation() {
        return location;
    }

    /**
     * True when the widget shows the follow-me location, that is its location is marked follow-me.
     */
    public boolean isFollowMe() {
        // A null location gives false, so a widget whose follow-me location is not yet known reads
        // as not follow-me.
        return location != null && location.isFollowMe();
    }
}
