/*
 * Supplies tile dimensions and a URL for each tile at x, y and zoom.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import java.net.URL;

public interface IMapOverlayProvider {
    int getWidth();
    int getHeight();
    URL getTileUrl(int x, int y, int zoomLevel);
}
