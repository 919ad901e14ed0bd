/*
 * Adds a data type name to BaseModel's availability; Jackson fills it from "DataType" and skips
 * unknown keys.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The availability of one data type (such as "Observation") at a location. The availability
 * comes from BaseModel's "Availability" key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileModel extends BaseModel
{
    @JsonProperty("DataType")
    private String dataType;

    /**
     * Null when the key is absent.
     */
    public String getDataType() {
        return dataType;
    }
}
