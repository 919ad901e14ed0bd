// Stand-in for Google Maps (Play Services maps): the map renderer. It draws nothing; it keeps the
// camera (target and zoom, in Web Mercator with 256 px tiles), the markers and tile overlays added,
// and works out the visible region from the size of the map view. Camera animations end at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraChangeListener onCameraChangeListener;
    private final List<Marker> markers = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean trafficEnabled;
    private int width = 960;
    private int height = 540;

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    void setViewSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * In this stub durationMs is ignored and may be zero or negative, and onCancel is never
     * called; the real map throws IllegalArgumentException unless durationMs is positive,
     * animates, and calls onFinish when the animation ends or onCancel if it is interrupted.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition to = update.move.apply(this, cameraPosition);
        cameraPosition = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)));
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        double[] center = toWorld(cameraPosition.target, cameraPosition.zoom);
        LatLng farLeft = fromWorld(center[0] - width / 2.0, center[1] - height / 2.0, cameraPosition.zoom);
        LatLng nearRight = fromWorld(center[0] + width / 2.0, center[1] + height / 2.0, cameraPosition.zoom);
        return new Projection(new VisibleRegion(farLeft, nearRight));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(), options.getIcon());
        markers.add(marker);
        return marker;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options.getTileProvider());
        overlay.setVisible(options.isVisible());
        tileOverlays.add(overlay);
        return overlay;
    }

    /** The markers on the map now. */
    public List<Marker> getMarkers() {
        // Exists only in this stub; the real GoogleMap offers no way to list its markers.
        return new ArrayList<>(markers);
    }

    /** The tile overlays on the map now. */
    public List<TileOverlay> getTileOverlays() {
        // Exists only in this stub, like getMarkers.
        return new ArrayList<>(tileOverlays);
    }

    /** Takes every marker and tile overlay off the map. */
    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (TileOverlay overlay : tileOverlays) {
            overlay.remove();
        }
        markers.clear();
        tileOverlays.clear();
    }

    LatLng scrolled(CameraPosition from, float xPixel, float yPixel) {
        double[] center = toWorld(from.target, from.zoom);
        return fromWorld(center[0] + xPixel, center[1] + yPixel, from.zoom);
    }

    private static double[] toWorld(LatLng latLng, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double x = (latLng.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] { x, y };
    }

    private static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(size, y)) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
