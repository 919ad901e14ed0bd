/*
 * Jackson bean that pairs a link name with its URL template, read from settings with unknown keys
 * ignored. It has no setters, so both strings are fixed once parsed, and each is null when its key
 * is missing.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of "WebLinks": a link name such as PrivacyPolicy or Faq (see WebLinkVariables) and
 * its URL, which may hold the {Language} and {CountryCode} placeholders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebLinkConfig
{
    @JsonProperty(value = "name")
    private String name;

    @JsonProperty(value = "value")
    private String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
