/*
 * Plain result holder: a location set only on success, plus an outcome type that stays
 * PositionUnknown until the position manager assigns one.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.location.Location;

public class PositionResponse 
{
	public enum PositionResultType {
		PositionUnknown,
		PositionSuccess,
		PositionUpdating,
		PositionTimeout,
		PositionServiceDisabled
	}
	
	public Location location = null;
	public PositionResultType positionResultType = PositionResultType.PositionUnknown;
}
