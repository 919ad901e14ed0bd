/*
 * Implements IMapManager with no map behind it. Every command does nothing and lookups return
 * null. Availability checks report true and support checks report false.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;

public class NoMapManager implements IMapManager {
    @Override
    public void setPosition(Position position, float zoom) {

    }

    @Override
    public void setZoom(float zoom) {

    }

    @Override
    public void setToMyPosition() {

    }

    @Override
    public Position getMyPosition() {
        // Callers must handle a null position, just as with MapManager when the map has none.
        return null;
    }

    @Override
    public void setOnMapErrorListener(OnMapErrorListener listener) {

    }

    @Override
    public void addOnMapNavigationListener(IMap.OnMapNavigationListener listener) {

    }

    @Override
    public void addRegionChangeListener(OnRegionChangeListener listener) {

    }

    @Override
    public void addLayerAvailabilityChangeListener(OnLayerAvailabilityChangeListener listener) {

    }

    @Override
    public void addLayer(LayerParameters parameters, LayerAddedCallback callback) {

    }

    @Override
    public IMapLayer getLayer(int id) {
        return null;
    }

    @Override
    public void removeLayer(LayerType layerType) {

    }

    @Override
    public void removeLayer(IMapLayer mapLayer) {

    }

    @Override
    public void removeLayer(int id) {

    }

    @Override
    public boolean isLayerAvailable(LayerType layerType) {
        // Both availability overloads report true whatever the type or zoom. Because
        // isSupportedLayer below reports false, callers that check both still find no layer
        // usable.
        return true;
    }

    @Override
    public boolean isLayerAvailable(LayerType layerType, float zoom) {
        return true;
    }

    @Override
    public void clearMap() {

    }

    @Override
    public boolean isSupportedLayer(LayerType layerType) {
        return false;
    }
}
