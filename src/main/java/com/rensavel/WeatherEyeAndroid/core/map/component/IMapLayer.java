package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.animator.IMapLayerAnimator;

/**
 * Provide functionality that will help to composite set of overlays into one entity.
 * Also it helps to show only one overlay from the layer and hide others.
 *
 */
public interface IMapLayer extends IMapComponent {

	/**
	 * Return bounded layer type
	 * @return assigned layer type
	 */
	public LayerType getLayerType();

	/**
	 * Add new representation of component to be shown on map. This does not show 
	 * component just add it to layer
	 * 
	 * @param component to be assigned
	 * @return reference to interface for chain calls
	 */
	IMapLayer addComponent(IMapComponent component);
	
	/**
	 * Get component by number
	 * 
	 * @param number of component
	 * @return requested component
	 */
	IMapComponent getComponent(int number);

	/**
	 * Number of bounded components
	 * 
	 * @return number of components
	 */
	int getNumberOfComponents();

	/**
	 * Show component by number and hide rest
	 * 
	 * @param number of component to show
	 */
	void showComponent(int number);
	
	/**
	 * Get current animator for layer
	 * 
	 * @return current animator
	 */
	IMapLayerAnimator getAnimator();

	/**
	 * Set current animator for layer.
	 * If animator passed as null than it can be reset by default
	 * 
	 * @param animator
	 */
	void setAnimator(IMapLayerAnimator animator);
}
