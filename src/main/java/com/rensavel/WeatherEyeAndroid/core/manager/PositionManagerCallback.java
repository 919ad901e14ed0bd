/*
 * Listener interface that receives each position result the position manager broadcasts.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

public interface PositionManagerCallback
{
	public void onResponse(PositionResponse positionResponse);
}
