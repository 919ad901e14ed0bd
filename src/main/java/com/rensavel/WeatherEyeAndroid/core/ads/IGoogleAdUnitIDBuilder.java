/*
 * Supplies the ad unit ID for GoogleAdProvider; returning null stops a banner from being built.
 */
package com.rensavel.WeatherEyeAndroid.core.ads;

public interface IGoogleAdUnitIDBuilder {
	public String getGoogleAdUnitID();
}
