/*
 * Holds an application token and a version name for Jackson. The annotations bind the fields to
 * the JSON keys ApplicationToken and VersionName, and both stay null until set.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationTokenModel
{
    @JsonProperty("ApplicationToken")
    private String applicationToken;
    @JsonProperty("VersionName")
    private String versionName;

    public String getApplicationToken() {
        return applicationToken;
    }
    public void setApplicationToken(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public String getVersionName() {
        return versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
