/*
 * Jackson bean for one mapping entry read from settings JSON. The four keys bind to private fields
 * through @JsonProperty, and unknown keys are skipped instead of failing the parse. It has no
 * setters, so its values come only from deserialization.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One entry of a "maps" list. Its shape decides its use in DataMapsConfig: "from" and "to" copy a
 * collected field, "assign" and "to" set a constant, and "build" with "to" flattens the nested
 * entries into one value. Absent keys are null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataMapConfig
{
    @JsonProperty(value = "assign")
    private String assign;

    @JsonProperty(value = "from")
    private String from;

    @JsonProperty(value = "to")
    private String to;

    /**
     * Holds entries of this same type, so one mapping can nest others to any depth.
     */
    @JsonProperty(value = "build")
    private List<DataMapConfig> build;

    public String getAssign()
    {
        return assign;
    }

    public String getFrom()
    {
        return from;
    }

    public String getTo()
    {
        return to;
    }

    public List<DataMapConfig> getBuild()
    {
        return build;
    }
}
