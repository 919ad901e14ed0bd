/*
 * Records value-to-target assignments in the order they are made; assign returns this for
 * chaining.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.ArrayList;
import java.util.List;

public class DataProviderAssigner implements IDataProviderAssigner {
    private List<DataProviderAssignment> assignments;

    public DataProviderAssigner() {
        assignments = new ArrayList<DataProviderAssignment>();
    }

    @Override
    public IDataProviderAssigner assign(String value, String assignTo) {
        // Duplicates are kept, so the same value may be assigned to several targets.
        assignments.add(new DataProviderAssignment(value, assignTo));
        return this;
    }

    @Override
    public List<DataProviderAssignment> getAssignments() {
        // Returns the internal list, not a copy.
        return assignments;
    }
}
