// Stand-in for Google Maps (Play Services maps): a renderer that keeps the camera, layers and
// overlays it is given and draws nothing.
// Gives the address of each tile; the renderer stand-in never fetches them.
package com.google.android.gms.maps.model;

import java.net.URL;

/**
 * Unlike Google Maps, getTileUrl is never called to fetch tiles.
 */
public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
