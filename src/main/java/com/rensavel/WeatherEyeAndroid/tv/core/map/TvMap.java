/*
 * Adapts a GoogleMap to the app's IMap interface: it converts between Position and LatLng through
 * MapWrapperHelper and wraps the overlays and markers it creates. Camera moves reach the app
 * through one listener installed by listenToCamera. Every change goes to all navigation listeners,
 * while zoom listeners hear only when the zoom differs from lastZoom. Overlays fetch their tiles
 * by URL from the app's provider.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.gms.maps.model.VisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.IMapOverlayProvider;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapCircle;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapMarker;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapOverlay;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapCircleSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapMarkerSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.map.wrapper.MapMarkerWrapper;
import com.rensavel.WeatherEyeAndroid.core.map.wrapper.MapOverlayWrapper;
import com.rensavel.WeatherEyeAndroid.core.map.wrapper.MapWrapperHelper;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The TV app's map surface over a Google map. The camera listeners are registered on the Google
 * map only once a navigation or zoom listener is added, so a screen may set its own instead.
 */
public class TvMap implements IMap {

    private final TvApplication application;
    private final GoogleMap googleMap;
    private final List<OnMapNavigationListener> navigationListeners = new ArrayList<>();
    private final List<OnMapZoomChangeListener> zoomChangeListeners = new ArrayList<>();
    /**
     * Zoom at the last reported camera change. It is seeded from the camera in the constructor, so
     * a first move at the same zoom reports no zoom change.
     */
    private float lastZoom;

    public TvMap(TvApplication application, GoogleMap googleMap) {
        this.application = application;
        this.googleMap = googleMap;
        this.lastZoom = googleMap.getCameraPosition().zoom;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    @Override
    public MapVisibleRegion getVisibleRegion() {
        VisibleRegion region = googleMap.getProjection().getVisibleRegion();
        // far left is the top-left corner and near right the bottom-right one
        Position topRight = new Position(region.farLeft.latitude, region.nearRight.longitude);
        // Example: farLeft (50, 10) and nearRight (40, 20) give topRight (50, 20) and bottomLeft
        // (40, 10).
        Position bottomLeft = new Position(region.nearRight.latitude, region.farLeft.longitude);
        return new MapVisibleRegion(topRight, bottomLeft, getZoomLevel());
    }

    /**
     * The TV has no position of its own on the map.
     */
    @Override
    public Position getMyPosition() {
        return null;
    }

    @Override
    public Position getMapCenter() {
        return MapWrapperHelper.toPosition(googleMap.getCameraPosition().target);
    }

    @Override
    public float getZoomLevel() {
        return googleMap.getCameraPosition().zoom;
    }

    @Override
    public void setPosition(Position position) {
        // Keeps the current zoom, so only the centre moves.
        setPosition(position, getZoomLevel());
    }

    @Override
    public void setPosition(Position position, float zoom) {
        // The move is animated, so the camera reaches the target some time after this call
        // returns.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .target(MapWrapperHelper.toLatLng(position)).zoom(zoom).build()));
    }

    @Override
    public void clear() {
        // Removes every marker and overlay, including those whose wrappers callers still hold.
        googleMap.clear();
    }

    @Override
    public IMapOverlay addOverlay(MapOverlaySetting setting) {
        final IMapOverlayProvider provider = setting.getProvider();
        // Visibility is taken from the setting once, at creation. The tile size comes from the
        // provider.
        return new MapOverlayWrapper(googleMap.addTileOverlay(new TileOverlayOptions().visible(setting.isVisible())
                .tileProvider(new UrlTileProvider(provider.getWidth(), provider.getHeight()) {
                    @Override
                    public URL getTileUrl(int x, int y, int zoom) {
                        // The map calls this for each tile it needs. A null URL from the provider
                        // means no tile is drawn there.
                        return provider.getTileUrl(x, y, zoom);
                    }
                })));
    }

    @Override
    public IMapMarker addMarker(MapMarkerSetting setting) {
        // The icon must be a drawable resource id. The message becomes the marker's title.
        return new MapMarkerWrapper(googleMap.addMarker(new MarkerOptions()
                .position(MapWrapperHelper.toLatLng(setting.getPosition()))
                .title(setting.getMessage())
                .icon(BitmapDescriptorFactory.fromResource(setting.getIconResourceId()))));
    }

    /**
     * The TV maps draw no circles.
     */
    @Override
    public IMapCircle addCircle(MapCircleSetting setting) {
        throw new UnsupportedOperationException("The TV map draws no circles");
    }

    @Override
    public void addOnMapNavigationListener(OnMapNavigationListener listener) {
        navigationListeners.add(listener);
        // Runs on every add. Each call installs a new camera listener in place of the last one,
        // and that listener still sends to both lists.
        listenToCamera();
    }

    @Override
    public void removeOnMapNavigationListener(OnMapNavigationListener listener) {
        // Removing a listener does not unhook the camera listener; with empty lists, changes are
        // simply sent to no one.
        navigationListeners.remove(listener);
    }

    @Override
    public void addOnMapZoomChangeListener(OnMapZoomChangeListener listener) {
        zoomChangeListeners.add(listener);
        listenToCamera();
    }

    /**
     * The map is loaded once the Google map is handed over, so the callback runs at once.
     */
    @Override
    public void addOnMapLoadedCallback(OnMapLoadCallback callback) {
        // Runs on the caller's thread, before this method returns.
        callback.onMapLoaded();
    }

    private void listenToCamera() {
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Iterates over a copy, so a listener can add or remove listeners during the
                // callback without a ConcurrentModificationException.
                for (OnMapNavigationListener listener : new ArrayList<>(navigationListeners)) {
                    listener.onMapNavigation(MapWrapperHelper.toPosition(position.target));
                }
                // This is an exact float compare. A pan at zoom 12.0 leaves lastZoom at 12.0 and
                // skips the zoom listeners; a pinch to 12.5 fires them once.
                if (position.zoom != lastZoom) {
                    lastZoom = position.zoom;
                    for (OnMapZoomChangeListener listener : new ArrayList<>(zoomChangeListeners)) {
                        listener.onMapZoomChange(position.zoom);
                    }
                }
            }
        });
    }
}
