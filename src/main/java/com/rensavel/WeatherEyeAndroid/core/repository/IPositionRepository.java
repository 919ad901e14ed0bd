/*
 * Declares access to the device position: availability, background update control, the current
 * location and a callback for new positions. LegacyPositionRepository implements it.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.location.Location;

public interface IPositionRepository {
	boolean isAvailable();
	boolean requireManualUpdate();
	boolean isBackgroundUpdateActivated();
	boolean deactivateBackgroundUpdate();
	boolean activateBackgroundUpdate();
	Location getCurrentLocation();
	void resetBackgroundIntent();
	void setPositionRepositoryCallback(PositionRepositoryCallback positionRepositoryCallback);
}
