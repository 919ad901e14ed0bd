// Stand-in for Google Maps (Play Services maps model): the corners of the area the camera shows
// (far left is the top-left corner, near right the bottom-right one).
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLng farLeft;
    public final LatLng nearRight;

    /**
     * Google Maps also has nearLeft and farRight.
     */
    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
