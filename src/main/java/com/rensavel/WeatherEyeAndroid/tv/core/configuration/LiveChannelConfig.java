/*
 * Holds the live channel section of the configuration: three URL strings bound by Jackson from
 * JSON keys of the same names, with unknown keys skipped instead of failing the parse. There are
 * no setters, so only the parser fills the fields, and any key absent from the JSON leaves its
 * field null.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveChannelConfig {

    @JsonProperty("videoByLocationUrl")
    private String videoByLocationUrl;

    @JsonProperty("videoByIdUrl")
    private String videoByIdUrl;

    @JsonProperty("scheduleUrl")
    private String scheduleUrl;

    public LiveChannelConfig() {
        // Purposely left blank. Used for instance creation in JSON parser
    }

    public String getVideoByLocationUrl() {
        return videoByLocationUrl;
    }
    public String getVideoByIdUrl() {
        return videoByIdUrl;
    }
    public String getScheduleUrl() {
        return scheduleUrl;
    }
}
