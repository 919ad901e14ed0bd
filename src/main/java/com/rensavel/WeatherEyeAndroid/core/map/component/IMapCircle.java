package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.Position;

/**
 * Circle drawn on the map whose center, radius and colors can be changed after it is placed.
 */
public interface IMapCircle extends IMapComponent {

    /**
     * Get center position of circle. In case occurred error while trying to find center position - null is returned
     * @return current position
     */
    public Position getCenter();

    /**
     * Set position for new center
     * @param position position of new center
     */
    public void setCenter(Position position);

    /**
     * Get current radius of circle
     * @return current radius
     */
    double getRadius();

    /**
     * Set radius for circle
     * @param radius new radius
     */
    void setRadius(double radius);

    /**
     * Get the color being used to stroke the circle
     * @return the color being used to stroke the circle
     */
    int getStrokeColor();

    /**
     * Set the color to use for stroking the circle
     * @param strokeColor color to use for stroking the circle
     */
    void setStrokeColor(int strokeColor);

    /**
     * Gets the color being used to fill the circle
     * @return the color being used to fill the circle
     */
    int getFillColor();

    /**
     * Set the color to use for filling the circle
     * @param fillColor to use for filling the circle
     */
    void setFillColor(int fillColor);

}
