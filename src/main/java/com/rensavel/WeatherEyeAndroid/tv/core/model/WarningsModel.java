/*
 * Jackson binds the JSON "Warnings" array to a list of WarningModel, each element parsed by that
 * class's own bindings; keys that neither this class nor its ExpirableModel base declares are
 * ignored, not rejected.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.List;

/**
 * Weather warnings in force for one location ("Alerts" data type). The list may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarningsModel extends ExpirableModel {

    @JsonProperty("Warnings")
    private List<WarningModel> warnings;

    public List<WarningModel> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<WarningModel> warnings) {
        this.warnings = warnings;
    }
}
