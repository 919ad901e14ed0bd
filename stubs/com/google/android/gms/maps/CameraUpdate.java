// Stand-in for Google Maps (Play Services maps): a renderer that keeps the camera, layers and
// overlays it is given and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a target with zoom, a zoom alone, or a scroll by pixels. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final float scrollX;
    final float scrollY;

    CameraUpdate(LatLng target, Float zoom, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
