// Stand-in for Google Maps (Play Services maps model): a marker icon. The renderer stand-in draws
// nothing, so the descriptor only remembers the drawable resource or the bitmap it was made from.
package com.google.android.gms.maps.model;

/**
 * Google Maps' descriptor is opaque; these accessors exist only in this stub.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final android.graphics.Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    BitmapDescriptor(android.graphics.Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    /** The bitmap the icon was made from, or null for a resource icon. */
    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resourceId == resourceId
                && ((BitmapDescriptor) o).bitmap == bitmap;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=" + resourceId + "}";
    }
}
