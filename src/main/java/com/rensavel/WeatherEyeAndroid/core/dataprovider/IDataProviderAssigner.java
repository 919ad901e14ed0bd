/*
 * Collects fixed values, each stored under its assignTo key before any provider is asked.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.List;

public interface IDataProviderAssigner
{	
	IDataProviderAssigner assign(String value, String assignTo);
	List<DataProviderAssignment> getAssignments();
}
