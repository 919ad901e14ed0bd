/*
 * Holds the options for an overlay: the provider that supplies its tiles, a visibility flag and an
 * alpha value. Each setter returns this so that calls can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.IMapOverlayProvider;

public class MapOverlaySetting {

    private IMapOverlayProvider provider;
    /**
     * Defaults to false, and TrafficLayerBuilder never sets it.
     */
    private boolean isVisible;
    /**
     * Starts at 255. setAlpha stores any int without checking its range.
     */
    private int alpha = 255;

    public IMapOverlayProvider getProvider() {
        return provider;
    }

    public MapOverlaySetting setProvider(IMapOverlayProvider provider) {
        this.provider = provider;
        return this;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public MapOverlaySetting setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public MapOverlaySetting setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

}
