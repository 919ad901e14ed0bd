/*
 * Base for JSON models that keeps the Availability key as raw text and turns it into the enum on
 * each read.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel
{
    @JsonProperty("Availability")
    private String availability;

    public Availability getAvailability() {
        return Availability.fromString(this.availability);
    }
    public void setAvailability(Availability availability) {
        // A null argument is stored as the text Inactive.
        this.availability = availability != null ? availability.toString() : Availability.Inactive.toString();
    }
}
