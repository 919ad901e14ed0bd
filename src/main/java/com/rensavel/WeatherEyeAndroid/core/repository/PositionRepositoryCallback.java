/*
 * Receives a position from PositionRepository when a connection yields a last known location.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.location.Location;

public interface PositionRepositoryCallback {
    public void onLocationChanged(Location location);
}
