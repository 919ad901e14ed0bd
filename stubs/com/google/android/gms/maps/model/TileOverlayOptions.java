// Stand-in for Google Maps (Play Services maps model): options of a new tile overlay. The renderer
// stand-in fetches no tiles, so only the visibility is kept.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    private boolean visible = true;

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
