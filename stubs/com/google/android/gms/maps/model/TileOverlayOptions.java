// Stand-in for Google Maps (Play Services maps model): options of a new tile overlay. The renderer
// stand-in fetches no tiles; it keeps the tile provider and the visibility.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    private boolean visible = true;
    private TileProvider tileProvider;

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
