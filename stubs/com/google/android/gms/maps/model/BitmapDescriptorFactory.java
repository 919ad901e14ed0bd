// Stand-in for Google Maps (Play Services maps model): makes marker icons. Only icons from drawable
// resources are used; the resource is recorded, not decoded (the renderer stand-in draws nothing).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
