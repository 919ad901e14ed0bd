package com.rensavel.WeatherEyeAndroid.core.map;

/**
 * Describes the visible region actually covered by the map in its current state.
 */
public class MapVisibleRegion {
    /**
     * Corners of the visible area. The final fields keep the positions from being replaced, while
     * zoom stays writable.
     */
    public final Position topRight;
    public final Position bottomLeft;
    public float zoom;

    public MapVisibleRegion(Position _topRight, Position _bottomLeft, float _zoom) {
        topRight = _topRight;
        bottomLeft = _bottomLeft;
        zoom = _zoom;
    }
}
