/*
 * Stores fields under the package name, a dot and the field, so get takes the full key: after
 * put("PlaceCode", x) on package HomeLocation, get("HomeLocation.PlaceCode") returns x. toMap
 * hands out the backing map itself.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.HashMap;
import java.util.Map;

public class PackageData implements IData 
{
	protected Map<String, Object> packageData = new HashMap<String, Object>();	
	protected String name; 
	
	public PackageData(String name)
	{
		this.name = name;
	}

	public PackageData put(String field, Object value)
	{
		packageData.put(name + "." + field, value);
		return this;
	}

	@Override
	public Object get(String field)
	{
		return packageData.containsKey(field) ? packageData.get(field) : null;		
	}
	
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public Map<String, Object> toMap()
	{		
		return packageData;
	}	
}
