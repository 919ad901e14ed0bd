/*
 * Maps a strike icon string to a marker icon resource id.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

public interface ILightningIconLookup {

	int getStrikeLookup(String icon);
}
