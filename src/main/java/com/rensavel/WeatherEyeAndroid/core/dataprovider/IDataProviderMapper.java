/*
 * Maps dotted source fields to destination keys; getSources gives the roots to fetch.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.List;

public interface IDataProviderMapper
{
	DataProviderMap resolve(String from);
	IDataProviderMapper map(String from, String to);
	List<String> getSources();
	List<String> getDestinations();
}
