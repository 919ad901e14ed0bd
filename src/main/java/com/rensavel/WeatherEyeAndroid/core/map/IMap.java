/*
 * An abstraction over the platform map used by the layer builders. They read the camera and the
 * visible area, add overlays, markers and circles from setting objects, and subscribe to
 * navigation, zoom and load events. Each add method returns a handle to the created component.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapCircle;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapMarker;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapOverlay;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapCircleSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapMarkerSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;

/**
 * The map surface the layer builders draw on: camera position, visible region, components and
 * map events.
 */
public interface IMap
{
	/**
	 * Corners of the area currently shown, with the current zoom.
	 */
	MapVisibleRegion getVisibleRegion();

	/**
	 * The device position shown on the map, or null when it is not known.
	 */
	Position getMyPosition();

	/**
	 * The camera center, as distinct from the device position.
	 */
	Position getMapCenter();

	float getZoomLevel();

	/**
	 * Moves the camera to the position and keeps the current zoom.
	 */
	void setPosition(Position position);

	/**
	 * Moves the camera and sets the zoom in one step.
	 */
	void setPosition(Position position, float zoom);

	/**
	 * Removes every component from the map.
	 */
	void clear();

	IMapOverlay addOverlay(MapOverlaySetting setting);

	IMapMarker addMarker(MapMarkerSetting setting);

	IMapCircle addCircle(MapCircleSetting setting);

	/**
	 * Callbacks continue until the same listener is passed to removeOnMapNavigationListener.
	 */
	void addOnMapNavigationListener(OnMapNavigationListener listener);

	void removeOnMapNavigationListener(OnMapNavigationListener listener);

	void addOnMapZoomChangeListener(OnMapZoomChangeListener listener);

	void addOnMapLoadedCallback(OnMapLoadCallback callback);

	/**
	 * Called when the camera has moved, with the new map center.
	 */
	interface OnMapNavigationListener
	{
		void onMapNavigation(Position position);
	}

	/**
	 * Called with the new zoom level after it changes.
	 */
	interface OnMapZoomChangeListener
	{
		void onMapZoomChange(float zoom);
	}

	/**
	 * Called once the map has finished loading.
	 */
	interface OnMapLoadCallback
	{
		void onMapLoaded();
	}
}
