/*
 * Holds one value and the name it is assigned to, with no setters after construction.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

public class DataProviderAssignment {
    private String value;
    private String assignTo;

    public DataProviderAssignment(String value, String assignTo) {
        this.value = value;
        this.assignTo = assignTo;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public String getValue() {
        return value;
    }
}
