/*
 * A minimal IData holding one named string value: get answers only for the matching field name,
 * and toMap exposes that same pair.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a single value keyed by the data name itself, for providers that supply one value.
 */
public class SingleData implements IData
{
	protected String name;
	protected String value;

	public SingleData(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * The value when field is the data name; null for any other field.
	 */
	@Override
	public Object get(String field)
	{
		// Exact, case-sensitive match: with name "temp", get("temp") returns the value and
		// get("Temp") returns null.
		return name != null && name.equals(field) ? value : null;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * A new one-entry map of name to value, so changes made through it do not affect this data.
	 */
	@Override
	public Map<String, Object> toMap()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// A null name or value is allowed, since HashMap accepts null keys and values.
		map.put(name, value);
		return map;
	}
}
