/*
 * Pairs a weather warning with the location it applies to, as a Serializable value.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import java.io.Serializable;

public class WarningByLocationModel implements Serializable {

    /**
     * Java serialization of this object succeeds only if the class of each non-null field is
     * itself serializable.
     */
    private WarningModel warningModel;
    private LocationModel locationModel;

    public WarningModel getWarningModel() {
        return warningModel;
    }

    public void setWarningModel(WarningModel warningModel) {
        this.warningModel = warningModel;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }
}
