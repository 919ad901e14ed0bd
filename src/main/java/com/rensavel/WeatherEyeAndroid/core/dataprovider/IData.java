package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

/**
 * 
 * IData is the interface for all data items for collector/broadcast pattern.
 * 
 */
public interface IData
{
	/**
	 * Fields are looked up by their full prefixed key, such as "Package.Field".
	 */
	Object get(String field);
	String getName();
	Map<String, Object> toMap();
}
