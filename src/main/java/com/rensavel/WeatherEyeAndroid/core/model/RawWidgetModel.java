/*
 * Links a widget id to a location search code string, read from the WidgetId and
 * LocationSearchCode JSON keys. A missing WidgetId leaves the int at 0, and a missing search code
 * leaves it null.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RawWidgetModel {

    @JsonProperty("LocationSearchCode")
    private String locationSearchCode;

    @JsonProperty("WidgetId")
    private int widgetId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getLocationSearchCode() {
        return locationSearchCode;
    }

    public void setLocationSearchCode(String locationSearchCode) {
        this.locationSearchCode = locationSearchCode;
    }
}
