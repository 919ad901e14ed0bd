/*
 * Contract for driving a map view and its overlay layers. It covers moving and zooming the camera;
 * adding, fetching and removing layers keyed by integer id; checking layer availability by zoom
 * and layer support by region. It also registers listeners for errors, navigation, region changes
 * and layer availability.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;

public interface IMapManager {
    void setPosition(Position position, float zoom);
    void setZoom(float zoom);
    void setToMyPosition();
    Position getMyPosition();
    void setOnMapErrorListener(OnMapErrorListener listener);
    void addOnMapNavigationListener(IMap.OnMapNavigationListener listener);
    void addRegionChangeListener(OnRegionChangeListener listener);
    void addLayerAvailabilityChangeListener(OnLayerAvailabilityChangeListener listener);
    void addLayer(LayerParameters parameters, LayerAddedCallback callback);
    /**
     * Ids are the ones carried by LayerParameters; for a LayerType the id is its ordinal.
     */
    IMapLayer getLayer(int id);
    void removeLayer(LayerType layerType);
    void removeLayer(IMapLayer mapLayer);
    void removeLayer(int id);
    boolean isLayerAvailable(LayerType layerType);
    /**
     * Availability is judged by zoom level, while isSupportedLayer is judged by the region under
     * the map.
     */
    boolean isLayerAvailable(LayerType layerType, float zoom);
    boolean isSupportedLayer(LayerType layerType);
    void clearMap();

    interface LayerAddedCallback {
        void onLayerAdded(IMapLayer layer);
    }

    interface OnMapErrorListener {
        void onMapError(ServiceError error);
    }

    interface OnRegionChangeListener {
        void onRegionChange(String regionName);
    }

    interface OnLayerAvailabilityChangeListener {
        void onLayerAvailabilityChangeListener(LayerType layerType, boolean isAvailable);
    }
}
