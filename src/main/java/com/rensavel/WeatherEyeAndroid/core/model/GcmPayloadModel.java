/*
 * Jackson fills the alert text and the nested data block from the push JSON and skips unknown
 * keys; the class only exposes them.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A push message, parsed from the JSON in the "data" extra of the GCM intent: the alert text to
 * show and the data block naming the location it is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GcmPayloadModel
{
    /**
     * Null when the message has no "Alert" key.
     */
    @JsonProperty("Alert")
    private String alert;

    @JsonProperty("Data")
    private GcmPayloadDataModel gcmPayloadData;

    public String getAlert() {
        return alert;
    }

    /**
     * Null when the message has no data block.
     */
    public GcmPayloadDataModel getGcmPayloadData() {
        return gcmPayloadData;
    }
}
