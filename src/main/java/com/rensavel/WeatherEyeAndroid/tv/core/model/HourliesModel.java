/*
 * Wraps the Hourlies JSON array as a list of ForecastModel periods. The list stays null when the
 * key is absent, and the getter returns the stored list itself.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.List;

public class HourliesModel extends ExpirableModel {

    @JsonProperty("Hourlies")
    private List<ForecastModel> hourlies;

    public List<ForecastModel> getHourlies() { return hourlies; }

    public void setHourlies(List<ForecastModel> hourlies) { this.hourlies = hourlies; }
}
