// Stand-in for Google Maps (Play Services maps): a renderer that keeps the camera, layers and
// overlays it is given and draws nothing.
package com.google.android.gms.maps.model;

/**
 * Unlike Google Maps, declares no getTile.
 */
public interface TileProvider {
}
