/*
 * Holds the options for a marker: message text, position and icon resource. Each setter returns
 * this so that calls can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.Position;

public class MapMarkerSetting {

    private String message;
    private Position position;
    /**
     * Stays 0 until setIconResourceId is called. The message and position stay null until they are
     * set.
     */
    private int iconResourceId;

    public String getMessage() {
        return message;
    }

    public MapMarkerSetting setMessage(String text) {
        this.message = text;
        return this;
    }

    public Position getPosition() {
        return position;
    }

    public MapMarkerSetting setPosition(Position position) {
        this.position = position;
        return this;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public MapMarkerSetting setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
        return this;
    }
}
