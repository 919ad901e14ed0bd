/*
 * Groups from-to mappings by root, the text before the first dot, so each root is one source to
 * fetch and its DataProviderMap lists the dotted fields taken from it.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProviderMapper implements IDataProviderMapper
{
	private Map<String, DataProviderMap> trackingMap = new HashMap<String, DataProviderMap>();
	
	@Override
	public DataProviderMap resolve(String from)
	{
		return trackingMap.containsKey(from) ? trackingMap.get(from) : null;
	}

	@Override
	public DataProviderMapper map(String from, String to)
	{
		String root = getRoot(from);
		
		if (trackingMap.containsKey(root))
		{
			trackingMap.get(root).map(from, to);
		}
		else 
		{
			trackingMap.put(root, new DataProviderMap(root).map(from, to));
		}
		
		return this;
	}

	@Override
	public List<String> getSources()
	{
		return new ArrayList<String>(trackingMap.keySet());
	}

	@Override
	public List<String> getDestinations()
	{
		List<String> destinations = new ArrayList<String>();
		
		for (DataProviderMap map : trackingMap.values())
		{
			destinations.addAll(map.getDestinations());
		}
		
		return destinations;
	}
	
	private String getRoot(String from)
	{
		// For HomeLocation.PlaceCode the root is HomeLocation. A name with no dot is its own root,
		// and the empty array from splitting "." falls back to the whole name.
		String[] values = from.split("\\.");
		return values.length > 0 ? values[0] : from;
	}

}
