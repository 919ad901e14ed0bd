/*
 * Temperature scale choice, which Setting persists as true for Celcius.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public enum Temperature {
	Celcius,
	Fahrenheit
}
