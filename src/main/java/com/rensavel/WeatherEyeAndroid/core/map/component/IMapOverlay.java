package com.rensavel.WeatherEyeAndroid.core.map.component;

/**
 * Provide functionality for map's overlay objects. 
 * Overlays are provided as bitmap representation on map.
 * 
 *
 */
public interface IMapOverlay extends IMapComponent {

}
