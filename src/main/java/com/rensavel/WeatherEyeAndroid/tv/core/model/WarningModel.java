/*
 * A warning as Jackson reads it from JSON, each field bound to its capitalised key and unknown
 * keys skipped. Name and message have setters; the other three fields have none, so outside
 * Jackson they are read-only.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One warning. Serializable, because it travels inside a WarningByLocationModel intent extra.
 * The logo is an attribution key such as "logoEC" or "logoMA".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarningModel implements Serializable {

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Message")
    private String message;

    @JsonProperty("TimeStamp")
    private String timeStamp;

    @JsonProperty("Logo")
    private String logo;

    @JsonProperty("EventType")
    private String eventType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getLogo() {
        return logo;
    }

    public String getEventType() {
        return eventType;
    }
}
