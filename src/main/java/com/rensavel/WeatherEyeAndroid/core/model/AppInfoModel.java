/*
 * A single boolean flag that Jackson reads from and writes to stored JSON through the "DebugMode"
 * key, skipping unknown keys.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Application state kept across launches under the preference key "AppInfoModel". Debug mode is
 * off until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppInfoModel
{
    /**
     * Primitive, so a missing key reads as false.
     */
    @JsonProperty("DebugMode")
    private boolean debugMode;

    public boolean getDebugMode() {
        return debugMode;
    }
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
