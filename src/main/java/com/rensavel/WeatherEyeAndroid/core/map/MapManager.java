/*
 * Connects an IMap to configuration-driven overlay layers and tracks the ones on screen. Layers
 * are built asynchronously by builders that MapLayerBuilderFactory picks by id. A layer is stored
 * in a LayerHolder once built and torn down through the same builder when removed. The constructor
 * registers map listeners: map load records the starting region, navigation reports region
 * changes, and zoom changes report the availability of each held layer. The mapInCleanUpMode flag,
 * set by clearMap and reset by each new build, makes builds that finish after a clear be dropped.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.map.builder.IMapLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.builder.MapLayerBuilderFactory;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.MapRegionConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapManager implements IMapManager {
    protected IMap map;
    protected IConfiguration configuration;
    protected LayerHolder layerHolder;
    protected OnMapErrorListener onMapErrorListener;
    /**
     * Copy-on-write lists let listeners be added while a notification loop is running, without a
     * ConcurrentModificationException.
     */
    protected List<OnRegionChangeListener> onRegionChangeListeners = new CopyOnWriteArrayList<OnRegionChangeListener>();
    protected List<OnLayerAvailabilityChangeListener> onLayerAvailabilityChangeListeners = new CopyOnWriteArrayList<OnLayerAvailabilityChangeListener>();
    protected MapLayerBuilderFactory layerBuilderFactory;

    /**
     * Name of the region under the map centre when last checked; null until the map loads or first
     * navigates, and empty when no region matches.
     */
    private String lastRegion;
    /**
     * True from clearMap until the next doAddLayer starts a build; while set, layers that finish
     * building are neither stored nor reported.
     */
    private boolean mapInCleanUpMode;

    public MapManager(IMap map, IConfiguration configuration) {
        this.map = map;
        this.configuration = configuration;
        this.layerHolder = new LayerHolder();
        this.layerBuilderFactory = new MapLayerBuilderFactory();

        setListeners();
    }

    public MapLayerBuilderFactory getLayerBuilderFactory() {
        return this.layerBuilderFactory;
    }

    @Override
    public void setPosition(Position position, float zoom) {
        map.setPosition(position, zoom);
    }

    @Override
    public void setZoom(float zoom) {
        // Re-centres on the current centre so that only the zoom changes.
        map.setPosition(map.getMapCenter(), zoom);
    }

    @Override
    public void setToMyPosition() {
        Position myPosition = map.getMyPosition();
        // When the map has no own position, the call does nothing.
        if (myPosition != null) {
            map.setPosition(myPosition);
        }
    }

    @Override
    public Position getMyPosition() {
        return map.getMyPosition();
    }

    @Override
    public void setOnMapErrorListener(OnMapErrorListener listener) {
        this.onMapErrorListener = listener;
    }

    @Override
    public void addRegionChangeListener(OnRegionChangeListener listener) {
        this.onRegionChangeListeners.add(listener);
    }

    @Override
    public void addLayerAvailabilityChangeListener(OnLayerAvailabilityChangeListener listener) {
        this.onLayerAvailabilityChangeListeners.add(listener);
    }

    @Override
    public void addOnMapNavigationListener(IMap.OnMapNavigationListener listener) {
        this.map.addOnMapNavigationListener(listener);
    }

    @Override
    public void addLayer(final LayerParameters params, final LayerAddedCallback callback) {
        // Null parameters are ignored; an id already held is torn down and rebuilt rather than
        // updated in place.
        if (params != null) {
            if (layerHolder.contains(params.getId())) {
                doUpdateLayer(params, callback);
            }
            else {
                doAddLayer(params, callback);
            }
        }
    }

    @Override
    public IMapLayer getLayer(int id) {
        return layerHolder.getLayer(id);
    }

    @Override
    public void removeLayer(LayerType layerType) {
        if (layerType != null) {
            removeLayer(layerType.ordinal());
        }
    }

    @Override
    public void removeLayer(IMapLayer mapLayer) {
        if (mapLayer != null) {
            removeLayer(mapLayer.getId());
        }
    }

    @Override
    public void removeLayer(int id) {
        // The layer leaves the holder before the builder destroys it, so the id is freed even when
        // no builder exists for it; unknown ids are ignored.
        if (layerHolder.contains(id)) {
            IMapLayer layer = layerHolder.removeLayer(id);
            IMapLayerBuilder layerBuilder = layerBuilderFactory.getBuilder(id);
            if (layerBuilder != null) {
                layerBuilder.destroyLayer(map, layer);
            }
        }
    }

    @Override
    public boolean isLayerAvailable(LayerType layerType) {
        return isLayerAvailable(layerType, map.getZoomLevel());
    }

    @Override
    public boolean isLayerAvailable(LayerType layerType, float zoomLevel) {
        String layerName = ToLayerName(layerType);
        // Looks up the layer's config by its configuration name and lets it judge the zoom; for
        // example, Precipitation is looked up as Precip.
        return configuration.getMapsConfig().getLayer(layerName).isAvailable(zoomLevel);
    }

    @Override
    public boolean isSupportedLayer(LayerType layerType) {
        String layerName = ToLayerName(layerType);
        Position center = map.getMapCenter();
        // Support depends on the region containing the map centre; no matching region means
        // unsupported.
        MapRegionConfig region = configuration.getMapsConfig().getRegion(center.getLatitude(), center.getLongitude());
        return region != null ? region.isSupported(layerName) : false;
    }

    /**
     * Translates a LayerType into the name used as the key for layer and region lookups in the
     * maps configuration.
     */
    private String ToLayerName(LayerType layerType) {
        String layerName;
        switch (layerType)
        {
            case Precipitation:
                layerName = "Precip";
                break;
            case PrecipitationAndCloudCover:
                layerName = "Cloud";
                break;
            case Lightning:
                layerName = "Lightning";
                break;
            case Traffic:
                layerName = "Traffic";
                break;
            default:
                layerName = "";
                break;
        }
        return layerName;
    }

    @Override
    public void clearMap() {
        // Set before removing, so that builds still in flight, whose callbacks arrive later, are
        // discarded instead of re-adding layers to the cleared map.
        mapInCleanUpMode = true;
        // Iterates a copy of the ids, because removeLayer changes the holder.
        for (int id : layerHolder.getIdList()) {
            removeLayer(id);
        }
        map.clear();
    }

    protected void setListeners() {
        setOnMapLoadListener();
        setOnMapNavigationListener();
        setOnLayerAvailabilityChangeListener();
    }

    protected void setOnLayerAvailabilityChangeListener() {
        map.addOnMapZoomChangeListener(new IMap.OnMapZoomChangeListener() {
            @Override
            public void onMapZoomChange(float zoom) {
                // Every zoom change reports each held layer type as true or false, not just the
                // ones whose availability flipped.
                LayerType[] layerTypes = {LayerType.Precipitation, LayerType.PrecipitationAndCloudCover, LayerType.Lightning, LayerType.Traffic};
                for (LayerType layerType : layerTypes) {
                    // Only types with a layer currently held (id equals ordinal) are reported.
                    if (layerHolder.contains(layerType.ordinal())) {
                        if (!isLayerAvailable(layerType, zoom)) {
                            notifyLayerAvailabilityChange(layerType, false);
                            continue;
                        }
                        notifyLayerAvailabilityChange(layerType, true);
                    }
                }
            }
        });
    }

    protected void setOnMapNavigationListener() {
        this.map.addOnMapNavigationListener(new IMap.OnMapNavigationListener() {
            @Override
            public void onMapNavigation(Position position) {
                // Region tracking is skipped when the configuration defines no regions.
                if (configuration.getMapsConfig().getRegions() != null) {
                    String currentRegion = getFocusedRegion();
                    // The comparison ignores case; a null lastRegion never matches, so a
                    // navigation before the map has loaded always notifies.
                    if (!currentRegion.equalsIgnoreCase(lastRegion)) {
                        lastRegion = currentRegion;
                        notifyRegionChange(currentRegion);
                    }
                }
            }
        });
    }

    protected void setOnMapLoadListener() {
        map.addOnMapLoadedCallback(new IMap.OnMapLoadCallback() {
            @Override
            public void onMapLoaded() {
                // Seeds the starting region without notifying, so only later moves into another
                // region fire region-change events.
                lastRegion = getFocusedRegion();
            }
        });
    }

    private void notifyLayerAvailabilityChange(LayerType layerType, boolean isAvailable) {
        for (OnLayerAvailabilityChangeListener listener : this.onLayerAvailabilityChangeListeners) {
            listener.onLayerAvailabilityChangeListener(layerType, isAvailable);
        }
    }

    private void notifyRegionChange(String regionName) {
        for (OnRegionChangeListener listener : onRegionChangeListeners) {
            listener.onRegionChange(regionName);
        }
    }

    private String getFocusedRegion() {
        Position center = map.getMapCenter();
        return getRegion(center);
    }

    private String getRegion(Position position) {
        String regionName;
        // A missing position and a point outside every configured region both yield an empty name.
        if (position == null) {
            regionName = "";
        }
        else {
            MapRegionConfig region = configuration.getMapsConfig().getRegion(position.getLatitude(), position.getLongitude());
            regionName = region == null ? "" : region.getName();
        }
        return regionName;
    }

    private void doUpdateLayer(LayerParameters params, LayerAddedCallback callback) {
        // Removal goes through the builder's destroyLayer first, so the new build starts with no
        // layer held under this id.
        removeLayer(params.getId());
        doAddLayer(params, callback);
    }

    private void doAddLayer(final LayerParameters params, final LayerAddedCallback callback) {
        IMapLayerBuilder layerBuilder = layerBuilderFactory.getBuilder(params.getId());
        if (layerBuilder != null) {
            mapInCleanUpMode = false;
            layerBuilder.buildLayer(params, map, new IMapLayerBuilder.LayerBuilderCallback() {
                @Override
                public void onLayerBuilt(IMapLayer layer) {
                    // Removes from the map any layer already held under this id before the new one
                    // replaces it in the holder, e.g. when two builds of the same id overlap.
                    cleanUpExistingLayer(params.getId());
                    // After clearMap, the finished layer is not stored and the callback is not
                    // called.
                    if(!mapInCleanUpMode) {
                        layerHolder.addLayer(params.getId(), layer);
                        notifyLayerAdded(layer, callback);
                    }
                }

                @Override
                public void onError(ServiceError error) {
                    // Errors are passed on only when an error listener is set; otherwise they are
                    // dropped.
                    if (onMapErrorListener != null) {
                        onMapErrorListener.onMapError(error);
                    }
                }
            });
        }
    }

    private void cleanUpExistingLayer(int id){
        IMapLayer layer = layerHolder.getLayer(id);
        if(layer != null) layer.remove();
    }

    private void notifyLayerAdded(IMapLayer layer, LayerAddedCallback callback) {
        if (callback != null) {
            callback.onLayerAdded(layer);
        }
    }
}
