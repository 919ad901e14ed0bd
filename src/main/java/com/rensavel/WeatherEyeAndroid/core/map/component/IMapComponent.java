package com.rensavel.WeatherEyeAndroid.core.map.component;

/**
 * Provide functional representation of component that can be placed on the map
 *
 * Currently components can be categorized into:
 * 1) layer:
 *      set of overlays representing each single forecast result
 * 2) overlays:
 *      bitmap painted on map (tiles should be also covered here)
 * 3) markers:
 *      position marker on map
 *
 */
public interface IMapComponent {

    /**
     * Returns component's identifier
     * @return component's identifier
     */
    int getId();

    /**
     * Set metadata for component. Null is resettable.
     *
     * @param metadata Populated metadata
     */
    void setMetadata(Object metadata);

    /**
     * Set metadata for component. Duplication of meta is decided in sub classes.
     * @param key key identifying metadata
     * @param metadata metadata stored under the key
     */
    void setMetadata(int key, Object metadata);

    /**
     * Returns binded metadata or null in case there is no assigned metadata
     * @return metadata binded to component.
     */
    Object getMetadata();

    /**
     * Return metadata binded to this component by key
     * @param key key identifying metadata
     * @return metadata stored under the key
     */
    Object getMetadata(int key);

    /**
     * Show component on the map
     */
    void show();

    /**
     * Hide component from map. This does not remove component just hides it
     */
    void hide();

    /**
     * Remove component from map. This does not hide component
     */
    void remove();
}
