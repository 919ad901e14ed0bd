package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

/**
 * 
 * Any module in the application who will provide data for
 * the items defined in Data Headers will implement IDataProvider interface.
 * 
 */
public interface IDataProvider<T extends IData>
{
	/**
	 * Called at registration; the name becomes the key prefix of the returned data.
	 */
	void setDataName(String dataName);
	void getData(Map<String, Object> metadata, DataProviderCallback<T> callback);
}
