/*
 * Holds the per-location weather layer entries that Jackson reads from JSON, extends
 * ExpirableModel, and creates its list empty on first access.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped rather than causing a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherLayerModel extends ExpirableModel {

    // region Members
    private List<WeatherLayerByLocationModel> locationWeatherMapList;
    // endregion

    // region Constructors
    public WeatherLayerModel() {
    }
    // endregion

    // region Getters and Setters
    public List<WeatherLayerByLocationModel> getLocationWeatherMapList() {
        // A list left null by construction or by a null setter call is swapped for a new empty
        // one, so adding through addLocationWeatherMap always has a target.
        if (locationWeatherMapList == null) {
            locationWeatherMapList = new ArrayList<WeatherLayerByLocationModel>();
        }
        return locationWeatherMapList;
    }

    /**
     * contentAs tells Jackson to build each list element as a WeatherLayerByLocationModel.
     */
    @JsonDeserialize(contentAs = WeatherLayerByLocationModel.class)
    public void setLocationWeatherMapList(List<WeatherLayerByLocationModel> locationWeatherMapList) {
        this.locationWeatherMapList = locationWeatherMapList;
    }
    // endregion

    // region Public methods
    public void addLocationWeatherMap(WeatherLayerByLocationModel locationWeatherMap){
        getLocationWeatherMapList().add(locationWeatherMap);
    }
    // endregion

}
