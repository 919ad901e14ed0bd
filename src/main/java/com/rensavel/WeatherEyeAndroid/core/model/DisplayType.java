package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * A two-state switch with the values On and Off.
 */
public enum DisplayType
{
	On,
	
	Off
}
