/*
 * Forwards only the first result to doOnDataReady and drops later ones, so each instance serves a
 * single request.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

public abstract class DataProviderSingleCallback<T extends IData> implements DataProviderCallback<T>
{
	protected int numberOfCallbacks = 0;
	
	@Override
	public void onDataReady(String dataName, T data)
	{
		numberOfCallbacks++;
		
		if (numberOfCallbacks <= 1)
		{
			doOnDataReady(dataName, data);
		}
	}
	
	public abstract void doOnDataReady(String dataName, T data);
}
