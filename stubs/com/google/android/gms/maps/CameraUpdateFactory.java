// Stand-in for Google Maps (Play Services maps): makes camera moves (to a position, by pixels, one
// zoom step in or out, to a zoom level, to a position and zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * These factory methods work before any map is set up in this stub; the real factory throws
     * until the Maps SDK has been initialized.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((map, from) -> position);
    }

    /** Moves the camera by the given screen pixels (right and down are positive). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((map, from) -> new CameraPosition(map.scrolled(from, xPixel, yPixel), from.zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((map, from) -> new CameraPosition(from.target, zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((map, from) -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((map, from) -> new CameraPosition(from.target, from.zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((map, from) -> new CameraPosition(from.target, from.zoom - 1));
    }
}
