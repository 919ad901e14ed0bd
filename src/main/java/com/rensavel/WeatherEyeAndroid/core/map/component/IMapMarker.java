package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.Position;

/**
 * Position marker on the map with an optional info window text and a resource icon.
 */
public interface IMapMarker extends IMapComponent {

    /**
     * Set position for marker
     * @param position
     */
    public void setPosition(Position position);

    /**
     * Get current position of marker
     * @return current position
     */
    public Position getPosition();

    /**
     * Set text description and title for info window
     * @param message
     */
    public void setMessage(String message);

    /**
     * Show currently assigned info window
     */
    public void showInfoWindow();

    /**
     * Get text description and title for info window. If previously message was not set - null will be returned
     */
    public String getMessage();

    /**
     * Set marker's icon by resource id
     * @param resourceId resource id for marker
     */
    void setResourceId(int resourceId);

}
