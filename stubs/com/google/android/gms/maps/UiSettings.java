// Stand-in for Google Maps (Play Services maps): a renderer that keeps the camera, layers and
// overlays it is given and draws nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // Only stored here; no zoom buttons appear.
        zoomControlsEnabled = enabled;
    }
}
