/*
 * Single-method callback through which the location manager delivers results of type T.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

public interface LocationManagerCallback<T>
{
	public void onResponse(T response);
}
