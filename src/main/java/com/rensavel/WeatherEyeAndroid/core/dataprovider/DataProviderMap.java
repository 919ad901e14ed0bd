/*
 * Holds the from-to field mappings that share one root name. A repeated from replaces its earlier
 * target, and resolve gives null for an unknown from. Source and destination lists are fresh
 * copies.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProviderMap
{
	private Map<String, String> map = new HashMap<String, String>();
	private String name;
	
	public DataProviderMap(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String resolve(String from)
	{
		return map.containsKey(from) ? map.get(from) : null;
	}
	
	public DataProviderMap map(String from, String to)
	{
		map.put(from, to);
		return this;
	}
	
	public List<String> getSources()
	{
		return new ArrayList<String>(map.keySet());
	}
	
	public List<String> getDestinations()
	{
		return new ArrayList<String>(map.values());
	}
}
