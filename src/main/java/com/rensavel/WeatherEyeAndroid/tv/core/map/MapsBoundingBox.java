/*
 * Immutable value holding a map region as top-left and bottom-right latitude and longitude plus a
 * zoom level. The fields are set once in the constructor and exposed only through getters. No
 * range or corner-order check is made, so callers must pass coordinates in the intended order.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.map;

public class MapsBoundingBox {
    private double latTopLeft;
    private double longTopLeft;
    private double latBottomRight;
    private double longBottomRight;
    private double zoom;

    public MapsBoundingBox(double latTopLeft, double longTopLeft, double latBottomRight, double longBottomRight, double zoom) {
        this.latTopLeft = latTopLeft;
        this.longTopLeft = longTopLeft;
        this.latBottomRight = latBottomRight;
        this.longBottomRight = longBottomRight;
        this.zoom = zoom;
    }

    public double getLatTopLeft() {
        return latTopLeft;
    }

    public double getLongTopLeft() {
        return longTopLeft;
    }

    public double getLatBottomRight() {
        return latBottomRight;
    }

    public double getLongBottomRight() {
        return longBottomRight;
    }

    public double getZoom() {
        return zoom;
    }
}
