/*
 * Carries a layer id and a target location into a layer build; the LayerType constructor uses the
 * enum ordinal as the id.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class LayerParameters {
    private int id;
    private LocationModel location;

    public LayerParameters(LayerType layerType, LocationModel locationModel) {
        // Example: Traffic becomes id 2.
        this(layerType.ordinal(), locationModel);
    }

    public LayerParameters(int id, LocationModel location) {
        this.id = id;
        this.location = location;
    }

    public int getId() {
        return id;
    }
    public LocationModel getLocation() {
        return location;
    }
}
