// Stand-in for Google Maps (Play Services maps): a renderer that keeps the camera, layers and
// overlays it is given and draws nothing.
// Scrolls move the target by pixels at 256 px per tile of the current zoom (Web Mercator).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<TileOverlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private boolean trafficEnabled;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options.getTileProvider());
        overlays.add(overlay);
        return overlay;
    }

    public List<TileOverlay> getTileOverlays() {
        List<TileOverlay> live = new ArrayList<>();
        for (TileOverlay o : overlays) {
            if (!o.isRemoved()) {
                live.add(o);
            }
        }
        return live;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(2f, Math.min(21f, update.zoom));
        }
        if (update.scrollX != 0 || update.scrollY != 0) {
            double worldPx = 256 * Math.pow(2, zoom);
            double x = (target.longitude + 180) / 360 * worldPx + update.scrollX;
            double siny = Math.sin(Math.toRadians(target.latitude));
            double y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * worldPx + update.scrollY;
            double lon = x / worldPx * 360 - 180;
            double n = Math.PI - 2 * Math.PI * y / worldPx;
            double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
            target = new LatLng(lat, lon);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
