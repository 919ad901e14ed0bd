/*
 * Base activity that reads the shared location from LocationRepository and calls onLocationChange
 * on resume whenever that location differs from the last one reported.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.activity;

import android.app.Activity;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

public class LocationBasedActivity extends Activity
{
    /**
     * Location last passed to onLocationChange; null until the first resume.
     */
    private LocationModel currentLocation;

    public TvApplication getTvApplication() {
        return (TvApplication) getApplication();
    }

    public LocationModel getLocation() {
        return LocationRepository.getLocation();
    }

    protected void onResume() {
        super.onResume();

        LocationModel location = getLocation();
        // The first resume always reports. After that, the data codes are compared ignoring case,
        // so "abc" and "ABC" count as the same location and trigger no call.
        if (null == currentLocation || !location.getDataCode().equalsIgnoreCase(currentLocation.getDataCode())) {
            currentLocation = location;

            onLocationChange(currentLocation);
        }
    }

    protected void onLocationChange(LocationModel locationModel) {
    }
}
