// Stand-in for Google Maps (Play Services maps model): a tile overlay on the map. The renderer
// stand-in fetches and draws no tiles; an overlay only keeps whether it is visible and whether it
// was removed.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private boolean visible = true;
    private boolean removed;

    private TileProvider tileProvider;

    public TileOverlay() {
    }

    public TileOverlay(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
    }

    /**
     * Google Maps' TileOverlay has no such getter; the provider is readable only here.
     */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Takes the overlay off the map. */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
