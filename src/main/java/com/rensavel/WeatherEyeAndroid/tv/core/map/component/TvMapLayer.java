/*
 * Implements IMapLayer on top of MapComponent with fixed results: addComponent, getComponent,
 * getLayerType and getAnimator return null, getNumberOfComponents and getId return 0, and show,
 * hide, remove, showComponent and setAnimator do nothing. Callers must check for null before using
 * any returned object, and a loop over the component count runs zero times.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.map.component;

import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.animator.IMapLayerAnimator;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapComponent;

public class TvMapLayer extends MapComponent implements IMapLayer {

    @Override
    public IMapLayer addComponent(IMapComponent component) {
        return null;
    }

    @Override
    public IMapComponent getComponent(int componentIndex) {
        return null;
    }

    @Override
    public LayerType getLayerType() {
        return null;
    }

    @Override
    public void showComponent(int componentIndex) {

    }

    @Override
    public int getNumberOfComponents() {
        return 0;
    }

    @Override
    public IMapLayerAnimator getAnimator() {
        return null;
    }

    @Override
    public void setAnimator(IMapLayerAnimator animator) {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void remove() {

    }

}
