// Stand-in for Google Maps (Play Services maps model): makes marker icons from drawable resources or
// bitmaps; they are recorded, not decoded (the renderer stand-in draws nothing).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Unlike Google Maps, works before maps are initialized.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor fromBitmap(android.graphics.Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
