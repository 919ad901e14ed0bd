/*
 * Holds the options for drawing a circle. Each setter returns this so that calls can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.Position;

public class MapCircleSetting {

    /**
     * Stays null until setCenter is called.
     */
    private Position center;
    /**
     * Radius, both colors, stroke width and z-index all default to zero until their setters are
     * called.
     */
    private double radius;
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;
    private float zIndex;

    public Position getCenter() {
        return center;
    }

    public MapCircleSetting setCenter(Position center) {
        this.center = center;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public MapCircleSetting setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public MapCircleSetting setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public MapCircleSetting setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public MapCircleSetting setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    /**
     * Chained calls such as new MapCircleSetting().setCenter(p).setRadius(500).setZIndex(1) return
     * one configured instance.
     */
    public MapCircleSetting setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
